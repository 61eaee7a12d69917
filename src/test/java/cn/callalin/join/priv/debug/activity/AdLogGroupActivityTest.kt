/*
 * Robolectric tests for the debug log panel activity. Each opens it with the debuggable flag and
 * selected id a, clicks views, follows the dialogs and activities it starts, and compares rendered
 * text. A local HttpServer serves the token config so refresh success and failure can both be
 * checked.
 */
package cn.callalin.join.priv.debug.activity

import android.app.*
import android.content.*
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import cn.callalin.join.priv.core.common.token.TokenResult
import cn.callalin.joinad.core.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import logging.LogPreferences.preferences
import logging.LogSettings
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class AdLogGroupActivityTest {
    private lateinit var panel: Activity

    private fun open() {
        // Setting FLAG_DEBUGGABLE is what keeps the panel open; the first test shows it finishing
        // without the flag.
        getApplication().applicationInfo.apply { flags = flags or FLAG_DEBUGGABLE }
        panel = buildActivity(AdLogGroupActivity::class.java, Intent().putExtra("__selected_id__", "a")).setup().get()
    }

    private fun view(id: Int) = panel.findViewById<View>(id)!!

    /**
     * Runs work posted to the main looper, such as ConfigStore callbacks and listener updates.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun click(id: Int) = view(id).performClick().also { idle() }

    /**
     * Descends through first children until a TextView, e.g. a ScrollView holding the log text.
     */
    private fun text(view: View): TextView = if (view is ViewGroup) text(view.getChildAt(0)) else view as TextView

    /**
     * Clicks, then reads the message of the newest AlertDialog.
     */
    private fun dialog(id: Int) = click(id).let { "${shadowOf(getLatestAlertDialog()).message}" }

    private fun page(id: Int) = click(id).let {
        val intent = shadowOf(getApplication()).nextStartedActivity
        // Builds whatever activity the click started, using the intent's component class, so its
        // content can be inspected.
        buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
    }

    private fun pageText(id: Int) = "${text(page(id).get().window.decorView).text}"

    private fun awaitToast(toast: String) {
        // Polls up to 100 times, 50 ms apart, idling the looper each time so the posted refresh
        // callback can toast.
        for (i in 1..100) if (getTextOfLatestToast() != toast) Thread.sleep(50).also { idle() }
        assertEquals(toast, getTextOfLatestToast())
    }

    @Test
    fun opensTheSelectedLogs() {
        assertTrue(buildActivity(AdLogGroupActivity::class.java).setup().get().isFinishing)
        open()
        click(R.id.enableLog)
        LogSettings.instance.add("a", "shown")
        LogSettings.instance.add("b", "hidden")
        // Only a's entry shows because the panel was opened with selected id a.
        assertEquals("广告日志 v170 a shown", "${panel.title} ${text(view(R.id.version)).text} ${text(view(R.id.group)).text}")
        click(R.id.clearAll)
        assertEquals("", "${text(view(R.id.group)).text}")
        // Visibility 0 is VISIBLE and 8 is GONE: the first click expands the section and the
        // second collapses it.
        for (shown in listOf("0 收起更多", "8 更多设置")) {
            click(R.id.moreSetting)
            assertEquals(shown, "${view(R.id.moreLayout).visibility} ${text(view(R.id.moreSetting)).text}")
        }
    }

    @Test
    fun switchesAreStored() {
        open()
        listOf(R.id.enableDebug, R.id.noCache, R.id.autoCloseStartUp, R.id.errorToast, R.id.enableLog).forEach { click(it) }
        // all were ticked before
        assertEquals("__cbl__=false\n__dbg__=true\n__domain__=https://ad-debug.example\n__log__=false\n__spac__=false\n__tstdb__=false", pageText(R.id.dataTest))
        open()
        assertFalse((view(R.id.autoCloseStartUp) as CheckBox).isChecked)
    }

    @Test
    fun configsAndBids() {
        // commit writes synchronously, so the value is cached before the panel reads it.
        preferences.edit().putString("remote_config.json", """{"ad_enabled":true,"token_expire":60}""").commit()
        val json = """[{"appId":"app","key":"k","ourSlotId":"s1","thirdSlotId":"t1"}]"""
        // Port 0 picks a free port; the server is bound but not started yet.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write("""{"itemList":$json}""".toByteArray()) }
        }
        open()
        click(R.id.domain)
        // The spaces test the trim in DomainSettingDialog.
        text(shadowOf(getLatestAlertDialog()).view).text = " http://127.0.0.1:${server.address.port} "
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One line per AdRemoteConfigKeys entry in declaration order; splash_timeout is absent, so
        // it shows null.
        assertEquals("ad_enabled:true\ntoken_expire:60\nsplash_timeout:null\n", dialog(R.id.remoteConfig))
        assertEquals("没有拉取到", dialog(R.id.bidList))
        click(R.id.refreshBids)
        // The request waits on the unstarted server, so progress stays visible until start.
        assertEquals(View.VISIBLE, view(R.id.progress).visibility)
        server.start()
        awaitToast("刷新成功")
        server.stop(0)
        click(R.id.refreshBids)
        awaitToast("刷新失败，请检查网络")
        // The failed refresh left the earlier cached list in place, and progress is GONE again.
        assertEquals("8 $json", "${view(R.id.progress).visibility} ${dialog(R.id.bidList)}")
        click(R.id.copyBids)
        val clip = getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertEquals("$json 复制成功 s1 -> t1 (app)", "$clip ${getTextOfLatestToast()} ${pageText(R.id.mapping)}")
    }

    @Test
    fun pagesAndLinks() {
        open()
        // Pausing runs AdIdBlockActivity.onPause, which saves the text, and the reopened page
        // shows it.
        page(R.id.block).apply { text(get().window.decorView).text = "a\nb" }.pause()
        assertEquals("a\nb", pageText(R.id.block))
        for ((url, started) in listOf("" to "null", "https://a" to "https://a 0", "app://b" to "app://b 268435456")) {
            text(view(R.id.url)).text = url
            click(R.id.open)
            assertEquals(started, "${shadowOf(getApplication()).nextStartedActivity?.run { "$dataString $flags" }}")
        }
    }

    @Test
    fun tokenIsCut() {
        // A 13-character token is expected to print as its first ten characters followed by an
        // ellipsis.
        assertTrue("${TokenResult("s", "0123456789abc", 0, "a", "t", "k")}".endsWith("token='0123456789...'"))
    }
}
