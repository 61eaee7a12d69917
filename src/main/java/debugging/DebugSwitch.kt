/*
 * Debug and log on/off flags kept in the debug preferences, both off by default, plus a helper
 * posting work to the main thread; callers share one instance.
 */
package debugging

import android.os.Handler
import android.os.Looper

import logging.LogPreferences

class DebugSwitch {
    fun isDebugEnabled() = LogPreferences.preferences.getBoolean("__dbg__", false)

    fun setDebugEnabled(enabled: Boolean) = LogPreferences.preferences.edit().putBoolean("__dbg__", enabled).apply()

    fun isLogEnabled() = LogPreferences.preferences.getBoolean("__log__", false)

    fun setLogEnabled(enabled: Boolean) = LogPreferences.preferences.edit().putBoolean("__log__", enabled).apply()

    fun post(block: () -> Unit) {
        // A new Handler per call; blocks run later on the main looper in the order posted.
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        val instance = DebugSwitch()
    }
}
