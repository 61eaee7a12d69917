/*
 * Access to the private join_ad_debug preferences, fetched through the global Context on each
 * read.
 */
package logging

import base.AppContextHolder

import android.content.Context
import android.content.SharedPreferences

object LogPreferences {
    val preferences: SharedPreferences
        get() = AppContextHolder.context.getSharedPreferences("join_ad_debug", Context.MODE_PRIVATE)
}
