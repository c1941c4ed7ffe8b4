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

    public RecommendConfigCache(Context paramContext) {
        super(paramContext, "base_user_wenAn_" + getFileSuffix(paramContext));
        init();
    }

    private static String getFileSuffix(Context paramContext) {
        return BaseUserInfoAccessor.getUserId();
    }

    private void init() {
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

    public void setRecommendDriverRule(String paramString) {
        recommendDriverRule = paramString;
        putString("RecommendDriverRule", paramString);
    }

    public void setRecommendDriverRuleInfo(String paramString) {
        recommendDriverRuleInfo = paramString;
        putString("RecommendDriverRuleInfo", paramString);
    }

    public void setRecommendDriverUrl(String paramString) {
        recommendDriverUrl = paramString;
        putString("recommendDriverUrl", paramString);
    }

    public void setRecommendUserRule(String paramString) {
        recommendUserRule = paramString;
        putString("RecommendUserRule", paramString);
    }

    public void setRecommendUserRuleInfo(String paramString) {
        recommendUserRuleInfo = paramString;
        putString("RecommendUserRuleInfo", paramString);
    }

    public void setRecommendUserUrl(String paramString) {
        recommendUserUrl = paramString;
        putString("recommendUserUrl", paramString);
    }
}
