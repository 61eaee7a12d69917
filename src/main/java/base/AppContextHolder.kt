/*
 * Global Context holder set by BaseApplication; reading it earlier throws.
 */
package base

import android.content.Context

object AppContextHolder {
    lateinit var context: Context
}
