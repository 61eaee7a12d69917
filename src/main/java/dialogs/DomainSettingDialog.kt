/*
 * Dialog editing the server domain: prefilled with the stored value and saved trimmed when the
 * positive button is pressed.
 */
package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import net.DomainStore

class DomainSettingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setText(DomainStore.getDomain())
        return AlertDialog.Builder(requireContext()).setTitle("域名设置").setView(input)
            .setPositiveButton("确定") { _, _ -> DomainStore.setDomain(input.text.toString().trim()) }.create()
    }
}
