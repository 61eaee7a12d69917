/*
 * In-memory log list with a single change listener, plus setters for debug preferences; add keeps
 * entries only while logging is enabled.
 */
package logging

import debugging.DebugSwitch

class LogSettings {
    val logs = mutableListOf<Pair<String, String>>()
    var listener: (() -> Unit)? = null

    fun add(id: String, message: String) {
        if (DebugSwitch.instance.isLogEnabled()) {
            logs.add(id to message)
            // The listener runs on the caller's thread after each kept entry and after clearing.
            listener?.invoke()
        }
    }

    fun clearAll() {
        logs.clear()
        listener?.invoke()
    }

    fun setNoCache(value: Boolean) = put("__cbl__", value)

    fun setAutoCloseStartUp(value: Boolean) = put("__spac__", value)

    fun setErrorToast(value: Boolean) = put("__tstdb__", value)

    /**
     * Each setter writes one Boolean preference asynchronously via apply.
     */
    private fun put(key: String, value: Boolean) = LogPreferences.preferences.edit().putBoolean(key, value).apply()

    companion object {
        val instance = LogSettings()
    }
}
