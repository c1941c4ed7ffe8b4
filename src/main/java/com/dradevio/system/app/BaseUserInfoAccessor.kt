/*
 * Pairs of static getters and setters over the UserInfo object from
 * AppServices.getBaseCommonUserInfo, fetched anew on every call so reads and writes reach the
 * application's current instance. Several accessor names differ from the field they touch, so
 * check the field before relying on a name. The bType read by getUserLevel also picks which
 * CustomUserInfo AppServices returns, and isLoggedIn combines two string fields.
 */
package com.dradevio.system.app

import android.text.TextUtils

/**
 * 基础用户信息访问器
 */
object BaseUserInfoAccessor {
    @JvmStatic
    fun getUserLevel(): Int {
        // Reads bType; AppServices.getCustomUserInfo() uses this value to choose its per-type
        // instance.
        return AppServices.getBaseCommonUserInfo().bType
    }

    @JvmStatic
    fun getUserAvatar(): String? {
        // Reads centerCode, which may be null.
        return AppServices.getBaseCommonUserInfo().centerCode
    }

    @JvmStatic
    fun getUserCount(): Int {
        return AppServices.getBaseCommonUserInfo().cityConfigVer
    }

    @JvmStatic
    fun getCityName(): String {
        return AppServices.getBaseCommonUserInfo().cityName
    }

    @JvmStatic
    fun getUserType(): Int {
        return AppServices.getBaseCommonUserInfo().communityServiceSwitch
    }

    @JvmStatic
    fun getUserScore(): Int {
        return AppServices.getBaseCommonUserInfo().customerServiceType
    }

    @JvmStatic
    fun getDriverName(): String {
        return AppServices.getBaseCommonUserInfo().driverName
    }

    @JvmStatic
    fun getUserGrade(): Int {
        return AppServices.getBaseCommonUserInfo().freightIdentity
    }

    @JvmStatic
    fun getUserRank(): Int {
        // Reads isSetPayPwd as an int.
        return AppServices.getBaseCommonUserInfo().isSetPayPwd
    }

    @JvmStatic
    fun getUserPhone(): String? {
        // Reads jobNumber; the userPhone field is exposed through getUserExtra instead.
        return AppServices.getBaseCommonUserInfo().jobNumber
    }

    @JvmStatic
    fun getNewKey(): String {
        return AppServices.getBaseCommonUserInfo().newKey
    }

    @JvmStatic
    fun getPassword(): String {
        return AppServices.getBaseCommonUserInfo().password
    }

    @JvmStatic
    fun getRegistrationTime(): String {
        return AppServices.getBaseCommonUserInfo().registrationTime
    }

    @JvmStatic
    fun getToken(): String {
        return AppServices.getBaseCommonUserInfo().token
    }

    @JvmStatic
    fun getUserStatus(): Int {

        // Reads userCityId; AppServices.isBirthdayToday compares its decimal string with the
        // birthday date list.
        return AppServices.getBaseCommonUserInfo().userCityId
    }

    @JvmStatic
    fun getUserId(): String {
        return AppServices.getBaseCommonUserInfo().uUserId
    }

    @JvmStatic
    fun getUserExtra(): String? {
        // Reads userPhone, which may be null.
        return AppServices.getBaseCommonUserInfo().userPhone
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // True only when both password and userPhone are non-null and non-empty; e.g. a stored
        // password with a null userPhone gives false.
        return !TextUtils.isEmpty(getPassword()) && !TextUtils.isEmpty(getUserExtra())
    }

    @JvmStatic
    fun setUserLevel(value: Int) {
        // Changing bType also changes which CustomUserInfo AppServices.getCustomUserInfo() returns
        // on its next call.
        AppServices.getBaseCommonUserInfo().bType = value
    }

    @JvmStatic
    fun setUserAvatar(value: String?) {
        AppServices.getBaseCommonUserInfo().centerCode = value
    }

    @JvmStatic
    fun setUserCount(value: Int) {
        AppServices.getBaseCommonUserInfo().cityConfigVer = value
    }

    @JvmStatic
    fun setCityName(cityName: String) {
        AppServices.getBaseCommonUserInfo().cityName = cityName
    }

    @JvmStatic
    fun setUserType(value: Int) {
        AppServices.getBaseCommonUserInfo().communityServiceSwitch = value
    }

    @JvmStatic
    fun setUserScore(value: Int) {
        AppServices.getBaseCommonUserInfo().customerServiceType = value
    }

    @JvmStatic
    fun setDriverName(driverName: String) {
        AppServices.getBaseCommonUserInfo().driverName = driverName
    }

    @JvmStatic
    fun setUserGrade(value: Int) {
        AppServices.getBaseCommonUserInfo().freightIdentity = value
    }

    @JvmStatic
    fun setUserRank(value: Int) {
        AppServices.getBaseCommonUserInfo().isSetPayPwd = value
    }

    @JvmStatic
    fun setUserPhone(value: String?) {
        AppServices.getBaseCommonUserInfo().jobNumber = value
    }

    @JvmStatic
    fun setNewKey(key: String) {
        AppServices.getBaseCommonUserInfo().newKey = key
    }

    @JvmStatic
    fun setPassword(value: String?) {
        // Passing null or an empty string makes isLoggedIn return false.
        AppServices.getBaseCommonUserInfo().password = value
    }

    @JvmStatic
    fun setRegistrationTime(registrationTime: String) {
        AppServices.getBaseCommonUserInfo().registrationTime = registrationTime
    }

    @JvmStatic
    fun setToken(token: String) {
        AppServices.getBaseCommonUserInfo().token = token
    }

    @JvmStatic
    fun setUserStatus(value: Int) {
        // Writes userCityId, the value isBirthdayToday compares.
        AppServices.getBaseCommonUserInfo().userCityId = value
    }

    @JvmStatic
    fun setUserId(userId: String) {
        AppServices.getBaseCommonUserInfo().uUserId = userId
    }

    @JvmStatic
    fun setUserExtra(value: String?) {
        // Writes userPhone; null or empty makes isLoggedIn false.
        AppServices.getBaseCommonUserInfo().userPhone = value
    }


}
