/*
 * Stores the driver's session and order profile in the "base_user_info" store: account state,
 * money, grade, broadcast and intercept switches, directed-order settings, transport choice,
 * red-packet countdowns and display flags. Most getters re-read their key on each call and refresh
 * a mirror field. Three values are cached instead. The order location list and group info are
 * built lazily from stored text and dropped by their setters, so the next read rebuilds them. The
 * voice broadcast type is loaded once and kept current by its setter. resetOrderInfo puts the
 * order-related keys back to their defaults.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.push.chat.GroupInfo;
import com.milanix.beltanex.worker.model.OrderLocationList;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.DateUtil;

import storage.kv.KvStore;

public class UserProfile extends KvStore {

    /**
     * Shared zero used as the starting value of several mirror fields; the getters replace it with
     * the stored value.
     */
    public static final int DEFAULT_VALUE = 0;
    public OrderLocationList location;
    /**
     * Starts at 2, but getIsNotSpeakPermissions returns 0 when nothing is stored and overwrites
     * this field.
     */
    int isNotSpeakPermissions = 2;

    private String accountStateName;
    private String money;
    private String nowSyntheticGrade;
    private int goingOrderServiceType;
    private boolean showMarketDetailDialog; // 是否展示营销详情
    private int onlineCustomerServiceSwitch; // 在线客服开关 1：开 0：关
    private int isInterceptPushOrder = DEFAULT_VALUE;//1拦截 0不拦截
    private int broadcastOrderState = DEFAULT_VALUE;// 0，接单广播关闭， 1，接单广播开启
    private int startWorkPhoto = DEFAULT_VALUE;// 订单开工是否强制要求拍照，0不拍，1拍
    private String thawTime;

    private String imRedPacketPayType;
    private String groupUrl;
    private boolean openSmartNav;
    GroupInfo groupInfo = null;
    int uploadLocationType = DEFAULT_VALUE;

    private int isJumpTakeUpOrderSet = DEFAULT_VALUE;//是否跳过了乘单设置

    /**
     * Null means not yet loaded. getVoiceBroadcastType reads the store only while this is null, so
     * later writes to the key through another instance are not seen here.
     */
    private Integer voiceBroadcastType = null; // 播报类型 1:科大讯飞语音播报，0：内置tts

    public UserProfile(Context context) {
        super(context, "base_user_info");
    }

    public int getIsNotSpeakPermissions() {
        return isNotSpeakPermissions = getInt("IsNotSpeakPermissions", 0);
    }

    public void setVoiceBroadcastType(int voiceBroadcastType) {
        putInt("voiceBroadCastType", voiceBroadcastType);
        this.voiceBroadcastType = voiceBroadcastType;
    }

    public int getIsTempLogin() {
        return getInt("isTempLogin", 0);
    }

    public String getLastShowGrabFailTipTime() {
        return getString("LastShowGrabFailTipTime", "");
    }

    public String getMedalCloseTime() {
        return getString("MedalCloseTime", "");
    }

    public String getMoney() {
        return money = getString("Money", "");
    }

    public String getNowSyntheticGrade() {
        // The key is "NowSyntheticGrade" plus BaseUserInfoAccessor.getUserExtra(), so each extra
        // value has its own grade. If the extra changes between set and get, the get reads a
        // different key and returns "" when that key is unset.
        return nowSyntheticGrade = getString("NowSyntheticGrade" + BaseUserInfoAccessor.getUserExtra(), "");
    }

    public int getOnlineCustomerServiceSwitch() {
        return onlineCustomerServiceSwitch = getInt("OnlineCustomerServiceSwitch", 0);
    }

    public OrderLocationList getLocation() {
        // Parsed once from "orderlocation" and reused; setLocation clears it so the next call
        // parses the new text.
        if (location == null) {
            location = new OrderLocationList(getString("orderlocation", ""));
        }
        return location;
    }

    public String getRedPacketCountdownMoney() {
        return getString("RedPacketCountdownMoney", "");
    }

    public int getRedPacketCountdownTime() {
        // Returns 4 when unset, the same default as getCountdownRedPacketState.
        return getInt("RedPacketCountdownTime", 4);
    }

    public boolean getShowMarketDetailDialog() {
        return showMarketDetailDialog = getBoolean("ShowMarketDetailDialog", false);
    }

    public int getStartWorkPhoto() {
        return startWorkPhoto = getInt("StartWorkPhoto", 0);
    }

    public String getThawTime() {
        return thawTime = getString("ThawTime", "");
    }

    public boolean isThirdBottomTip() {
        // True only while DateUtil.formatNow(3) yields the same text that setThirdBottomTip(true)
        // stored. Once that text differs, the flag reads false without any write.
        if (TextUtils.equals(getString("thirdBottomTip", ""), DateUtil.formatNow(3))) {
            return true;
        } else {
            return false;
        }
    }

    public int getUserTransportId() {
        // Returns -1 when no transport is stored, the same value resetOrderInfo writes.
        return getInt("userTransportId", -1);
    }

    public String getUserTransportName() {
        return getString("userTransportName", "");
    }

    public int getTryRegOrderChance() {
        // Returns 1 when nothing is stored.
        return getInt("TryRegOrderChance", 1);
    }

    public int getUploadLocationType() {
        // Get and set both use the key spelled "UploadLocattionType". The default when unset is 1,
        // not the field's 0.
        return uploadLocationType = getInt("UploadLocattionType", 1);
    }

    public int getVoiceBroadcastType() {
        if (voiceBroadcastType == null) {
            // Loaded once with default 1; setVoiceBroadcastType keeps this cache in step.
            voiceBroadcastType = getInt("voiceBroadCastType", 1);
        }
        return voiceBroadcastType;
    }

    public boolean getOpenSmartNav() {
        // Defaults to true, so smart navigation counts as on until a false is stored.
        return openSmartNav = getBoolean("openSmartNav", true);
    }

    public void setAccountStateName(String accountStateName) {
        this.accountStateName = accountStateName;
        putString("AccountStateName", accountStateName);
    }

    public void setBroadcastOrderState(int broadcastOrderState) {
        this.broadcastOrderState = broadcastOrderState;
        putInt("BroadcastOrderState", broadcastOrderState);
    }

    public void setCountdownRedPacketState(int state) {
        putInt("CountdownRedPacketState", state);
    }

    public void setDirectionalOrderAddressRange(int directedOrderAddressRange) {
        putInt("DirectionalOrderAddressRange", directedOrderAddressRange);
    }

    public void setDirectedOrderState(int directedOrderState) {
        putInt("DirectedOrderState", directedOrderState);
    }

    public void setDirectionalOrderAddress(String value) {
        putString("DirectionalOrderAddress", value);
    }

    public void setDirectionalOrderLocation(String value) {
        putString("DirectionalOrderLocation", value);
    }

    public void setGoingOrderServiceType(int goingOrderServiceType) {
        this.goingOrderServiceType = goingOrderServiceType;
        putInt("GoingOrderServiceType", goingOrderServiceType);
    }

    public void setGroupInfoModel(String value) {
        // Nulls the cached group so the next getGroupInfoModel parses this new text.
        putString("GroupInfoModel", value);
        groupInfo = null;
    }

    public void setGroupUrl(String uri) {
        groupUrl = uri;
        putString("GroupUrl", groupUrl);
    }

    public void setImRedPacketPayType(String payStatus) {
        imRedPacketPayType = payStatus;
        putString("IMRedPacketPayType", imRedPacketPayType);
    }

    public void setIsInterceptPushOrder(int isInterceptPushOrder) {
        this.isInterceptPushOrder = isInterceptPushOrder;
        putInt("IsInterceptPushOrder", isInterceptPushOrder);
    }

    public void setIsJumpTakeUpOrderSet(int isJumpTakeUpOrderSet) {
        this.isJumpTakeUpOrderSet = isJumpTakeUpOrderSet;
        putInt("IsJumpTakeUpOrderSet", isJumpTakeUpOrderSet);
    }


    public void setIsNotSpeakPermissions(int isNotSpeakPermissions) {
        this.isNotSpeakPermissions = isNotSpeakPermissions;
        putInt("IsNotSpeakPermissions", isNotSpeakPermissions);
    }

    public void setIsTempLogin(int value) {
        putInt("isTempLogin", value);
    }

    public void updateLastShowGrabFailTipTime() {
        // Records the same DateUtil.formatNow(3) text used by the third-bottom-tip check;
        // getLastShowGrabFailTipTime returns it as stored.
        putString("LastShowGrabFailTipTime", DateUtil.formatNow(3));
    }

    public void setMedalCloseTime(String v) {
        putString("MedalCloseTime", v);
    }

    public void setMoney(String money) {
        this.money = money;
        putString("Money", money);
    }


    /**
     * Resets only these order keys. Money, state name, transport name and the two directional
     * strings become "", directed state becomes 0, address range 5 and transport id -1, matching
     * their getters' defaults. setLocation also drops the cached location list. Switches such as
     * broadcast or intercept state are left untouched.
     */
    public void resetOrderInfo() {
        setAccountStateName("");
        setMoney("");
        setLocation("");
        setDirectedOrderState(0);
        setDirectionalOrderAddressRange(5);
        setDirectionalOrderLocation("");
        setDirectionalOrderAddress("");
        setUserTransportId(-1);
        setUserTransportName("");
    }

    public void setNowSyntheticGrade(String nowSyntheticGrade) {
        this.nowSyntheticGrade = nowSyntheticGrade;
        // Writes under the key for the current user extra, the same key getNowSyntheticGrade uses
        // as long as the extra does not change.
        putString("NowSyntheticGrade" + BaseUserInfoAccessor.getUserExtra(), nowSyntheticGrade);
    }

    public String getAccountStateName() {
        return accountStateName = getString("AccountStateName", "");
    }

    public void setOnlineCustomerServiceSwitch(int onlineCustomerServiceSwitch) {
        this.onlineCustomerServiceSwitch = onlineCustomerServiceSwitch;
        putInt("OnlineCustomerServiceSwitch", onlineCustomerServiceSwitch);
    }

    public int getBroadcastOrderState() {
        return broadcastOrderState = getInt("BroadcastOrderState", 0);
    }


    public void setOpenSmartNav(boolean isOpen) {
        openSmartNav = isOpen;
        putBoolean("openSmartNav", isOpen);
    }

    public int getCountdownRedPacketState() {
        return getInt("CountdownRedPacketState", 4);
    }

    public void setLocation(String orderLocation) {
        // The store is written before the cache is cleared, so the next getLocation builds from
        // the new text.
        putString("orderlocation", orderLocation);
        location = null;
    }

    public int getDirectionalOrderAddressRange() {
        // Returns 5 when unset, the same value resetOrderInfo writes.
        return getInt("DirectionalOrderAddressRange", 5);
    }

    public void setRedPacketCountdownMoney(String redPacketCountdownMoney) {
        putString("RedPacketCountdownMoney", redPacketCountdownMoney);
    }

    public int getDirectedOrderState() {
        return getInt("DirectedOrderState", 0);
    }

    public void setRedPacketCountdownTime(int redPacketCountdownTime) {
        putInt("RedPacketCountdownTime", redPacketCountdownTime);
    }

    public String getDirectionalOrderAddress() {
        return getString("DirectionalOrderAddress", "");
    }

    public void setShowMarketDetailDialog(boolean showMarketDetailDialog) {
        this.showMarketDetailDialog = showMarketDetailDialog;
        putBoolean("ShowMarketDetailDialog", showMarketDetailDialog);
    }

    public String getDirectionalOrderLocation() {
        return getString("DirectionalOrderLocation", "");
    }

    public void setStartWorkPhoto(int startWorkPhoto) {
        this.startWorkPhoto = startWorkPhoto;
        putInt("StartWorkPhoto", startWorkPhoto);
    }

    public int getGoingOrderServiceType() {
        return goingOrderServiceType = getInt("GoingOrderServiceType", 0);
    }

    public void setThawTime(String thawTime) {
        this.thawTime = thawTime;
        putString("ThawTime", thawTime);
    }

    public GroupInfo getGroupInfoModel() {

        if (groupInfo == null) {
            // The returned object is always the one created here, filled in by GroupInfo.parseGroup
            // from the stored "GroupInfoModel" text.
            groupInfo = new GroupInfo();
            String json = getString("GroupInfoModel", "");
            GroupInfo.parseGroup(groupInfo, json);
        }
        return groupInfo;
    }

    /**
     * 订单列表第三种模式标签
     */
    public void setThirdBottomTip(boolean isShow) {
        // Stores the current DateUtil.formatNow(3) text to show the tip, or "" to hide it;
        // isThirdBottomTip compares against that text.
        if (isShow) {
            putString("thirdBottomTip", DateUtil.formatNow(3));
        } else {
            putString("thirdBottomTip", "");
        }
    }

    public String getGroupUrl() {
        return groupUrl = getString("GroupUrl", "");
    }

    public void setUserTransportId(int value) {
        putInt("userTransportId", value);
    }

    public String getImRedPacketPayType() {
        return imRedPacketPayType = getString("IMRedPacketPayType", "");
    }

    public void setUserTransportName(String value) {
        putString("userTransportName", value);
    }

    public int getIsInterceptPushOrder() {
        return isInterceptPushOrder = getInt("IsInterceptPushOrder", 0);
    }

    public void setTryRegOrderChance(int value) {
        putInt("TryRegOrderChance", value);
    }

    public int getIsJumpTakeUpOrderSet() {
        // Returns 0 when unset; getShowOrderSetting turns a 1 here into 0.
        return isJumpTakeUpOrderSet = getInt("IsJumpTakeUpOrderSet", 0);
    }

    public void setUploadLocationType(int uploadLocationType) {
        this.uploadLocationType = uploadLocationType;
        putInt("UploadLocattionType", uploadLocationType);
    }

    /**
     * 首页引导页状态，1为已显示
     */
    public int getGuideState() {
        return getInt("GuideState", 0);
    }

    // 锁屏下后台运行 0 关 1 开
    public int getLockScreenRunning() {
        return getInt("LockScreenRunning", 0);
    }

    public void setLockScreenRunning(int lockScreenRunning) {
        putInt("LockScreenRunning", lockScreenRunning);
    }

    // 已弹出过等级分享弹窗的等级
    public String getDriverLevelFlag() {
        return getString("DriverLevelFlag", "");
    }

    public void setDriverLevelFlag(String level) {
        putString("DriverLevelFlag", level);
    }

    public boolean isPraiseShown() {
        return getBoolean("PraiseShown", false);
    }

    public void setPraiseShown(boolean shown) {
        putBoolean("PraiseShown", shown);
    }

    /** 推送方式 (AndroidOrderPush, stored at login). */
    public int getPushSwitch() {
        return getInt("PushSwitch", 0);
    }

    public void setPushSwitch(int pushSwitch) {
        putInt("PushSwitch", pushSwitch);
    }
    /**
     * Like workType, buttonType and orderStatus below, an in-memory public field with no store
     * key, so its value is lost with the instance.
     */
    public int groupRole = 0;

    public void setDoneCount(int doneCount) { putInt("DoneCount", doneCount); }
    public int getDoneCount() { return getInt("DoneCount", 0); }
    public int workType;
    /** 显示接单设置: 1 unless the driver skips the order setting (IsJumpTakeUpOrderSet 1). */
    public int getShowOrderSetting() {
        return getIsJumpTakeUpOrderSet() == 1 ? 0 : 1;
    }

    public int buttonType;
    public int orderStatus;
}
