/*
 * Keeps the server domain in the debug preferences; it reads as null until set.
 */
package net

import logging.LogPreferences

object DomainStore {
    fun getDomain(): String? = LogPreferences.preferences.getString("__domain__", null)

    fun setDomain(domain: String) = LogPreferences.preferences.edit().putString("__domain__", domain).apply()
}
