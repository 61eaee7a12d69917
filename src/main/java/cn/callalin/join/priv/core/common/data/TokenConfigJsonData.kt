/*
 * Mutable bean that fastjson fills from one item of the token config list.
 */
package cn.callalin.join.priv.core.common.data

class TokenConfigJsonData {
    var ourSlotId = ""
    var appId = ""
    var thirdSlotId = ""
    var key = ""
}
