/*
 * Debug page editing one free-text value stored under __block__: it is loaded into an EditText on
 * create and written back on every pause.
 */
package cn.callalin.join.priv.debug.activity

import base.BaseActivity

import android.os.Bundle
import android.widget.EditText

import logging.LogPreferences

class AdIdBlockActivity : BaseActivity() {
    private lateinit var input: EditText

    override fun getPageTitle(): String {
        return "ID屏蔽"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        input = EditText(this)
        input.setText(LogPreferences.preferences.getString("__block__", ""))
        setContentView(input)
    }

    override fun onPause() {
        super.onPause()
        // apply writes asynchronously; saving on pause keeps the edit when the user leaves the
        // page.
        LogPreferences.preferences.edit().putString("__block__", input.text.toString()).apply()
    }
}
