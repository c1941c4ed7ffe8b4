/*
 * Static getters and setters over the UserLocalConfig object from AppServices.getUserLocalConfig,
 * covering navigation, voice, slide-button, GPS, vibration and display preferences. Every call
 * fetches the object again from the application, so a value written here is what the next read
 * through any accessor sees. The personalized voice type stored here feeds
 * AppServices.queryOrderInfo whenever its caller passes -1.
 */
package com.dradevio.system.app

/**
 * 用户本地配置访问器
 */
object UserLocalConfigAccessor {
    /**
     * Returns the constant 3 and reads no config; unlike the other getters here it has no matching
     * setter.
     */
    @JvmStatic
    fun getFixedValue(): Int {
        return 3
    }

    /**
     * Stored as navIsNotTip and read back through isLocalFlagSet.
     */
    @JvmStatic
    fun setNavIsNotTip(value: Boolean) {
        AppServices.getUserLocalConfig().navIsNotTip = value
    }

    @JvmStatic
    fun setNavMapType(value: Int) {
        AppServices.getUserLocalConfig().navMapType = value
    }

    @JvmStatic
    fun setNavType(value: Int) {
        AppServices.getUserLocalConfig().navType = value
    }

    @JvmStatic
    fun setNoDisturbGlobal(value: Int) {
        AppServices.getUserLocalConfig().noDisturbGlobal = value
    }

    @JvmStatic
    fun setOrderStar(value: Int) {
        AppServices.getUserLocalConfig().orderStar = value
    }

    @JvmStatic
    fun setOutTtsMode(value: Int) {
        AppServices.getUserLocalConfig().outTtsMode = value
    }

    /**
     * Read back through isLocalEnabled.
     */
    @JvmStatic
    fun setPersonalizedVoiceClicked(value: Boolean) {
        AppServices.getUserLocalConfig().personalizedVoiceClicked = value
    }

    /**
     * Later queryOrderInfo calls given -1 use this value, so it changes which voice URL they
     * build.
     */
    @JvmStatic
    fun setPersonalizedVoiceType(value: Int) {
        AppServices.getUserLocalConfig().personalizedVoiceType = value
    }

    @JvmStatic
    fun setSlideButtonCallPhone(value: Int) {
        AppServices.getUserLocalConfig().slideButtonCallPhone = value
    }

    @JvmStatic
    fun setSlideButtonGrabOrder(value: Int) {
        AppServices.getUserLocalConfig().slideButtonGrabOrder = value
    }

    @JvmStatic
    fun setSlideButtonOperateOrder(value: Int) {
        AppServices.getUserLocalConfig().slideButtonOperateOrder = value
    }

    /**
     * Kept as a URL string; getSlideTopBackground returns it as stored.
     */
    @JvmStatic
    fun setSlideTopBackground(url: String) {
        AppServices.getUserLocalConfig().slideTopBackground = url
    }

    @JvmStatic
    fun setSysFloat1(value: Int) {
        AppServices.getUserLocalConfig().sysFloat1 = value
    }

    @JvmStatic
    fun setSystemDialogMode(value: Int) {
        AppServices.getUserLocalConfig().systemDialogMode = value
    }

    /**
     * Local flag only; AppServices.isBirthdayToday computes its answer from the system config list
     * and does not read it.
     */
    @JvmStatic
    fun setBirthday(value: Boolean) {
        AppServices.getUserLocalConfig().birthday = value
    }

    @JvmStatic
    fun setGpsProviderType(value: Int) {
        AppServices.getUserLocalConfig().gpsProviderType = value
    }

    @JvmStatic
    fun setEffectsOpen(value: Int) {
        AppServices.getUserLocalConfig().effectsOpen = value
    }

    @JvmStatic
    fun setKeepScreenOn(value: Int) {
        AppServices.getUserLocalConfig().keepScreenOn = value
    }

    @JvmStatic
    fun setOpenGps1(value: Int) {
        AppServices.getUserLocalConfig().openGps1 = value
    }

    @JvmStatic
    fun setVibratorOn(value: Int) {
        AppServices.getUserLocalConfig().vibratorOn = value
    }

    @JvmStatic
    fun getGpsProviderType(): Int {
        return AppServices.getUserLocalConfig().gpsProviderType
    }

    @JvmStatic
    fun getEffectsOpen(): Int {
        return AppServices.getUserLocalConfig().effectsOpen
    }

    @JvmStatic
    fun getKeepScreenOn(): Int {
        return AppServices.getUserLocalConfig().keepScreenOn
    }

    @JvmStatic
    fun getOpenGps1(): Int {
        return AppServices.getUserLocalConfig().openGps1
    }

    @JvmStatic
    fun getVibratorOn(): Int {
        return AppServices.getUserLocalConfig().vibratorOn
    }

    /**
     * Returns navIsNotTip, the value written by setNavIsNotTip.
     */
    @JvmStatic
    fun isLocalFlagSet(): Boolean {
        return AppServices.getUserLocalConfig().navIsNotTip
    }

    @JvmStatic
    fun getNavMapType(): Int {
        return AppServices.getUserLocalConfig().navMapType

    }

    @JvmStatic
    fun getNoDisturbGlobal(): Int {
        return AppServices.getUserLocalConfig().noDisturbGlobal
    }

    @JvmStatic
    fun getOrderStar(): Int {
        return AppServices.getUserLocalConfig().orderStar
    }

    @JvmStatic
    fun getOutTtsMode(): Int {
        return AppServices.getUserLocalConfig().outTtsMode
    }

    /**
     * Returns personalizedVoiceClicked, written by setPersonalizedVoiceClicked; it is separate
     * from personalizedVoiceDialogShown.
     */
    @JvmStatic
    fun isLocalEnabled(): Boolean {
        return AppServices.getUserLocalConfig().personalizedVoiceClicked
    }

    @JvmStatic
    fun getPersonalizedVoiceType(): Int {
        // AppServices.queryOrderInfo calls this only when given -1, e.g. -1 with a stored 4 asks
        // for voice type 4.
        return AppServices.getUserLocalConfig().personalizedVoiceType
    }

    @JvmStatic
    fun getSlideButtonCallPhone(): Int {
        return AppServices.getUserLocalConfig().slideButtonCallPhone
    }

    @JvmStatic
    fun getSlideButtonGrabOrder(): Int {
        return AppServices.getUserLocalConfig().slideButtonGrabOrder
    }

    @JvmStatic
    fun getSlideButtonOperateOrder(): Int {
        return AppServices.getUserLocalConfig().slideButtonOperateOrder
    }

    @JvmStatic
    fun getSlideTopBackground(): String {
        return AppServices.getUserLocalConfig().slideTopBackground
    }

    @JvmStatic
    fun getSysFloat1(): Int {
        return AppServices.getUserLocalConfig().sysFloat1
    }

    @JvmStatic
    fun getSystemDialogMode(): Int {
        return AppServices.getUserLocalConfig().systemDialogMode
    }

    /**
     * Reads the flag written by setBirthday.
     */
    @JvmStatic
    fun isBirthday(): Boolean {
        return AppServices.getUserLocalConfig().birthday
    }

    @JvmStatic
    fun getNavType(): Int {
        return AppServices.getUserLocalConfig().navType
    }

    /**
     * Separate from personalizedVoiceClicked; each flag has its own setter.
     */
    @JvmStatic
    fun isPersonalizedVoiceDialogShown(): Boolean {
        return AppServices.getUserLocalConfig().personalizedVoiceDialogShown
    }

    @JvmStatic
    fun setPersonalizedVoiceDialogShown(value: Boolean) {
        AppServices.getUserLocalConfig().personalizedVoiceDialogShown = value
    }
}
