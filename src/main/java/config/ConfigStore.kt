/*
 * Two JSON configs cached in the debug preferences under their file names. Reads parse the cached
 * text on each call; refresh downloads domain/name on a background thread, caches it only if it
 * parses, and reports the outcome on the main thread.
 */
package config

import com.alibaba.fastjson.JSON

import debugging.DebugSwitch

import java.net.URL

import kotlin.concurrent.thread

import logging.LogPreferences

import net.DomainStore

object ConfigStore {
    val remoteConfig = Config("remote_config.json")
    val tokenConfig = Config("token_config.json")

    class Config(private val name: String) {
        // Null when nothing is cached; parsing on every read means no in-memory copy can go stale.
        private fun json() = LogPreferences.preferences.getString(name, null)?.let { JSON.parseObject(it) }

        fun getValue(key: String): Any? = json()?.get(key)

        fun <T> getList(key: String, clazz: Class<T>): List<T>? = json()?.getJSONArray(key)?.toJavaList(clazz)

        fun refresh(callback: (Any) -> Unit) {
            thread {
                val ok = try {
                    // With no stored domain the URL text begins with null and construction throws,
                    // ending in false.
                    val text = URL("${DomainStore.getDomain()}/$name").readText()
                    JSON.parseObject(text) // throws on bad JSON
                    // Runs only after parsing succeeded, so a failed fetch keeps the previous
                    // cached text.
                    LogPreferences.preferences.edit().putString(name, text).apply()
                    true
                } catch (e: Exception) {
                    false
                }
                // The callback always runs on the main looper, receiving true or false.
                DebugSwitch.instance.post { callback(ok) }
            }
        }
    }
}
