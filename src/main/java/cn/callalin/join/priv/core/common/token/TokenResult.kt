/*
 * Holds one cached token together with the slot ids, app id and key it belongs to, and prints it
 * with the token cut to its first ten characters.
 */
package cn.callalin.join.priv.core.common.token

import androidx.annotation.RestrictTo

import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
data class TokenResult(
    var ourSlotId: String,
    var token: String,
    var lastUpdateTime: Long,
    var appId: String,
    var thirdSlotId: String,
    var key: String,
) : Serializable {
    override fun toString(): String {
        return "key='$key',ourSlotId=$ourSlotId,appId='$appId',thirdSlotId='$thirdSlotId',token='${token.take(10)}...'"
    }
}
