/*
 * Resolves per-city worker rules from two sources: a city table behind CityDatabaseHelper, which
 * maps a name (with an optional parent name) to a city id, and one WorkerConfig store per city id,
 * held in an in-memory cache keyed by the id's decimal text. Name-based lookups first turn the
 * name into an id through the helper. findItemRules then picks that city's config or falls back to
 * the shared "0" config. The class's own "BaseCityConfig" store keeps three scalar settings: the
 * daily modify limit, the range list and the directed-order display flag.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.beltanex.worker.CityDatabaseHelper;
import com.milanix.beltanex.worker.CityDatabaseHelper.CityBean;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import utils.logger.Logger;

import java.util.HashMap;
import java.util.List;

import storage.kv.KvStore;

/**
 * 城市配置
 */
public class CityRuleConfig extends KvStore {

    private CityDatabaseHelper ruleHelper;
    /**
     * WorkerConfig per city id text. Entries are never removed, so a config admitted once is
     * reused for the life of this object; key "0" holds the fallback.
     */
    private HashMap<String, WorkerConfig> itemRulesCache = new HashMap<>();


    public CityRuleConfig(Context context) {
        super(context, "BaseCityConfig");
        ruleHelper = new CityDatabaseHelper(context);
    }

    /**
     * Always returns a config. Example: cityId 5 not yet cached builds WorkerConfig "5". If its
     * "isCreate" flag is false it is dropped and the "0" config is returned, and since nothing was
     * cached the "5" store is checked again on the next call. Id 0 goes straight to the fallback,
     * which is created and cached with no isCreate check.
     */
    private WorkerConfig findItemRules(int cityId) {
        WorkerConfig workerConfig = null;
        if (cityId != 0) {
            workerConfig = itemRulesCache.get(String.valueOf(cityId));
            if (workerConfig == null) {
                workerConfig = new WorkerConfig(context, String.valueOf(cityId));
                if (workerConfig.getBoolean("isCreate", false)) {
                    itemRulesCache.put(String.valueOf(cityId), workerConfig);
                } else {
                    workerConfig = null;
                }
            }
        }

        if (workerConfig == null) {
            workerConfig = itemRulesCache.get("0");
        }

        if (workerConfig == null) {
            workerConfig = new WorkerConfig(context, "0");
            itemRulesCache.put("0", workerConfig);
        }
        return workerConfig;
    }


    /**
     * Caches the config under cityId exactly as given, so findItemRules shares it only when the
     * text equals String.valueOf of the id, e.g. "12" but not "012". An empty id or item leaves
     * everything untouched.
     */
    public void saveItemRule(String cityId, String ruleItem) {
        if (TextUtils.isEmpty(ruleItem) || TextUtils.isEmpty(cityId)) {
            return;
        }
        WorkerConfig rule = itemRulesCache.get(cityId);
        if (rule == null) {
            rule = new WorkerConfig(context, cityId);
            itemRulesCache.put(cityId, rule);
        }
        rule.updatePriceRuleItem(ruleItem);
    }


    public void setDayLimitModifyNums(int dayLimitModifyNums) {
        putInt("DayLimitModifyNums", dayLimitModifyNums);
    }

    public void setRangeList(String rangeList) {
        putString("RangeList", rangeList);
    }

    public void setIsShowDirectedOrder(int isShow) {
        putInt("IsShowDirectedOrder", isShow);
    }

    public boolean matchRanges(List<CityBean> cities) {
        if (ruleHelper != null) {
            return ruleHelper.saveCities(cities);
        }
        return false;
    }

    public int getDayLimitModifyNums() {
        return getInt("DayLimitModifyNums", 3);
    }

    public String getRangeList() {
        return getString("RangeList", "");
    }

    public int getIsShowDirectedOrder() {
        return getInt("IsShowDirectedOrder", 0);
    }

    public CityBean findCityRuleById(int cityId) {
        return ruleHelper.findCityById(cityId);
    }

    /**
     * Never returns null: a city the helper cannot find yields a new bean carrying only the two
     * names.
     */
    public CityBean findCityRuleByKey(String cityName, String parentName) {
        CityBean cityBean = ruleHelper.findCityByName(cityName, parentName);
        if (cityBean == null) {
            cityBean = new CityBean();
            cityBean.setCityName(cityName);
            cityBean.setParentCityName(parentName);
        }
        return cityBean;
    }

    public String getCityRuleName(String cityName, String parentName) {
        CityBean city = findCityRuleByKey(cityName, parentName);
        if (city == null) {
            city = new CityBean();
            city.setCityName(cityName);
        }
        return city.getCityName();
    }

    /**
     * A zero id is first resolved by name with an empty parent. If that finds nothing the id stays
     * 0 and the fallback rules are used.
     */
    public WorkerConfig getItemRules(String cityName, int cityId) {
        if (cityId == 0) {
            CityBean c = ruleHelper.findCityByName(cityName, "");
            if (c != null) {
                cityId = c.getCityId();
            }
        }
        return findItemRules(cityId);
    }

    public WorkerConfig getItemRulesByKey(String cityName, String parentName) {
        CityBean c = ruleHelper.findCityByName(cityName, parentName);
        int cityId = 0;
        if (c != null) {
            cityId = c.getCityId();
        }
        return findItemRules(cityId);
    }

    /**
     * 这是当前的规则
     */
    public CityBean getCurrentCityRule() {
        // Refreshes user info first so the accessor calls below read the latest city name and id.
        AppUtils.getUuApplication(context).refreshUserInfo();
        String cityName = BaseUserInfoAccessor.getCityName();
        int cityId = BaseUserInfoAccessor.getUserStatus();
        CityBean city = null;
        if (cityId != 0) {
            city = findCityRuleById(cityId);
        } else {
            city = findCityRuleByKey(cityName, "");
        }
        // Only the id branch can reach here with null, since findCityRuleByKey always returns a
        // bean; the fallback keeps both accessor values.
        if (city == null) {
            city = new CityBean();
            city.setCityId(cityId);
            city.setCityName(cityName);
        }
        return city;
    }

    public WorkerConfig getCurrentItemRules() {
        AppUtils.getUuApplication(context);
        return getItemRules(BaseUserInfoAccessor.getCityName(), BaseUserInfoAccessor.getUserStatus());
    }

    public boolean isCurrentItemEnabled() {
        AppUtils.getUuApplication(context);
        return isItemEnabled(BaseUserInfoAccessor.getCityName(), BaseUserInfoAccessor.getUserStatus());
    }

    /**
     * Enabled means the resolved config's isOpenUserDriverChat value is exactly 1; any other value
     * gives false.
     */
    public boolean isItemEnabled(String cityName, int cityId) {

        WorkerConfig config = getItemRules(cityName, cityId);
        if (config != null) {

            return config.isOpenUserDriverChat() == 1;
        } else {
            Logger.infoWithTag("Finals", "itemRulesModels== NULL");
        }
        return false;
    }
    public final ConfigInfo configInfo = new ConfigInfo();
    /** The hall's grab mode: the driver's order broadcast state (BroadcastOrderState), which the grab settings read as
     * grab enabled. */
    public OrderSettingInfo getOrderSettingInfo() {
        OrderSettingInfo info = new OrderSettingInfo();
        // Both fields get the same broadcast order state. A fresh object is built on every call,
        // so changing it writes nothing back.
        info.grabEnabled = info.grabMode = AppServices.getBaseUserInfoConfig().getBroadcastOrderState();
        return info;
    }

    public static class ConfigInfo { public String xiaoYouConfig = ""; }

    public static class OrderSettingInfo { public int grabEnabled; public int grabMode; }
}
