/*
 * Base for activities that set their window title from getPageTitle during onCreate, right after
 * the framework setup.
 */
package base

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity() {
    abstract fun getPageTitle(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getPageTitle()
    }
}
