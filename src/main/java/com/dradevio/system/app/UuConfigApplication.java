/*
 * Base Application that owns lazily built preference and cache holders for the rest of the app
 * and, on startup, gives each non-main process its own WebView data directory. Each getter checks
 * its field and constructs the holder with this application on first use, so most holders are one
 * instance per application object. getCurrentCache differs by keeping one AdvertConfigPrefs per
 * user level, and getSessionHolder rebuilds its cache when the stored user id changes. Several
 * getters are aliases that return another getter's instance, and field names often do not match
 * the type they hold, so go by the types.
 */
package com.dradevio.system.app;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.milanix.beltanex.worker.CityDatabaseHelper;
import com.milanix.beltanex.worker.acom.AdPrefs;
import com.milanix.beltanex.worker.acom.AppPrefs;
import com.milanix.beltanex.worker.acom.AdvertConfigPrefs;
import com.milanix.beltanex.worker.acom.CityRuleConfig;
import com.milanix.beltanex.worker.acom.CustomUserInfoCache;
import com.milanix.beltanex.worker.acom.DispatchPrefs;
import com.milanix.beltanex.worker.acom.DriverAbnormalRulePrefs;
import com.milanix.beltanex.worker.acom.HallConfig;
import com.milanix.beltanex.worker.acom.LocationBean;
import com.milanix.beltanex.worker.acom.LocationCache;
import com.milanix.beltanex.worker.acom.LastAssignOrderConfig;
import com.milanix.beltanex.worker.acom.PreferenceStore;
import com.milanix.beltanex.worker.acom.RecommendConfigCache;
import com.milanix.beltanex.worker.acom.RouteHolder;
import com.milanix.beltanex.worker.acom.AppHolder;
import com.milanix.beltanex.worker.acom.TempUserInfo;
import com.milanix.beltanex.worker.acom.UpgradePrefs;
import com.milanix.beltanex.worker.acom.UserInfo;
import com.milanix.beltanex.worker.acom.UserLocalConfig;
import com.milanix.beltanex.worker.acom.UserProfile;
import com.milanix.beltanex.worker.acom.VoiceListPrefs;
import com.dradevio.system.FixConfig;

import java.util.HashMap;
import java.util.Map;

import process.ProcessNameUtils;

public class UuConfigApplication extends MultiDexApplication {

    LocationBean lastLocalBean = null;

    private DispatchPrefs dispatchPrefs;

    LocationBean localBean = null;

    private CustomUserInfoManager customUserInfoCache;

    VoiceListPrefs appHolder;

    UserLocalConfig statusCache = null;

    FixConfig systemConfig = null;

    /**
     * One AdvertConfigPrefs per user level, keyed by BaseUserInfoAccessor.getUserLevel() and
     * filled by getCurrentCache.
     */
    Map<Integer, AdvertConfigPrefs> fragmentCache = new HashMap<>();

    private TempUserInfo tempUserInfo = null;

    HallConfig dataCache = null;

    LastAssignOrderConfig cacheManager = null;

    AppHolder sessionHolder = null;

    LocationCache locationCache = null;

    /**
     * Backs getOrderCache and its alias getBaseCityConfig.
     */
    private CityRuleConfig cityRuleConfig;

    UserProfile orderCache = null;

    private UpgradePrefs upgradePrefs;

    private PreferenceStore preferenceStore;

    RecommendConfigCache recommendConfigCache = null;

    private RouteHolder routeHolder;

    /**
     * Read through getBridgeHolder; UuApplication.refreshUserInfo reloads this instance in place.
     */
    UserInfo bridgeHolder = null;

    private AdPrefs adPrefs = null;

    private AppPrefs appPrefs = null;

    private CityDatabaseHelper cityDatabaseHelper = null;

    private DriverAbnormalRulePrefs abnormalRuleConfig = null;


    /**
     * 标记WebView
     */
    private void configWebView() {
        // Applies only on API 28 and later, and only outside the main process. Android does not
        // let several processes share one WebView data directory, so each other process gets a
        // suffix equal to its process name. Any failure is printed and startup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                if (!ProcessNameUtils.isMainProcess(this)) {
                    // API 28 后， WebView 设置之前必须调用
                    WebView.setDataDirectorySuffix(ProcessNameUtils.getProcessName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RouteHolder getRouteHolder() {
        if (routeHolder == null) {
            routeHolder = new RouteHolder(this);
        }
        return routeHolder;
    }

    public AdPrefs getAcomHolderA() {
        if (adPrefs == null) {
            adPrefs = new AdPrefs(this);
        }
        return adPrefs;
    }

    public UpgradePrefs getAcomHolderB() {
        if (upgradePrefs == null) {
            upgradePrefs = new UpgradePrefs(this);
        }
        return upgradePrefs;
    }

    /**
     * The lookup follows the level current at call time. For example, at level 3 the first call
     * builds and stores AdvertConfigPrefs(this, 3), and later calls at level 3 reuse it; after the
     * level changes to 10, a different entry is returned.
     */
    public AdvertConfigPrefs getCurrentCache() {
        int level = BaseUserInfoAccessor.getUserLevel();
        AdvertConfigPrefs cache = fragmentCache.get(level);
        if (null == cache) {
            cache = new AdvertConfigPrefs(this, level);
            fragmentCache.put(level, cache);
        }
        return cache;
    }

    public HallConfig getDataCache() {
        if (dataCache == null) {
            dataCache = new HallConfig(this);
        }
        return dataCache;
    }

    public CityRuleConfig getOrderCache() {
        if (cityRuleConfig == null) {
            cityRuleConfig = new CityRuleConfig(this);
        }
        return cityRuleConfig;
    }


    public UserInfo getBridgeHolder() {
        if (bridgeHolder == null) {
            bridgeHolder = new UserInfo(this);
        }
        return bridgeHolder;
    }

    public DispatchPrefs getBridgeHolderH() {
        if (dispatchPrefs == null) {
            dispatchPrefs = new DispatchPrefs(this);
        }
        return dispatchPrefs;
    }

    public FixConfig getSystemConfig(){
        if(systemConfig == null){
            systemConfig = new FixConfig(this);
        }
        return systemConfig;
    }

    public CityDatabaseHelper getCityDatabaseHelper() {
        if (cityDatabaseHelper == null) {
            cityDatabaseHelper = new CityDatabaseHelper(this);
        }
        return cityDatabaseHelper;
    }

    public AppPrefs getBaseSystemConfig() {
        if (appPrefs == null) {
            appPrefs = new AppPrefs(this);
        }
        return appPrefs;
    }

    public LocationCache getLocationCache() {
        if (locationCache == null) {
            locationCache = new LocationCache(this);
        }
        return locationCache;
    }

    public PreferenceStore getStatusCache() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(this);
        }
        return preferenceStore;
    }

    /**
     * The UserProfile lives in the field named orderCache; getUserConfig and getBaseUserInfoConfig
     * return this same instance.
     */
    public UserProfile getFragmentCache() {
        if (orderCache == null) {
            orderCache = new UserProfile(this);
        }
        return orderCache;
    }

    /**
     * The cache is kept while the stored user id matches the one it was built with, and replaced
     * otherwise. For example, a cache built for user 123 is discarded on the first call after the
     * id becomes 456, and a fresh instance is built. TextUtils.equals treats two nulls as equal.
     */
    public RecommendConfigCache getSessionHolder() {
        if (recommendConfigCache == null) {
            recommendConfigCache = new RecommendConfigCache(this);
        } else if (!TextUtils.equals(BaseUserInfoAccessor.getUserId(), recommendConfigCache.getUserId())) {
            // 用户变化时重新创建
            recommendConfigCache = new RecommendConfigCache(this);
        }
        return recommendConfigCache;
    }

    /**
     * Alias of getSessionHolder, with the same user-change check.
     */
    public RecommendConfigCache getBaseUserWenAnConfig() {
        return getSessionHolder();
    }

    /**
     * The manager is built once, and each call delegates by account index; what comes back for an
     * unknown index is up to CustomUserInfoManager.
     */
    public CustomUserInfoCache getCacheByIndex(int mAccountIndex) {
        if (null == customUserInfoCache) {
            customUserInfoCache = new CustomUserInfoManager(this);
        }
        return customUserInfoCache.getCustomUserInfo(mAccountIndex);
    }

    /**
     * Built with the name Last_Local_Bean, so it is a separate LocationBean from the default one
     * in localBean.
     */
    public LocationBean getLastLocalBean() {
        if (lastLocalBean == null) {
            lastLocalBean = new LocationBean(this, "Last_Local_Bean");
        }
        return lastLocalBean;
    }

    /**
     * Parent setup runs first, then the WebView directory suffix, which must be set before any
     * WebView is created in this process; UuApplication.onCreate reaches this before its own
     * initialisation.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        configWebView();
    }

    public DriverAbnormalRulePrefs getAbnormalRuleConfig() {
        if (abnormalRuleConfig == null) {
            abnormalRuleConfig = new DriverAbnormalRulePrefs(this);
        }
        return abnormalRuleConfig;
    }

    public UserProfile getBaseUserInfoConfig() {
        return getFragmentCache();
    }

    public UserProfile getUserConfig() {
        return getFragmentCache();
    }

    /**
     * Alias of getDataCache, returning the same HallConfig.
     */
    public HallConfig getBaseAppConfig() {
        return getDataCache();
    }

    public CityRuleConfig getBaseCityConfig() {
        return getOrderCache();
    }

    public LocationBean getLocationBean() {
        return getLocalBean();
    }

    /**
     * Alias of getBaseSystemConfig; both return the AppPrefs held in appPrefs.
     */
    public AppPrefs getUrlConfig() {
        return getBaseSystemConfig();
    }

    /**
     * Default LocationBean, shared with getLocationBean and UuApplication.getLocation.
     */
    public LocationBean getLocalBean() {
        if (localBean == null) {
            localBean = new LocationBean(this);
        }
        return localBean;
    }

    private com.milanix.beltanex.worker.acom.SendTypeConfig sendTypeConfig;

    /**
     * The only synchronized getter in this class, so threads calling it at the same time get one
     * SendTypeConfig; it is built without the application context.
     */
    public synchronized com.milanix.beltanex.worker.acom.SendTypeConfig getSendTypeConfig() {
        if (sendTypeConfig == null) {
            sendTypeConfig = new com.milanix.beltanex.worker.acom.SendTypeConfig();
        }
        return sendTypeConfig;
    }

    public AppHolder getAppHolder() {
        if (sessionHolder == null) {
            sessionHolder = new AppHolder(this);
        }
        return sessionHolder;
    }

    public LastAssignOrderConfig getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new LastAssignOrderConfig(this);
        }
        return cacheManager;
    }

    public TempUserInfo getSettingsHolder() {
        if (tempUserInfo == null) {
            tempUserInfo = new TempUserInfo(this);
        }
        return tempUserInfo;
    }

    /**
     * Returns the UserLocalConfig held in the field named statusCache, while getStatusCache
     * returns a PreferenceStore instead.
     */
    public UserLocalConfig getTaskHolder() {
        if (statusCache == null) {
            statusCache = new UserLocalConfig(this);
        }
        return statusCache;
    }

    /**
     * The VoiceListPrefs sits in the field named appHolder, while getAppHolder returns an
     * AppHolder kept in sessionHolder.
     */
    public VoiceListPrefs getMainHolder() {
        if (appHolder == null) {
            appHolder = new VoiceListPrefs(this);
        }
        return appHolder;
    }

}
