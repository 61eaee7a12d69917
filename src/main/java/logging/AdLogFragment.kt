/*
 * Shows collected log lines in a scrolling TextView, filtered to selectedId when set, and
 * re-renders whenever LogSettings reports a change.
 */
package logging

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

class AdLogFragment : Fragment() {
    /**
     * Set before the view is created, or the filter takes effect only at the next change.
     */
    var selectedId: String? = null
    private lateinit var text: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        text = TextView(inflater.context)
        // Replaces any earlier listener, so only the most recently created view is updated.
        LogSettings.instance.listener = { show() }
        show()
        return ScrollView(inflater.context).apply { addView(text) }
    }

    private fun show() {
        // A null selectedId shows all entries; with selectedId a, entries (a, shown) and (b,
        // hidden) render as "a shown".
        text.text = LogSettings.instance.logs.filter { selectedId == null || it.first == selectedId }
            .joinToString("\n") { "${it.first} ${it.second}" }
    }
}
