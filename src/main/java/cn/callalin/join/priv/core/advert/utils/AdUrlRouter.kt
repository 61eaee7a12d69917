/*
 * Opens a URL in a viewing app from the application context, optionally toasting when no app can
 * handle it.
 */
package cn.callalin.join.priv.core.advert.utils

import base.AppContextHolder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import util.ToastUtils

object AdUrlRouter {
    fun open(url: String, showError: Boolean) {
        // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the application
        // context, not an activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            AppContextHolder.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Without showError the failure is silent.
            if (showError) {
                ToastUtils.show("无法打开链接")
            }
        }
    }
}
