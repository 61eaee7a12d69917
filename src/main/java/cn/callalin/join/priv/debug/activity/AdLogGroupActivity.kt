/*
 * Shows an ad debug panel: it embeds AdLogFragment for the log list and wires its switches and
 * buttons to DebugSwitch, LogSettings, ConfigStore and the plugin routers. Each switch gets its
 * listener first and its starting state second, so setting that state can fire the listener and
 * write the value back. The bid and remote-config buttons read ConfigStore and show the result in
 * a dialog or put it on the clipboard. Bid refreshes drive a shared loading counter that shows or
 * hides the progress bar.
 */
package cn.callalin.join.priv.debug.activity

import base.AppContextHolder
import base.BaseActivity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.RestrictTo

import cn.callalin.android.sdk.priv.remote.AdRemoteConfigKeys
import cn.callalin.join.open.plugin.PluginManager
import cn.callalin.join.open.plugin.core.requirePlatformPlugin
import cn.callalin.join.open.plugin.core.requireStarterPlugin
import cn.callalin.join.priv.core.advert.utils.AdUrlRouter
import cn.callalin.join.priv.core.advert.utils.DataViewerActivity
import cn.callalin.join.priv.core.base.core.ui.AlertDialogBuilder
import cn.callalin.join.priv.core.common.data.TokenConfigJsonData
import cn.callalin.joinad.core.R
import cn.callalin.joinad.core.databinding.JoinAdEggActivityLogBinding

import com.alibaba.fastjson.JSON

import config.ConfigStore

import debugging.DebugSwitch

import dialogs.DomainSettingDialog

import logging.AdLogFragment
import logging.LogPreferences
import logging.LogSettings

import net.DomainStore

import util.ClipboardUtils
import util.ToastUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdLogGroupActivity : BaseActivity() {
    private val binding by lazy {
        JoinAdEggActivityLogBinding.inflate(LayoutInflater.from(this))
    }
    override fun getPageTitle(): String {
        return "广告日志"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val fragment =AdLogFragment()

        // The selected id has to be set before the commit, so the fragment already has it when it
        // is attached.
        fragment.selectedId = intent.getStringExtra("__selected_id__")
        supportFragmentManager.beginTransaction().replace(R.id.group, fragment).commit()
        //跳转mapping关系
        binding.mapping.setOnClickListener {
            // The activity is started from the application context, not from this activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            val intent = Intent(AppContextHolder.context, AdIdMappingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.context.startActivity(intent)
        }
        binding.clearAll.setOnClickListener {
            LogSettings.instance.clearAll()
        }
        binding.dataTest.setOnClickListener {
            it.context.startActivity(Intent(it.context,DataViewerActivity::class.java))
        }
        binding.enableDebug.setOnCheckedChangeListener { _, isChecked ->
            DebugSwitch.instance.setDebugEnabled(isChecked)
            // Turning debug on also ticks the no-cache and error-toast boxes, but turning it off
            // leaves them as they are.
            if (isChecked) {
                binding.noCache.isChecked = true
                binding.errorToast.isChecked = true
                // 调试模式下未配置域名时使用默认测试域名
                if(DomainStore.getDomain().isNullOrEmpty()){
                    DomainStore.setDomain("https://ad-debug.example")
                }
            }
            binding.enableLog.isChecked = DebugSwitch.instance.isDebugEnabled()
        }
        binding.enableDebug.isChecked = DebugSwitch.instance.isDebugEnabled()
        binding.enableLog.setOnCheckedChangeListener { _, isChecked ->
            DebugSwitch.instance.setLogEnabled(isChecked)
        }
        binding.enableLog.isChecked = DebugSwitch.instance.isLogEnabled()
        binding.noCache.setOnCheckedChangeListener { _, isChecked ->
            LogSettings.instance.setNoCache(isChecked)
        }
        // No-cache starts ticked only when debug is on and the "__cbl__" preference is true; with
        // debug off it starts unticked whatever is stored.
        binding.noCache.isChecked = DebugSwitch.instance.isDebugEnabled() && LogPreferences.preferences.getBoolean( "__cbl__", false)
        binding.autoCloseStartUp.setOnCheckedChangeListener { _, isChecked ->
            LogSettings.instance.setAutoCloseStartUp(isChecked)
        }
        // Starts ticked unless debug is on and "__spac__" is stored as false. For example, with
        // debug off it is always ticked, and with debug on and no stored value the default of true
        // also leaves it ticked.
        binding.autoCloseStartUp.isChecked =  !(DebugSwitch.instance.isDebugEnabled() && !LogPreferences.preferences.getBoolean("__spac__", true))

        binding.errorToast.setOnCheckedChangeListener { _, isChecked ->
            LogSettings.instance.setErrorToast(isChecked)
        }
        binding.errorToast.isChecked = LogPreferences.preferences.getBoolean("__tstdb__", false) && DebugSwitch.instance.isDebugEnabled()

        binding.moreLayout.visibility = View.GONE
        binding.moreSetting.setOnClickListener {
            binding.moreLayout.visibility =
                if (binding.moreLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // The label follows the visibility that was just set, so it always names the action
            // the next tap will take.
            if (binding.moreLayout.visibility == View.VISIBLE) {
                binding.moreSetting.text = "收起更多"
            } else {
                binding.moreSetting.text = "更多设置"
            }

        }
        binding.domain.setOnClickListener {
            DomainSettingDialog().show(supportFragmentManager, "DomainSettingDialog")
        }
        binding.block.setOnClickListener {
            val intent = Intent(AppContextHolder.context, AdIdBlockActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.context.startActivity(intent)
        }
        binding.remoteConfig.setOnClickListener {
            showRemoteConfig()
        }
        //bid debug
        binding.bidList.setOnClickListener {
            showBidList()
        }
        binding.copyBids.setOnClickListener {
            copyBidList()
        }
        binding.refreshBids.setOnClickListener {
            refreshBids()
        }
        binding.open.setOnClickListener {
            val url = binding.url.text.toString()
            if (url.isEmpty()) {
                return@setOnClickListener
            }
            // The "http" prefix also matches "https". Such URLs go to the starter plugin, and any
            // other scheme goes to AdUrlRouter.
            if (url.startsWith("http")) {
                val starterPlugin = PluginManager.requireStarterPlugin()
                starterPlugin.maybeStart(binding.url.context, url)
            } else {
                AdUrlRouter.open(url, false)
            }
        }
        // The page closes itself unless the host app is debuggable or debug mode is already on.
        if (!PluginManager.requirePlatformPlugin().isDebuggable() && !DebugSwitch.instance.isDebugEnabled()) {
            finish()
        }
        binding.version.text = "v170"
    }

    /**
     * Counts loads that are still running. For example, two refreshes raise it to 2 and one
     * callback brings it back to 1, so the bar stays visible until both are done.
     */
    private var pendingLoads = 0
    private fun showLoading(loading: Boolean) {
        // The counter is changed inside the block handed to DebugSwitch.instance.post rather than
        // directly in the caller.
        DebugSwitch.instance.post {
            updateProgress(loading)
        }
    }

    private fun updateProgress(loading: Boolean) {
        if (loading) {
            pendingLoads++
        } else {
            pendingLoads--
        }
        // Clamping at zero means an extra "false" cannot leave the count negative. Without it, the
        // next load would bring the count only back to 0 and never show the bar.
        if (pendingLoads < 0) {
            pendingLoads = 0
        }
        binding.progress.visibility = if (pendingLoads > 0)View.VISIBLE else View.GONE
    }

    private fun showRemoteConfig() {
        val builder = StringBuilder()
        // Builds one "key:value" line for every AdRemoteConfigKeys entry, in the order of the
        // entries.
        AdRemoteConfigKeys.entries.forEach {
            val text = ConfigStore.remoteConfig.getValue(it.key)
            builder.append(it.key).append(":").append(text).append("\n")
        }
        val dialog = AlertDialogBuilder()
        dialog.params.title = "广告远程配置"
        dialog.params.message = builder.toString()
        dialog.setNegativeButton("关闭", { d, _ ->
                d.dismiss()
            }).show(supportFragmentManager)

    }

    private fun showBidList() {
        val itemList = ConfigStore.tokenConfig.getList("itemList", TokenConfigJsonData::class.java)?.toMutableList()
        // A missing list and an empty list both end in the same "not fetched" message.
        if (itemList.isNullOrEmpty()) {
            val dialog = AlertDialogBuilder()
            dialog.params.title = "广告bid配置"
            dialog.params.message = "没有拉取到"
            dialog.setNegativeButton("关闭",
                    { d, _ ->
                        d.dismiss()
                    })
                .show(supportFragmentManager)
        } else {
            val dialog = AlertDialogBuilder()
            dialog.params.title = "广告bid配置"
            // Shows the whole item list as a single JSON string in the dialog message.
            dialog.params.message = JSON.toJSONString(itemList)
            dialog.setNegativeButton("关闭", { d, _ ->
                    d.dismiss()
                }).show(supportFragmentManager)
        }
    }

    private fun copyBidList() {
        val list = ConfigStore.tokenConfig.getList("itemList", TokenConfigJsonData::class.java)?.toMutableList()
        // This has no empty check, unlike showBidList, so whatever the list serializes to is
        // copied and the success toast is always shown.
        val text = JSON.toJSONString(list)
        ClipboardUtils.copy(text)
        ToastUtils.show("复制成功")
    }

    private fun refreshBids() {
        showLoading(true)
        ConfigStore.tokenConfig.refresh {
            // The counter is decremented before the result is looked at, so the bar is released on
            // success and on failure alike.
            showLoading(false)
            if (it as Boolean) {
                ToastUtils.show("刷新成功")
            } else {
                ToastUtils.show("刷新失败，请检查网络")
            }
        }
    }
}
