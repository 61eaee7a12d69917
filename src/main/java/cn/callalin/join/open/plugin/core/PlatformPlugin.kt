/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in the application info
 * of the global Context; requirePlatformPlugin returns PluginManager's shared instance.
 */
package cn.callalin.join.open.plugin.core

import base.AppContextHolder

import android.content.pm.ApplicationInfo

import cn.callalin.join.open.plugin.PluginManager

class PlatformPlugin {
    fun isDebuggable(): Boolean {
        return (AppContextHolder.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}

fun PluginManager.requirePlatformPlugin() = platformPlugin
