/*
 * A DialogFragment that builds an AlertDialog from a mutable Params holder. Callers fill params,
 * optionally chain setNegativeButton, then call show, and onCreateDialog reads params only when
 * the fragment creates its dialog.
 */
package cn.callalin.join.priv.core.base.core.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class AlertDialogBuilder : DialogFragment() {
    class Params {
        var title: String? = null
        var message: String? = null
        var negativeText: String? = null
        var negativeListener: DialogInterface.OnClickListener? = null
    }

    /**
     * Read in onCreateDialog, so values must be set before show.
     */
    val params = Params()

    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener) = apply {
        params.negativeText = text
        params.negativeListener = listener
    }

    /**
     * Uses a fixed tag, so every shown instance is added under the same tag.
     */
    fun show(manager: FragmentManager) = show(manager, "AlertDialogBuilder")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null title or message leaves that part of the dialog empty.
        return AlertDialog.Builder(requireContext()).setTitle(params.title).setMessage(params.message)
            .setNegativeButton(params.negativeText, params.negativeListener).create()
    }
}
