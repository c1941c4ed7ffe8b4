/*
 * Runs the worker login: it packs device and SIM details into a login request, posts it to the
 * base URL and, when the reply has a JSON Body, stores identity, token, account state, service
 * settings and push mode in the app caches. After saving, it starts follow-up requests: config
 * sync, customer type, a synchronous city-config refresh when the stored version differs, and a
 * config or role-type request chosen by user level. It then reports login analytics. onPostExecute
 * completes push registration on success, and onPrepare cancels every follow-up request.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.common.DeviceInfo;
import com.alvirel.common.FileTextUtils;
import com.alvirel.common.device.SimInfo;
import com.alvirel.net.NetConnection;
import com.alvirel.netlib.BaseNetConnection.NameValuePair;
import com.alvirel.netlib.BaseNetConnection.NetResult;
import com.alvirel.netlib.NetConnectionHelper;
import com.alvirel.netlib.NetConnectionHelper.NetCallback;
import com.alvirel.push.PushConfig;
import com.milanix.beltanex.worker.PushManager;
import com.milanix.beltanex.worker.acom.CustomUserInfoCache;
import com.milanix.beltanex.worker.acom.UserProfile;
import com.milanix.beltanex.worker.acom.WorkerConfig;
import com.milanix.beltanex.worker.global.TypeCodes;
import com.milanix.beltanex.worker.req.CityAreaReq;
import com.milanix.beltanex.worker.req.LoginReq;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.analyse.AnalyseManager;
import com.dradevio.net.base.CustomerTypeRequest;
import com.dradevio.net.base.CustomerTypeRequestBody;
import com.dradevio.net.driver.ConfigSyncRequest;
import com.dradevio.net.driver.ConfigSyncTask;
import com.dradevio.service.normal.NormalJobLauncher;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.util.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 登陆请求
 *
 */
public class LoginTask extends NetConnection {
    /**
     * Set by startLogin or loginSync and read in doInBackground to build the LoginReq;
     * saveLoginInfo also persists account and password.
     */
    String account = "", password = "";
    int loginType = 0;

    public LoginTask(Context context, boolean cancelOnStop, boolean showDialog, NetCallback cb) {
        super(context, cancelOnStop, showDialog, "正在登录，请稍后...", cb);
    }

    private LoginRequest configTask;
    /**
     * AndroidOrderPush value from the last login Body; a value of 2 or 3 makes onPostExecute
     * initialise push.
     */
    int pushType;
    private DirectedOrderConfigRequest roleTypeTask;
    private ConfigSyncTask driverRequest;
    private CustomerTypeRequest baseRequest;


    /**
     * Drops the reference after onPrepare, so later cancel passes skip this task.
     */
    private void cancelInteractTask() {
        if (interactTask != null) {
            interactTask.onPrepare();
            interactTask = null;
        }
    }

    private void checkCityChange() {
        if (this.isCancelled()) {
            return;
        }
        // The version saved from CityConfigVer via setUserCount is compared with the cached rules'
        // version; for example, 5 saved against 4 cached triggers a refresh, and no cached rules
        // skips it.
        int count = BaseUserInfoAccessor.getUserCount();
        // 比较城市配置
        WorkerConfig config = app.getOrderCache().getCurrentItemRules();
        if (config != null && config.getConfigVer() != count) {
            CityAreaReq req = new CityAreaReq(BaseUserInfoAccessor
                    .getUserStatus(), BaseUserInfoAccessor.getCityName(), "", config.getConfigVer());
            // With no callback and special errors -3/-5 ignored, a failed refresh neither calls
            // back nor goes through common error handling, and the returned result is discarded.
            interactTask = new InteractTask(context, null);
            interactTask.setIgnoreSpecialErrors(true);
            interactTask.interactSync(req);
        }
    }

    InteractTask interactTask;

    /**
     * 删除角色类型缓存文件
     */
    private void deleteRoleTypeCache() {
        // Called after every login request in doInBackground, whatever its outcome; any exception
        // is only logged.
        try {
            File file = new File(FileTextUtils.getFileDir(context), "role_type.cfg");
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取工号接单类型
     */
    private void startRoleTypeTask() {
        // The older request is cancelled and a new one created before the cancellation check, so a
        // cancelled login still stops the old request but never sends the new one.
        cancelRoleTypeTask();
        roleTypeTask = new DirectedOrderConfigRequest(context, null);
        if (this.isCancelled()) {
            return;
        }
        roleTypeTask.requestConfig();
    }

    /**
     * 启动工号配置查询
     */
    private void startConfigTask() {
        // Here the cancellation check comes first, so a cancelled login leaves any earlier config
        // request untouched.
        if (this.isCancelled()) {
            return;
        }
        cancelConfigTask();
        configTask = new LoginRequest(context, null);
        configTask.requestLogin();
    }

    /**
     * 完成登录，统计一次登录状态
     */
    private void finishLogin() {
        HashMap<String, String> params = new HashMap<>();
        // Reads the user id that saveLoginInfo has just stored from the Body, and reports it with
        // event code 8.
        String account = BaseUserInfoAccessor.getUserId();
        params.put("userid", account);
        AnalyticsUtil.reportEventCodeWithParams(app, 8, params);
        // 上传用户信息，用于统计
        AnalyticsUtil.reportLogin(app, account);
        // Account state 1, written by saveAccountState when AccountState is present, starts the
        // boot task.
        if (AppServices.getCustomUserInfo2().getAccountState() == 1) {
            NormalJobLauncher.startBootTask(app);
        }
    }

    /**
     * 保存登录信息
     *
     * @param body 结果体
     */
    private void saveLoginInfo(JSONObject body) {
        // Account and password come from the login arguments; every other value comes from the
        // Body, with defaults for missing keys (for example, user level 10 when BusinessCodeType
        // is absent).
        BaseUserInfoAccessor.setUserExtra(account);
        BaseUserInfoAccessor.setPassword(password);
        BaseUserInfoAccessor.setUserId(body.optString("UserId",
                ""));
        BaseUserInfoAccessor.setToken(body.optString("Token", ""));
        BaseUserInfoAccessor.setNewKey(body.optString("NewKey", ""));
        BaseUserInfoAccessor.setUserPhone(body.optString("JobNumber", ""));
        BaseUserInfoAccessor.setUserLevel(body.optInt("BusinessCodeType",
                10));
        BaseUserInfoAccessor.setUserAvatar(body.optString("CenterCode", ""));
        BaseUserInfoAccessor.setCityName(body.optString("CityName"));
        BaseUserInfoAccessor.setUserStatus(body.optInt("CityId", 0));
        BaseUserInfoAccessor.setDriverName(body.optString("Name"));
        BaseUserInfoAccessor.setUserType(body.optInt("CommunityServiceSwitch", 0));
        BaseUserInfoAccessor.setUserRank(body.optInt("IsSetPayPwd"));
        // 注册时间
        if (body.has("RegistrationTime")) {
            BaseUserInfoAccessor.setRegistrationTime(body.optString("RegistrationTime"));
        }
        // 城市配置版本
        if (body.has("CityConfigVer")) {
            // Only a present key overwrites this, so a Body without CityConfigVer keeps the
            // previous version for checkCityChange.
            BaseUserInfoAccessor.setUserCount(body.optInt("CityConfigVer", -1));
        }
    }

    /**
     * 保存工号状态
     *
     * @param body 结果体
     */
    private void saveAccountState(JSONObject body) {
        CustomUserInfoCache cache = AppServices.getCustomUserInfo2();
        // The two state fields are written only when present, while both prompt fields are always
        // overwritten, becoming empty strings when missing.
        if (body.has("AccountState")) {
            cache.setAccountState(body.optInt("AccountState", 0));
        }
        if (body.has("StartWorkState")) {
            cache.setStartWorkState(body.optInt("StartWorkState"));
        }
        cache.setLoginJumpPromptList(body.optString("LoginJumpPromptList", ""));
        cache.setLoginJumpPageUrl(body.optString("LoginJumpPageUrl"));
    }

    /**
     * 保存抢单组
     *
     * @param body 结果体
     */
    private void saveGroupId(JSONObject body) {
        app.getDataCache().setGroupId(body.optInt("Groupid", 0));
    }

    /**
     * 保存服务设置
     *
     * @param body 结果体
     */
    private void saveServiceSettings(JSONObject body) {
        UserProfile settings = app.getFragmentCache();
        settings.setGoingOrderServiceType(body.optInt("ServiceType", 0));
        settings.setStartWorkPhoto(body.optInt("StartWorkPhoto", 0));
        settings.setIsJumpTakeUpOrderSet(body.optInt("IsJumpTakeUpOrderSet"));
    }

    @Override
    protected void onPostExecute(NetResult result) {
        // Push setup runs only for a successful result, after the base post-execute handling.
        super.onPostExecute(result);
        if (NetConnectionHelper.isSuccess(result)) {
            // 注册推送
            com.alvirel.push.PushManager.setPushTags(context);
            PushManager.reportPushTags(app);
            PushConfig.enabled = true;
            // The idle task starts only once a push device id is known.
            if (!TextUtils.isEmpty(PushManager.getDeviceId())) {
                NormalJobLauncher.startIdleTask(app);
            }
            // 停止定位
            if (AppUtils.isWorkerOnline(app, null, 0)) {
                app.getAppFunction().sendStopCommand();
            }
            // The push switch was stored from AndroidOrderPush in postProcess, so only the value 1
            // initialises push.
            if (app.getUserConfig().getPushSwitch() == 1) {
                PushManager.initPush(app);
            }
            if (AnalyseManager.enabled) {
                // 上传日志
                AnalyseManager.forceUpload(app, BaseUserInfoAccessor.getUserId());
            }
            // pushType is the value postProcess also wrote to the push switch, so 1 initialises
            // push above and 2 or 3 here; other values, including the default 0, skip both.
            if (pushType == 2 || pushType == 3) {
                PushManager.initPush(app);
            }
        }
    }

    /**
     * 取消工号接单类型请求
     */
    private void cancelRoleTypeTask() {
        if (roleTypeTask != null) {
            roleTypeTask.onPrepare();
            roleTypeTask = null;
        }
    }

    /**
     * 取消工号配置请求
     */
    private void cancelConfigTask() {
        if (configTask != null) {
            configTask.onPrepare();
            configTask = null;
        }
    }

    /**
     * Unlike the onPrepare-based cancels, the reference is kept after cancel and replaced by the
     * next start.
     */
    private void cancelBaseRequest() {
        if (baseRequest != null) {
            baseRequest.cancel();
        }
    }

    private void cancelDriverRequest() {
        if (driverRequest != null) {
            driverRequest.cancel();
        }
    }

    private void startBaseRequest() {
        cancelBaseRequest();
        baseRequest = new CustomerTypeRequest(context);
        // Both this and the driver sync pass empty callbacks, so their responses are not read
        // here.
        baseRequest.request(new CustomerTypeRequestBody(), response -> { });
    }

    private void startDriverRequest() {
        cancelDriverRequest();
        driverRequest = new ConfigSyncTask(context, false);
        driverRequest.request(new ConfigSyncRequest(), response -> { });
    }


    /**
     * 开始登录
     *
     * @param user     账号
     * @param password 密码
     * @param scene    登录场景
     */
    public void startLogin(String user, String password, int scene) {
        // The arguments must be stored before the request starts, because doInBackground builds
        // the LoginReq from these fields; the empty URL and parameter list are filled in there.
        this.account = user;
        this.password = password;
        this.loginType = scene;
        super.startRequest("", 1, new ArrayList<NameValuePair>());
    }

    /**
     * 同步登录
     *
     * @param user     账号
     * @param password 密码
     * @param scene    登录场景
     */
    public NetResult loginSync(String user, String password, int scene) {
        this.account = user;
        this.password = password;
        this.loginType = scene;
        return super.requestSync("", 1, new ArrayList<NameValuePair>());
    }

    @Override
    protected NetResult handleResponse(NetResult result) {
        // States -3 and -5 always bypass the common error handling here and go back to the caller
        // unchanged, whereas InteractTask does this only when asked.
        if (result.getState() == -3
                || result.getState() == -5) {
            // 表示不走通用错误处理
            return result;
        } else {
            return super.handleResponse(result);
        }
    }

    /**
     * 工号被冻结
     */
    public boolean isAccountFrozen(NetResult result) {
        return result.getState() == -100808;
    }

    /**
     * Token过期
     */
    public boolean isTokenExpired(NetResult result) {
        return result.getState() == -1005110;
    }


    /**
     * Returns false only for state -100803; every other state, success included, counts as not
     * rejected.
     */
    public boolean isNotRejected(NetResult result) {
        return result.getState() != -100803;
    }

    /**
     * 工号是否被锁定
     */
    public boolean isAccountLocked(NetResult result) {
        return result.getState() == -100807;
    }

    @Override
    protected NetResult postProcess(NetResult result) throws Exception {
        // Clears the temporary-login flag first, even when the reply has no Body.
        setLoadingState(false);
        JSONObject json = result.getJson();
        if (json != null && !json.isNull("Body")) {
            JSONObject body = json.optJSONObject("Body");
            // Must run before the steps below, which read the user level, user id, city and config
            // version it stores.
            saveLoginInfo(body);
            body.optString("UserId", "");
            saveAccountState(body);
            saveServiceSettings(body);
            saveGroupId(body);
            app.getDataCache().setCarryHotBox(body.optInt("CarryHotBox", 0));
            app.getBaseSystemConfig().setOrderBroadcastText(body.optString("OrderBroadcastText", ""));
            app.getDataCache().setQuickServiceOrderSwitch(body.optInt("QuickServiceOrderSwitch", 0));
            //记录推送方式
            pushType = body.optInt("AndroidOrderPush", 0);
            app.getUserConfig().setPushSwitch(pushType);
            startDriverRequest();
            // 比较城市数据
            checkCityChange();
            startBaseRequest();
            // Levels passing isType20 start the config request and those passing isType10 start
            // the role-type request; any other level starts neither.
            if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())) {
                startConfigTask();
            } else if (TypeCodes.isType10(BaseUserInfoAccessor.getUserLevel())) {
                startRoleTypeTask();
            }
            finishLogin();
        }
        return super.postProcess(result);
    }

    /**
     * 刷新Token
     *
     * @param result 请求结果
     */
    public void refreshLoginToken(NetResult result) {
        // Only token, key and user id are replaced; a missing Body leaves them as they were, and
        // missing keys set them to empty strings.
        try {
            JSONObject json = result.getJson();
            if (json != null && !json.isNull("Body")) {
                JSONObject body = json.optJSONObject("Body");
                BaseUserInfoAccessor.setToken(body.optString("Token", ""));
                BaseUserInfoAccessor.setNewKey(body.optString("NewKey", ""));
                BaseUserInfoAccessor.setUserId(body.optString("UserId", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置登录状态
     */
    public void setLoadingState(boolean value) {
        // 设置登录中状态
        UserProfile profile = app.getFragmentCache();
        // Stored as 1 or 0 rather than as a boolean.
        profile.setIsTempLogin(value ? 1 : 0);
    }

    @Override
    public void onPrepare() {
        // Cancels all five follow-up requests before the base onPrepare runs.
        cancelDriverRequest();
        cancelInteractTask();
        cancelConfigTask();
        cancelBaseRequest();
        cancelRoleTypeTask();
        super.onPrepare();
    }

    @Override
    protected NetResult doInBackground(String... params) {
        LoginReq req = new LoginReq(account, password);
        // 初始化Sim卡信息
        SimInfo  simInfo = new SimInfo(context);
        simInfo.init();
        req.setNetwork(DeviceInfo.getNetworkType(context));
        req.setSim1Serial(simInfo.getSim1Serial());
        req.setSim2Serial(simInfo.getSim2Serial());
        req.setBluetooth(DeviceInfo.getBluetoothState(context));
        req.setOsVersion(DeviceInfo.getDeviceModel());
        // On Android this property is the kernel version string.
        req.setOsCore(System.getProperty("os.version"));
        req.setLoginScene(loginType);
        // The request is passed both as its string form and as Gson JSON; a null parameter list
        // returns a parameter error without sending.
        List<NameValuePair> param = buildParamsWithJson(req.toString(), 0, GsonUtil.INSTANCE.toJson(req));
        if (param == null) {
            return NetResult.paramError();
        } else {
            replaceResults(param);
            NetResult result = NetResult.unknownError();
            // The URL has to be set before the request, because the base request reads it.
            url = app.getBaseSystemConfig().getBaseUrl();
            result = super.doInBackground(params);
            // The role-type cache file is deleted after the request whether it succeeded or
            // failed.
            deleteRoleTypeCache();
            return result;
        }
    }
}
