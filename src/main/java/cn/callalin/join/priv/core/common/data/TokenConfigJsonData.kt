package cn.callalin.join.priv.core.common.data

class TokenConfigJsonData {
    var ourSlotId: String = ""
    var appId: String = ""
    var thirdSlotId: String = ""
    var key: String = ""
}
