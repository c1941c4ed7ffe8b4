/*
 * Caches recommendation texts and URLs in a key-value store named after the user who is current
 * when the object is built. Setters write both a field and the store. The rule and rule-info
 * getters read the store only while their field is empty, so after the first non-empty value they
 * serve the field. The URL getters read the store on every call.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import com.dradevio.system.app.BaseUserInfoAccessor;

import storage.kv.KvStore;

public class RecommendConfigCache  extends KvStore {

    private String recommendDriverUrl = "";

    private String recommendUserUrl = "";

    private String recommendDriverRule = "";
    private String recommendDriverRuleInfo = "";

    private String recommendUserRule = "";
    private String recommendUserRuleInfo = "";

    String userId;

    public RecommendConfigCache(Context context) {
        // The store name is base_user_wenAn_ followed by the user id at construction time, e.g. id
        // 42 gives base_user_wenAn_42. getFileSuffix is static because it runs as an argument
        // before the superclass constructor, and it ignores its context argument.
        super(context, "base_user_wenAn_" + getFileSuffix(context));
        init();
    }

    private static String getFileSuffix(Context context) {
        return BaseUserInfoAccessor.getUserId();
    }

    private void init() {
        // userId is captured once; if the current user changes later, this object still reports
        // the earlier id and still uses the store named after it.
        userId = getFileSuffix(context);
    }


    public String getRecommendDriverRule() {
        if (TextUtils.isEmpty(recommendDriverRule)) {
            recommendDriverRule = getString("RecommendDriverRule", "");
        }
        return recommendDriverRule;
    }

    public String getRecommendDriverRuleInfo() {
        if (TextUtils.isEmpty(recommendDriverRuleInfo)) {
            recommendDriverRuleInfo = getString("RecommendDriverRuleInfo", "");
        }
        return recommendDriverRuleInfo;
    }

    public String getRecommendDriverUrl() {
        recommendDriverUrl = getString("recommendDriverUrl", "");
        return recommendDriverUrl;
    }

    public String getRecommendUserRule() {
        if (TextUtils.isEmpty(recommendUserRule)) {
            recommendUserRule = getString("RecommendUserRule", "");
        }
        return recommendUserRule;
    }

    public String getRecommendUserRuleInfo() {
        if (TextUtils.isEmpty(recommendUserRuleInfo)) {
            recommendUserRuleInfo = getString("RecommendUserRuleInfo", "");
        }
        return recommendUserRuleInfo;
    }

    public String getRecommendUserUrl() {
        recommendUserUrl = getString("recommendUserUrl", "");
        return recommendUserUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setRecommendDriverRule(String value) {
        recommendDriverRule = value;
        putString("RecommendDriverRule", value);
    }

    public void setRecommendDriverRuleInfo(String value) {
        recommendDriverRuleInfo = value;
        putString("RecommendDriverRuleInfo", value);
    }

    public void setRecommendDriverUrl(String value) {
        recommendDriverUrl = value;
        putString("recommendDriverUrl", value);
    }

    public void setRecommendUserRule(String value) {
        recommendUserRule = value;
        putString("RecommendUserRule", value);
    }

    public void setRecommendUserRuleInfo(String value) {
        recommendUserRuleInfo = value;
        putString("RecommendUserRuleInfo", value);
    }

    public void setRecommendUserUrl(String value) {
        recommendUserUrl = value;
        putString("recommendUserUrl", value);
    }
}
