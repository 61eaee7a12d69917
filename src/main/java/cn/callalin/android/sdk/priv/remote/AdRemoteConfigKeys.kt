/*
 * Remote config keys, each tying an enum entry to its JSON field name.
 */
package cn.callalin.android.sdk.priv.remote

enum class AdRemoteConfigKeys(val key: String) {
    AD_ENABLED("ad_enabled"),
    TOKEN_EXPIRE("token_expire"),
    SPLASH_TIMEOUT("splash_timeout"),
}
