/*
 * Singleton holding one shared PlatformPlugin and StarterPlugin, both created when the object is
 * first accessed.
 */
package cn.callalin.join.open.plugin

import cn.callalin.join.open.plugin.core.PlatformPlugin
import cn.callalin.join.open.plugin.core.StarterPlugin

object PluginManager {
    val platformPlugin = PlatformPlugin()
    val starterPlugin = StarterPlugin()
}
