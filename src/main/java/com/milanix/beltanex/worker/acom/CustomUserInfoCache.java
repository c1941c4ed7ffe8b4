/*
 * Keeps per-account worker state and server-sent display settings in a key-value store, with one
 * store for each type value passed to the constructor. Each setter writes its value under a fixed
 * key, and each getter reads that key back with a default. Several getters also copy the result
 * into a field of the same name, so the field holds whatever was last read or written through this
 * object. Two values are decoded on read: the signing list from a JSON array, and the state action
 * from a JSON object whose countdown decides whether its nested Next object is returned instead.
 * Message counts and login popover counts use keys built from the current user, so their keys
 * differ from user to user.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.CommonUtils;
import com.milanix.beltanex.worker.bean.ConfigNode;
import com.milanix.beltanex.worker.bean.QuadStringBean;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.logger.Logger;
import storage.kv.KvStore;

public class CustomUserInfoCache extends KvStore {

    /**
     * Mirror of the stored GoingOrderNum value, refreshed by its getter and setter; the getter
     * never falls back to it.
     */
    private int goingOrderNum = 0;

    /**
     * Unlike the other mirrors, this field is the default passed to getInt in getAccountState, so
     * when the key is absent the last value set or read in memory is returned.
     */
    private int accountState = 0;

    int startWorkState;

    String totalFinishMoney;

    String driverFace;

    private String onlineTime;

    /**
     * Stored under its own long key, apart from the OnlineTime string; nothing in this class
     * converts one into the other.
     */
    private long onlineTimeInt = 0;

    int todayFinishNum;

    /**
     * The store name is custom_user_info followed by type, e.g. type 2 opens custom_user_info2, so
     * values stored under one type are not seen through another.
     */
    public CustomUserInfoCache(Context context, int type) {
        super(context, "custom_user_info" + type);
    }

    /**
     * Copies seven string fields from a JSON object into a ConfigNode, reusing its setters for
     * other keys: Content goes to the icon URL, BtnTxt to the label, Icon to the badge and
     * CountdownTime to the color. Missing keys become empty strings through optString. Malformed
     * or empty JSON is caught and yields null, which callers must handle.
     */
    private ConfigNode parseStateActionBean(String json) {
        try {
            ConfigNode actionData = new ConfigNode();
            JSONObject jsonObject = new JSONObject(json);
            actionData.setTitle(jsonObject.optString("Title"));
            actionData.setSubtitle(jsonObject.optString("SubTitle"));
            actionData.setIconUrl(jsonObject.optString("Content"));
            actionData.setTargetUrl(jsonObject.optString("Url"));
            actionData.setLabel(jsonObject.optString("BtnTxt"));
            actionData.setBadge(jsonObject.optString("Icon"));
            actionData.setColor(jsonObject.optString("CountdownTime"));
            return actionData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key joins the user id, the popover index and the current time formatted by
     * DateUtil.formatNow(3), so when that formatted value changes the key changes and the stored
     * count reads as 0 again. For user 42 and index 1 the key starts with
     * LoginPopoverPromptCount421.
     */
    private String loginPopoverPromptKey(String userId, int index) {
        return "LoginPopoverPromptCount" + userId + index + DateUtil.formatNow(3);
    }

    public String getMiddleCarouselList() {
        return getString("MiddleCarouselList", "");
    }

    /**
     * Reads through to the store on every call and refreshes the field, so the field only matters
     * between calls.
     */
    public String getOnlineTime() {
        this.onlineTime = getString("OnlineTime", "");
        return this.onlineTime;
    }

    public long getOnlineTimeInt() {
        this.onlineTimeInt = getLong("OnlineTimeInt", 0);
        return this.onlineTimeInt;
    }

    public String getRealPersonTopTip() {
        return getString("RealPersonTopTip", "");
    }

    public String getRealPersonVerifyList() {
        return getString("RealPersonVerifyList", "");
    }

    public String getSidebar() {
        return getString("Sidebar", "");
    }

    public String getSignNav() {
        return getString("SignNav", "");
    }

    /**
     * Defaults to 1, not 0, when no version has been stored.
     */
    public int getVersion() {
        return getInt("Version", 1);
    }

    /**
     * Returns a new list on every call, empty when nothing is stored or the text is not a JSON
     * array. Each object's Title, Content, Url and BtnTxt fill first, second, third and fourth. If
     * an element is not an object, parsing stops there and the items already added are still
     * returned.
     */
    public List<QuadStringBean> getSigningList() {
        List<QuadStringBean> result = new ArrayList<>();
        String str = getString("SigningList", "");
        if (CommonUtils.isNotEmpty(str)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    QuadStringBean signingBean = new QuadStringBean();
                    signingBean.setFirst(jSONObject.optString("Title"));
                    signingBean.setSecond(jSONObject.optString("Content"));
                    signingBean.setFourth(jSONObject.optString("BtnTxt"));
                    signingBean.setThird(jSONObject.optString("Url"));
                    result.add(signingBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public int getStartWorkState() {
        startWorkState = getInt("StartWorkState", 0);
        return startWorkState;
    }

    /**
     * Returns null when nothing is stored or parsing fails. The CountdownTime value, held in the
     * color slot, is parsed as a deadline and compared with the server time from AppUtils rather
     * than the device clock.
     */
    public ConfigNode getStateAction() {
        String str = getString("StateAction", "");
        if (!CommonUtils.isNotEmpty(str))
            return null;
        try {
            ConfigNode curData = parseStateActionBean(str);
            if (curData != null) {
                String endTime = curData.getColor();
                if (!TextUtils.isEmpty(endTime)) {
                    long serverTime = AppUtils.getServerTime(AppUtils.getUuApplication(context));
                    long endTimeStamp = DateUtil.parseTimeMillis(0, endTime);
                    // once the countdown has run out, the "Next" action replaces the current one
                    if (endTimeStamp - serverTime <= 0) {
                        // The stored text is parsed again to reach Next. A missing or empty Next
                        // makes parseStateActionBean return null, so the expired current action is
                        // kept. With an end stamp of 1000 and a server time of 1500 the difference
                        // is -500, so Next is used if present.
                        JSONObject mainJsonObj = new JSONObject(str);
                        ConfigNode nextData = parseStateActionBean(mainJsonObj.optString("Next"));
                        if(nextData !=null){
                            curData = nextData;
                        }
                    }
                }
            }
            return curData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getTodayFinishNum() {
        this.todayFinishNum = getInt("TodayFinishNum", 0);
        return this.todayFinishNum;
    }

    public String getTotalFinishMoney() {
        // Defaults to the text 0.00 rather than an empty string when nothing is stored.
        totalFinishMoney = getString("TotalFinishMoney", "0.00");
        return totalFinishMoney;
    }

    /**
     * The key is the user extra value, then msg_num, then the type; for extra u7 and type 2 it is
     * u7msg_num2, so counts are kept apart per user extra and message type. setMsgNum builds the
     * same key.
     */
    public int getMsgNum(int msgType) {
        return getInt(BaseUserInfoAccessor.getUserExtra() +"msg_num"+msgType,0);
    }

    public void setAccountState(int accountState) {
        putInt( "accountState", accountState);
        this.accountState = accountState;
    }

    public void setActivityCenterNum(int value) {
        putInt( "ActivityCenterNum", value);
    }

    public void setActivityNote(String value) {
        putString( "activityNote", value);
    }

    public void setActivityUrl(String value) {
        putString( "activityUrl", value);
    }

    public void setClassroomSidebar(String value) {
        putString( "ClassroomSidebar", value);
    }

    public void setDriverFace(String value) {
        putString( "DriverFace", value);
        this.driverFace = value;
    }

    public void setGoingOrderNum(int goingOrderNum) {
        this.goingOrderNum = goingOrderNum;
        putInt( "GoingOrderNum", goingOrderNum);
    }

    public void setIsForceAssign(int is_force_assign) {
        putInt( "IsForceAssign", is_force_assign);
    }

    public void setIsSuperMan(String value) {
        putString( "IsSuperMan", value);
    }

    /**
     * Keeps the stored time from moving backwards. When the new and stored values are both
     * non-empty and both parse, the new value is written only if it is strictly later, so an equal
     * or earlier time is logged and dropped. If either value is empty, or either parse yields
     * null, the new value is written as is, so an empty value overwrites the stored one.
     */
    public void setLastWorkTime(String currentWorkTime) {
        String str = getLastWorkTime();
        if (!TextUtils.isEmpty(currentWorkTime) && !TextUtils.isEmpty(str)) {
            Date curWorkTime = DateUtil.parseDateOrNow(0, str, false);
            Date newWorkTime = DateUtil.parseDateOrNow(0, currentWorkTime, false);
            if (newWorkTime != null && curWorkTime != null) {
                if (newWorkTime.after(curWorkTime)) {
                    putString("LastWorkTime", currentWorkTime);
                } else {
                    Logger.verboseWithTag("Lyb", "上线时间不是最新的");
                }
            } else {
                putString("LastWorkTime", currentWorkTime);
            }
        } else {
            putString( "LastWorkTime", currentWorkTime);
        }
    }

    public void setLoginJumpPageUrl(String value) {
        putString( "loginJumpPageUrl", value);
    }

    public void setLoginJumpPromptList(String value) {
        putString( "LoginJumpPromptList", value);
    }

    /**
     * Uses the same date-dependent key as getLoginPopoverPromptCount, so a count set now is read
     * back only while the formatted time part stays the same.
     */
    public void setLoginPopoverPromptCount(int index, int count) {
        putInt(loginPopoverPromptKey(BaseUserInfoAccessor.getUserId() ,index),count);
    }

    public void setMiddleCarouselList(String value) {
        putString( "MiddleCarouselList", value);
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
        putString("OnlineTime", onlineTime);
    }

    public void setOnlineTimeInt(long onlineTimeInt) {
        this.onlineTimeInt = onlineTimeInt;
        putLong("OnlineTimeInt", onlineTimeInt);
    }

    public void setRealPersonTopTip(String value) {
        putString( "RealPersonTopTip", value);
    }

    public void setRealPersonVerifyList(String value) {
        putString( "RealPersonVerifyList", value);
    }

    public void setSidebar(String value) {
        putString( "Sidebar", value);
    }

    public void setSignNav(String value) {
        putString( "SignNav", value);
    }

    public void setVersion(int value) {
        putInt( "Version", value);
    }

    public void setSigningList(String signingList) {
        putString( "SigningList", signingList);
    }

    public void setStartWorkState(int start_work_state) {
        putInt( "StartWorkState", start_work_state);
        this.startWorkState = start_work_state;
    }


    public int getAccountState() {
        accountState = getInt("accountState", accountState);
        return accountState;
    }

    public void setStateAction(String content) {
        putString( "StateAction", content);
    }

    public int getActivityCenterNum() {
        return getInt( "ActivityCenterNum", 0);
    }

    public void setTodayFinishNum(int value) {
        putInt( "TodayFinishNum", value);
        this.todayFinishNum = value;
    }

    public String getActivityNote() {
        return getString("activityNote", "");
    }

    public void setTotalFinishMoney(String value) {
        putString( "TotalFinishMoney", value);
        this.totalFinishMoney = value;
    }

    public String getActivityUrl() {
        return getString("activityUrl", "");
    }

    public void setMsgNum(int msgType, int count) {
        putInt( BaseUserInfoAccessor.getUserExtra() + "msg_num" + msgType, count);
    }

    public String getClassroomSidebar() {
        return getString("ClassroomSidebar", "");
    }

    public String getDriverFace() {
        driverFace = getString("DriverFace", "");
        return driverFace;
    }

    public int getGoingOrderNum() {
        this.goingOrderNum = getInt("GoingOrderNum", 0);
        return this.goingOrderNum;
    }

    public int getIsForceAssign() {
        return getInt("IsForceAssign", 0);
    }


    public String getIsSuperMan() {
        return getString("IsSuperMan", "");
    }

    public String getLastWorkTime() {
        return getString("LastWorkTime", "");
    }

    public String getLoginJumpPageUrl() {
        return getString("loginJumpPageUrl", "");
    }

    public String getLoginJumpPromptList() {
        return getString("LoginJumpPromptList", "");
    }

    public int getLoginPopoverPromptCount(int index) {
        return getInt(loginPopoverPromptKey(BaseUserInfoAccessor.getUserId() ,index),0);
    }
    /**
     * These fields, like status, orderState and testType below, are not backed by the store. Their
     * getters return the in-memory values, which start at 0 or null for each new instance.
     */
    private int rateSwitch;
    private int newSignType;
    private int orderWorkMode;
    private String pausedReason;
    public String currentOrder;

    /**
     * Public and not persisted; it starts as an empty string for every instance.
     */
    public String baseUserInfoConfig = "";
    public int getRateSwitch() { return rateSwitch; }
    public int getNewSignType() { return newSignType; }
    public int getOrderWorkMode() { return orderWorkMode; }
    public String getPausedReason() { return pausedReason; }
    private int status = 0;

    public int getStatus() {
        return status;
    }

    /**
     * The token is persisted under the key token with an empty default, so an absent token reads
     * as an empty string.
     */
    public String getToken() {
        return getString("token", "");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    private int orderState;

    public int getOrderState() {
        return orderState;
    }

    /** 1 or 3 marks a test account (debug items shown); nothing sets it yet. */
    private int testType = 0;

    public int getTestType() {
        return testType;
    }
}
