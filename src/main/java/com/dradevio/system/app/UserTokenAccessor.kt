/*
 * Static accessors for the TempUserInfo from AppServices.getTempUserInfo, apart from the UserInfo
 * used by BaseUserInfoAccessor; the two string getters return an empty string for null.
 */
package com.dradevio.system.app

/**
 * 用户令牌与密钥访问器
 */
object UserTokenAccessor {
    @JvmStatic
    fun getUserToken(): String {
        return AppServices.getTempUserInfo().newKey ?: ""
    }

    @JvmStatic
    fun getUserSecret(): String {
        return AppServices.getTempUserInfo().token ?: ""
    }

    @JvmStatic
    fun getUserKey(): String {
        return AppServices.getTempUserInfo().userId
    }

    /**
     * Writes newKey, read back by getUserToken; setUserToken writes token, read by getUserSecret.
     */
    @JvmStatic
    fun setUserKey(newKey: String) {
        AppServices.getTempUserInfo().newKey = newKey
    }

    @JvmStatic
    fun setUserToken(token: String) {
        AppServices.getTempUserInfo().token = token
    }

    @JvmStatic
    fun setUserId(userId: String) {
        AppServices.getTempUserInfo().userId = userId
    }
}
