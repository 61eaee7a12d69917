/*
 * Debug page showing every stored debug preference as sorted lines in one TextView.
 */
package cn.callalin.join.priv.core.advert.utils

import base.BaseActivity

import android.os.Bundle
import android.widget.TextView

import logging.LogPreferences

class DataViewerActivity : BaseActivity() {
    override fun getPageTitle(): String {
        return "数据查看"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        // toSortedMap orders by key, and each Map.Entry prints as key=value, e.g. __dbg__=true.
        text.text = LogPreferences.preferences.all.toSortedMap().entries.joinToString("\n")
        setContentView(text)
    }
}
