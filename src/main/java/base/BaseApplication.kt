/*
 * Application startup that publishes itself as the global Context first, since preferences and the
 * remote config refresh read it.
 */
package base

import android.app.Application

import config.ConfigStore

class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        ConfigStore.remoteConfig.refresh {}
    }
}
