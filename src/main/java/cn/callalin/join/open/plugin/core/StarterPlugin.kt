/*
 * Opens a URL with an ACTION_VIEW intent from the caller's context; requireStarterPlugin returns
 * PluginManager's shared instance.
 */
package cn.callalin.join.open.plugin.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.callalin.join.open.plugin.PluginManager

class StarterPlugin {
    fun maybeStart(context: Context, url: String) {
        try {
            // No extra flags are added, and when no app handles the URI the exception is swallowed
            // and nothing happens.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}

fun PluginManager.requireStarterPlugin() = starterPlugin
