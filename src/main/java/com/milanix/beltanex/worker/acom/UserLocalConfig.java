/*
 * Keeps device-local user preferences in the "user_local_config" store: voice and vibration,
 * screen, GPS provider, navigation, slide-button directions and dialog flags. Every getter
 * re-reads its key, applies its own default and overwrites a mirror field with the result. Setters
 * write both the key and the field, in either order. No method reads a mirror field's earlier
 * value, so every read comes from the store and the fields only record the last value seen. Some
 * keys differ from their field names, such as "isEffectsOpen" and "openGPS1".
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;

import storage.kv.KvStore;

/**
 * <p/>
 * 用户个人配置(本地)
 */
public class UserLocalConfig extends KvStore {
    /**
     * The starting values below hold only until the matching getter first runs, since each getter
     * then stores the value it read.
     */
    private int effectsOpen = 0;// 语音播报是否播放音效
    private int keepScreenOn = 1;// 保持屏幕常亮
    private int vibratorOn = 1;// 铃声震动开关
    private int openGps1 = 0;// 使用通讯供给器GPS开关
    private int gpsProviderType = 0;//gps通讯供给器模式 0：自动切换 1：24小时GPS 2:24小时mark


    private int outTtsMode;
    private int systemDialogMode;
    private int noDisturbGlobal; // 0 为全局免打扰关闭，1为全局免打扰开启
    private int orderStar = 0; // 0 默认查看开关（小） 1 调整游标打开（大）

    //语音播报
    private boolean personalizedVoiceClicked;//是否选择了个性化语音
    private int personalizedVoiceType = 1;//个性化语音的类型

    private Boolean birthday; // 1 生日祝福

    //导航
    private boolean navIsNotTip; // 导航是否提示
    private int navType; // 导航方式 0 2D 1 3D
    private int navMapType; // 导航地图模式 0 智能切换 1 系统地图 2 GPS导航

    private String slideTopBackground;
    private int slideButtonGrabOrder; // 滑动抢单 0 右滑抢单 1 左滑抢单
    private int slideButtonOperateOrder; // 滑动操作 0 右滑完成并下一单 1 左滑完成并下一单
    private int slideButtonCallPhone; // 滑动拨打电话 0 右滑拨打电话 1 左滑拨打电话

    public UserLocalConfig(Context context) {
        super(context, "user_local_config");
    }

    public int getSlideButtonOperateOrder(){
        return slideButtonOperateOrder = getInt("slideButtonOperateOrder",0);
    }

    public String getSlideTopBackground(){
        // Empty string when no background has been stored.
        return slideTopBackground = getString("slideTopBackground","");
    }

    /**
     * A plain stored flag with no mirror field; 0 until setSysFloat1 writes a value.
     */
    public int getSysFloat1() {
        return getInt("sysFloat1", 0);
    }

    public int getSystemDialogMode() {
        return systemDialogMode = getInt("systemDialogMode", 0);
    }

    public int getVibratorOn() {
        return vibratorOn = getInt("vibratorOn", 1);
    }

    public Boolean getBirthday() {
        return birthday = getBoolean("birthday", false);
    }

    public void setBirthday(Boolean birthday) {
        this.birthday = birthday;
        putBoolean("birthday", birthday);
    }

    /**
     * Any int is stored as given; nothing limits it to the modes listed on the field.
     */
    public void setGpsProviderType(int gpsProviderType) {
        putInt("gpsProviderType", gpsProviderType);
        this.gpsProviderType = gpsProviderType;
    }

    public void setEffectsOpen(int on) {
        this.effectsOpen = on;
        // Stored under "isEffectsOpen", the same key getEffectsOpen reads.
        putInt("isEffectsOpen", on);
    }

    public void setKeepScreenOn(int on) {
        putInt("KeepScreenOn", on);
        this.keepScreenOn = on;
    }



    public void setNavIsNotTip(boolean navIsNotTip) {
        this.navIsNotTip = navIsNotTip;
        putBoolean("NavIsNotTip", navIsNotTip);
    }

    public void setNavMapType(int navMapType) {
        this.navMapType = navMapType;
        putInt("NavMapType", navMapType);

    }

    public void setNavType(int navType) {
        putInt("NavType", navType);
        this.navType = navType;
    }

    public void setNoDisturbGlobal(int noDisturbGlobal) {
        this.noDisturbGlobal = noDisturbGlobal;
        putInt("NoDisturbGlobal", noDisturbGlobal);
    }

    public void setOpenGps1(int openGps1) {
        putInt("openGPS1", openGps1);
        this.openGps1 = openGps1;
    }

    public void setOrderStar(int orderStar) {
        this.orderStar = orderStar;
        putInt("orderStar", orderStar);
    }

    public void setOutTtsMode(int outTtsMode) {
        // Stored under "outTTSMode", with this casing, the key getOutTtsMode also uses.
        putInt("outTTSMode", outTtsMode);
        this.outTtsMode = outTtsMode;
    }

    public void setPersonalizedVoiceClicked(boolean personalizedVoiceClicked){
        // Stored under "personalizedVoiceIsClicked", the key getPersonalizedVoiceClicked reads.
        putBoolean("personalizedVoiceIsClicked",personalizedVoiceClicked);
        this.personalizedVoiceClicked = personalizedVoiceClicked;
    }

    public void setPersonalizedVoiceType(int personalizedVoiceType){
        putInt("personalizedVoiceType",personalizedVoiceType);
        this.personalizedVoiceType = personalizedVoiceType;
    }

    public void setSlideButtonCallPhone(int slideButtonCallPhone) {
        this.slideButtonCallPhone = slideButtonCallPhone;
        putInt("slideButtonCallPhone", slideButtonCallPhone);
    }

    public void setSlideButtonGrabOrder(int slideButtonGrabOrder) {
        this.slideButtonGrabOrder = slideButtonGrabOrder;
        putInt("slideButtonGrabOrder", slideButtonGrabOrder);
    }

    public void setSlideButtonOperateOrder(int slideButtonOperateOrder) {
        this.slideButtonOperateOrder = slideButtonOperateOrder;
        putInt("slideButtonOperateOrder", slideButtonOperateOrder);
    }

    public void setSlideTopBackground(String slideTopBackground) {
        this.slideTopBackground = slideTopBackground;
        putString("slideTopBackground",slideTopBackground);
    }

    public void setSysFloat1(int state) {
        putInt("sysFloat1", state);
    }


    public void setSystemDialogMode(int systemMode) {
        putInt("systemDialogMode", systemMode);
        this.systemDialogMode = systemMode;
    }

    public void setVibratorOn(int vibratorOn) {
        putInt("vibratorOn", vibratorOn);
        this.vibratorOn = vibratorOn;
    }

    public int getGpsProviderType() {
        return gpsProviderType = getInt("gpsProviderType", 0);
    }

    public int getEffectsOpen() {
        return effectsOpen = getInt("isEffectsOpen", 0);
    }


    public int getKeepScreenOn() {
        // With no stored value this returns 0, so the field's starting 1 lasts only until the
        // first call.
        return keepScreenOn = getInt("KeepScreenOn", 0);
    }

    public boolean getNavIsNotTip() {
        return navIsNotTip = getBoolean("NavIsNotTip", false);
    }

    public int getNavMapType() {
        return navMapType = getInt("NavMapType", 0);
    }

    public int getNavType() {
        return navType = getInt("NavType", 0);
    }

    public int getNoDisturbGlobal() {
        return noDisturbGlobal = getInt("NoDisturbGlobal", 0);
    }

    public int getOpenGps1() {
        // With no stored value this returns 1, replacing the field's starting 0 on the first call.
        return openGps1 = getInt("openGPS1", 1);
    }

    public int getOrderStar() {
        return orderStar = getInt("orderStar", 0);
    }

    public int getOutTtsMode() {
        return outTtsMode = getInt("outTTSMode", 0);
    }

    public boolean getPersonalizedVoiceClicked(){
        return personalizedVoiceClicked = getBoolean("personalizedVoiceIsClicked",false);
    }

    public int getPersonalizedVoiceType(){
        // Returns 0 when nothing is stored, while the field starts at 1.
        return personalizedVoiceType = getInt("personalizedVoiceType",0);
    }

    public int getSlideButtonCallPhone() {
        return slideButtonCallPhone = getInt("slideButtonCallPhone", 0);
    }

    public int getSlideButtonGrabOrder() {
        return slideButtonGrabOrder = getInt("slideButtonGrabOrder", 0);
    }

    // 使用高德地图定位 0 关 1 开
    public int getAmapLocation() {
        return getInt("amapLocation", 0);
    }

    public void setAmapLocation(int amapLocation) {
        putInt("amapLocation", amapLocation);
    }

    // 当前位置跑马灯效果 0 关 1 开
    public int getRunningLight() {
        return getInt("runningLight", 0);
    }

    public void setRunningLight(int runningLight) {
        putInt("runningLight", runningLight);
    }

    // 个性化语音引导弹窗是否已显示过
    public boolean getPersonalizedVoiceDialogShown() {
        return getBoolean("personalizedVoiceDialogShown", false);
    }

    public void setPersonalizedVoiceDialogShown(boolean shown) {
        putBoolean("personalizedVoiceDialogShown", shown);
    }

    /** Audio stream of the order voice players; nothing sets it, so it is the media stream. */
    public int getAudioStreamType() {
        return android.media.AudioManager.STREAM_MUSIC;
    }
}
