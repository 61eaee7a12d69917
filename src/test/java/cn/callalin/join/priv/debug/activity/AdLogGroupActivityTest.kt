package cn.callalin.join.priv.debug.activity

import android.app.*
import android.content.*
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import cn.callalin.join.priv.core.advert.utils.DataViewerActivity
import cn.callalin.join.priv.core.common.token.TokenResult
import cn.callalin.joinad.core.R
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import logging.LogPreferences.preferences
import logging.LogSettings
import net.DomainStore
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
        getApplication().applicationInfo.apply { flags = flags or FLAG_DEBUGGABLE }
        panel = buildActivity(AdLogGroupActivity::class.java, Intent().putExtra("__selected_id__", "a")).setup().get()
    }

    private fun view(id: Int) = panel.findViewById<View>(id)!!

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun click(id: Int) = view(id).performClick().also { idle() }

    private fun leaf(view: View): TextView = if (view is ViewGroup) leaf(view.getChildAt(0)) else view as TextView

    private fun dialog(id: Int) = click(id).let { "${shadowOf(getLatestAlertDialog()).message}" }

    private fun page(id: Int, type: Class<out Activity>) = click(id).let { buildActivity(type, shadowOf(getApplication()).nextStartedActivity).setup() }

    private fun pageText(id: Int, type: Class<out Activity>) = "${leaf(page(id, type).get().window.decorView).text}"

    private fun stored(vararg keys: String) = "${keys.map { preferences.getBoolean(it, true) }}"

    private fun awaitToast(toast: String) {
        for (i in 1..100) if (getTextOfLatestToast() != toast) Thread.sleep(50).also { idle() }
        assertEquals(toast, getTextOfLatestToast())
    }

    @Test
    fun opensTheSelectedLogsWhenAllowedAndClearsThem() {
        assertTrue(buildActivity(AdLogGroupActivity::class.java).setup().get().isFinishing)
        preferences.edit().putBoolean("__log__", true).commit()
        LogSettings.instance.add("a", "shown")
        LogSettings.instance.add("b", "hidden")
        open()
        assertEquals("广告日志 v170 a shown", "${panel.title} ${leaf(view(R.id.version)).text} ${leaf(view(R.id.group)).text}")
        click(R.id.clearAll)
        assertEquals("", "${leaf(view(R.id.group)).text}")
    }

    @Test
    fun debugTicksTheOtherSwitchesWhichAreStoredAndShownAgain() {
        open()
        click(R.id.enableDebug)
        assertEquals("https://ad-debug.example [true, true, true, true]", "${DomainStore.getDomain()} ${stored("__dbg__", "__cbl__", "__tstdb__", "__log__")}")
        listOf(R.id.noCache, R.id.autoCloseStartUp, R.id.errorToast, R.id.enableLog).forEach { click(it) }
        assertEquals("[false, false, false, false]", stored("__cbl__", "__spac__", "__tstdb__", "__log__"))
        open()
        assertFalse((view(R.id.autoCloseStartUp) as CheckBox).isChecked)
    }

    @Test
    fun moreSettingTogglesTheMoreLayout() {
        open()
        for (shown in listOf("0 收起更多", "8 更多设置")) {
            click(R.id.moreSetting)
            assertEquals(shown, "${view(R.id.moreLayout).visibility} ${leaf(view(R.id.moreSetting)).text}")
        }
    }

    @Test
    fun configsAreShownAndBidsRefreshedFromTheDomainSet() {
        preferences.edit().putString("remote_config.json", """{"ad_enabled":true,"token_expire":60}""").putString("__domain__", "old").commit()
        val json = """[{"appId":"app","key":"k","ourSlotId":"s1","thirdSlotId":"t1"}]"""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/token_config.json") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write("""{"itemList":$json}""".toByteArray()) }
        }
        open()
        click(R.id.domain)
        val input = shadowOf(getLatestAlertDialog()).view as EditText
        assertEquals("old", "${input.text}")
        input.setText(" http://127.0.0.1:${server.address.port} ")
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("ad_enabled:true\ntoken_expire:60\nsplash_timeout:null\n", dialog(R.id.remoteConfig))
        assertEquals("没有拉取到", dialog(R.id.bidList))
        click(R.id.refreshBids)
        assertEquals(View.VISIBLE, view(R.id.progress).visibility)
        server.start()
        awaitToast("刷新成功")
        server.stop(0)
        click(R.id.refreshBids)
        awaitToast("刷新失败，请检查网络")
        assertEquals("8 $json", "${view(R.id.progress).visibility} ${dialog(R.id.bidList)}")
        click(R.id.copyBids)
        val clip = getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("$json 复制成功", "${clip.getItemAt(0).text} ${getTextOfLatestToast()}")
        assertEquals("s1 -> t1 (app)", pageText(R.id.mapping, AdIdMappingActivity::class.java))
    }

    @Test
    fun pagesShowAndKeepTheirData() {
        open()
        page(R.id.block, AdIdBlockActivity::class.java).apply { leaf(get().window.decorView).text = "a\nb" }.pause()
        assertEquals("__block__=a\nb\n__spac__=true", pageText(R.id.dataTest, DataViewerActivity::class.java))
        assertEquals("a\nb", pageText(R.id.block, AdIdBlockActivity::class.java))
    }

    @Test
    fun openRoutesLinksByScheme() {
        open()
        for ((url, started) in listOf("" to "null", "https://a" to "https://a 0", "app://b" to "app://b 268435456")) {
            leaf(view(R.id.url)).text = url
            click(R.id.open)
            assertEquals(started, "${shadowOf(getApplication()).nextStartedActivity?.run { "$dataString $flags" }}")
        }
    }

    @Test
    fun tokenResultCutsTheToken() {
        assertTrue("${TokenResult("s", "0123456789abc", 0, "a", "t", "k")}".endsWith("token='0123456789...'"))
    }
}
