/*
 * Debug page listing each fetched token config item, read from the stored token config's itemList
 * array, one line per item.
 */
package cn.callalin.join.priv.debug.activity

import base.BaseActivity

import android.os.Bundle
import android.widget.TextView

import cn.callalin.join.priv.core.common.data.TokenConfigJsonData

import config.ConfigStore

class AdIdMappingActivity : BaseActivity() {
    override fun getPageTitle(): String {
        return "ID映射"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = ConfigStore.tokenConfig.getList("itemList", TokenConfigJsonData::class.java)
        val text = TextView(this)
        // Null covers both no cached config and no itemList key; an item with ourSlotId s1,
        // thirdSlotId t1 and appId app reads s1 -> t1 (app).
        text.text = if (items.isNullOrEmpty()) "没有拉取到" else items.joinToString("\n") {
            "${it.ourSlotId} -> ${it.thirdSlotId} (${it.appId})"
        }
        setContentView(text)
    }
}
