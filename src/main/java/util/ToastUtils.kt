/*
 * Shows a short toast from the global application Context.
 */
package util

import base.AppContextHolder

import android.widget.Toast

object ToastUtils {
    fun show(text: String) = Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show()
}
