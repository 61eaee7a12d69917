/*
 * Copies plain text to the system clipboard through the global Context, replacing the current
 * primary clip.
 */
package util

import base.AppContextHolder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    fun copy(text: String) {
        val manager = AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
