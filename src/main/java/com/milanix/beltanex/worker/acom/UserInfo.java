/*
 * Keeps the logged-in user's account data in the "BaseUserInfo1" store. Ids, type codes and flags
 * use plain keys, while phone, token, password, names and keys go through the secret-string
 * accessors. Numeric and plain-string getters re-read the store on each call. The secret-string
 * getters cache their value in a field and read the store only when that field is unset. reload
 * refreshes the store and then re-reads phone, password and token, so those caches match the
 * reloaded data.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import storage.kv.KvStore;

public class UserInfo extends KvStore {

    /**
     * Mirror fields of the stored values. Getters overwrite most of them on every call; only the
     * secret-string ones are read back as a cache.
     */
    private String uUserId = "0";
    private String token = null;
    private String password = "";
    private String userPhone = null;
    int userCityId = 0;
    private String driverName = "";
    private String cityName = "";
    private String centerCode = null;
    private int bType = 0; // 用户大分类
    private int isSetPayPwd = 0;
    private int cityConfigVer = -1;
    private String registrationTime;
    private String newKey = null;

    public UserInfo(Context context) {
        super(context, "BaseUserInfo1");
    }

    public int getUserCityId() {
        return userCityId = getInt("UserCityId", 0);
    }

    public String getUUserId() {
        return uUserId = getString("UUserId", "0");
    }

    public String getUserPhone() {
        // null means not yet loaded. Once read, even as "", the value stays cached until
        // setUserPhone or reload. The same holds for token; centerCode and newKey stay cached
        // until their setters.
        if (userPhone == null) {
            userPhone = getSecretString("userPhone", "");
        }
        return userPhone;
    }

    @Override
    public void reload() {
        // The store must reload before the caches are cleared and re-read, otherwise the three
        // getters would cache the old values again. The city and driver name fields keep any text
        // they already hold.
        super.reload();
        userPhone = null;
        password = "";
        token = null;
        getUserPhone();
        getPassword();
        getToken();
    }

    public void setBType(int bType) {
        this.bType = bType;
        putInt("BType", bType);
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
        putSecretString("CenterCode", centerCode);
    }

    public void setCityConfigVer(int cityConfigVer) {
        this.cityConfigVer = cityConfigVer;
        putInt("CityConfigVer", cityConfigVer);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        putSecretString("CityName", cityName);
    }

    public void setCommunityServiceSwitch(int communityServiceSwitch) {
        putInt("CommunityServiceSwitch", communityServiceSwitch);
    }

    public void setCustomerServiceType(int customerServiceType) {
        putInt("customerServiceType", customerServiceType);
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
        putSecretString("DriverName", driverName);
    }

    /**
     * 货运账号身份认证信息
     */
    public void setFreightIdentity(int freightIdentity) {
        putInt("FreightIdentity", freightIdentity);
    }

    public void setIsSetPayPwd(int isSetPayPwd) {
        this.isSetPayPwd = isSetPayPwd;
        putInt("IsSetPayPwd", isSetPayPwd);
    }

    public void setJobNumber(String jobNumber) {
        putString("JobNumber", jobNumber);
    }

    public void setNewKey(String newKey) {
        this.newKey = newKey;
        putSecretString("newKey", newKey);
    }

    public void setPassword(String p) {
        this.password = p;
        putSecretString("Password", p);
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
        putString("RegistrationTime", registrationTime);
    }

    public void setToken(String t) {
        this.token = t;
        putSecretString("token", t);
    }

    public void setUserCityId(int userCityId) {
        this.userCityId = userCityId;
        putInt("UserCityId", userCityId);
    }


    public void setUUserId(String uUserId) {
        this.uUserId = uUserId;
        putString("UUserId", uUserId);
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        putSecretString("userPhone", userPhone);
    }


    public int getBType() {
        // With nothing stored this returns 10, not the field's starting 0.
        return bType = getInt("BType", 10);
    }

    public String getCenterCode() {
        if (centerCode == null) {
            centerCode = getSecretString("CenterCode", "");
        }
        return centerCode;
    }

    public int getCityConfigVer() {
        // Returns -1 until a version has been stored.
        return cityConfigVer = getInt("CityConfigVer", -1);
    }

    /**
     * Unlike phone and token, an empty cached name is read from the store again on every call, so
     * a stored name shows up as soon as it exists. Driver name and password follow the same rule.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(cityName)) {
            cityName = getSecretString("CityName", "");
        }
        return cityName;
    }

    public int getCommunityServiceSwitch() {
        return getInt("CommunityServiceSwitch", 0);
    }

    public int getCustomerServiceType() {
        return getInt("customerServiceType", -1);
    }

    public String getDriverName() {
        if (TextUtils.isEmpty(driverName)) {
            driverName = getSecretString("DriverName", "");
        }
        return driverName;
    }

    public int getFreightIdentity() {
        return getInt("FreightIdentity", 0);
    }

    public int getIsSetPayPwd() {
        // The fallback is the in-memory field. A fresh instance with nothing stored returns 0, and
        // after setIsSetPayPwd the two already agree.
        return isSetPayPwd = getInt("IsSetPayPwd", isSetPayPwd);
    }

    public String getJobNumber() {
        return getString("JobNumber", "");
    }

    public String getNewKey() {
        if (newKey == null) {
            newKey = getSecretString("newKey", "");
        }
        return newKey;
    }

    public String getPassword() {
        if (TextUtils.isEmpty(password)) {
            password = getSecretString("Password", "");
        }
        return password;
    }

    public String getRegistrationTime() {
        return registrationTime = getString("RegistrationTime", "");
    }

    public String getToken() {
        if (token == null) {
            token = new String(getSecretString("token", ""));
        }
        return token;
    }

    /**
     * Held only in memory; no setter or store key backs it.
     */
    public String leaveCountText = "";
    private int authMode;

    public int getAuthMode() { return authMode; }
}
