/*
 * Application base that performs app-wide startup and owns long-lived helpers used across the app.
 * onCreate registers this object globally, runs the parent's WebView setup, configures crash
 * handling, sharing, push, night mode and the floating window, and calls initSdks only when the
 * location cache reports a logged-in user. The order bridge, network monitor, clock listener and
 * push receiver start only in the main process, while the SDK setup in other processes only binds
 * push. Most helpers are created lazily by their getters and released by matching stop or release
 * methods, and the order-specific behaviour is left to the abstract methods a subclass implements.
 */
package com.dradevio.system.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.alvirel.code.FinalsCode;
import com.alvirel.dialog.DialogTrigger;
import com.alvirel.tts.impl.TtsConfig;
import com.alvirel.util.QiyuChatManager;
import com.alvirel.util.ReceiverRegistrar;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.milanix.beltanex.worker.CrashHandler;
import com.milanix.beltanex.worker.OrderNavWorker;
import com.milanix.beltanex.worker.PushManager;
import com.milanix.beltanex.worker.TipsDialogController;
import com.milanix.beltanex.worker.model.FreightOrderModel;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.util.PushHelper;
import com.dradevio.ChatHelper;
import com.dradevio.analyse.AnalyseManager;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;
import com.dradevio.httpdns.HttpDnsResolver;
import com.dradevio.lib.imageloader.ImageLoader;
import com.dradevio.net.EncryptInterceptor;
import com.dradevio.order.speak.bean.SpeakTipsBean;
import com.dradevio.retrofit2.RetrofitClient;
import com.dradevio.system.AppConstants;
import com.dradevio.systemcore.view.BackgroundWindow;
import com.dradevio.systemfloating.AppLifecycle;
import com.dradevio.systemfloating.FloatingViewManager;
import com.dradevio.systemfloating.SystemFloatingView;
import com.dradevio.uunetagent.AgentConfig;
import com.dradevio.uunetagent.NetAgentInterceptor;
import com.dradevio.uunetagent.NetAgentManager;
import com.dradevio.uunetagent.NetAgentSwitch;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.util.NightModeUtil;
import com.dradevio.util.SdkInitializer;

import process.ProcessNameUtils;

public abstract class UuApplication extends UuConfigApplication {

    /**
     * Created on the first initNetworkMonitor and kept after stopNetworkMonitor, so a later init
     * re-registers the same registrar instead of building a new one.
     */
    private ReceiverRegistrar networkMonitor;

    private DialogTrigger commonDialog;

    /**
     * Set by initPushService in onCreate, before initOrderBridge passes it on; null until then.
     */
    protected AppForegroundTracker pushService;

    FinalsCode finalsCode;

    /**
     * Only assigned in the main process, so stopSpeakService does nothing in other processes.
     */
    private CrashHandler speakService;

    private UuSystemClockListener clockListener;

    public static boolean debugMode = false;

    private QiyuChatManager helper = null;

    TipsDialogController orderBridge;

    /**
     * Created lazily by getAppFunction; releaseAppFunction shuts it down and clears it, so the
     * next get builds a fresh worker.
     */
    OrderNavWorker appFunction;

    private void initNetworkMonitor() {
        if (null == networkMonitor) {
            networkMonitor = new ReceiverRegistrar(this);
        }
        networkMonitor.registerReceiver();
    }

    private HttpDnsResolver buildHttpDns(Context mContext){
        return HttpDnsResolver.getInstance(mContext, "", false,null,500);
    }

    /**
     * Called from onCreate only in the main process.
     */
    private void startClockListener() {
        clockListener = new UuSystemClockListener(this);
        clockListener.registerTimeTickReceiver();
    }

    private void initPushService() {
        pushService = new AppForegroundTracker(this);
        pushService.register();
    }

    /**
     * Starts lifecycle tracking and enables the floating view only when
     * UserLocalConfigAccessor.getSysFloat1() returns 1. It then hands the manager a factory that
     * builds a BackgroundWindow on the application context rather than on an activity.
     */
    private void initFloatingWindow() {
        AppLifecycle.obtain(this).start();
        FloatingViewManager.obtain(this).setEnabled(UserLocalConfigAccessor.getSysFloat1() == 1);
        FloatingViewManager.obtain(this).show(new kotlin.jvm.functions.Function0<SystemFloatingView>() {
            @Override
            public SystemFloatingView invoke() {
                return new BackgroundWindow(getApplicationContext());
            }
        });
    }

    /**
     * With no worker it only logs; otherwise it shuts the worker down and drops the reference.
     */
    public void releaseAppFunction(){
        if(appFunction != null){
            appFunction.shutdown();
            appFunction = null;
        }else{
            Log.i("Finals", "mApplicationFunction== NULL");
        }
    }

    /**
     * Needs pushService, so it must run after initPushService; onCreate keeps that order.
     */
    protected void initOrderBridge(){
        orderBridge = new TipsDialogController(this , pushService);
        orderBridge.registerListener();
    }

    /**
     * Unregisters but keeps the controller, so getOrderBridge still returns it afterwards; does
     * nothing before initOrderBridge has run.
     */
    protected void stopOrderBridge(){
        if(null != orderBridge)
            orderBridge.unregisterListener();
    }

    public abstract void refreshOrders();

    public abstract void suppressOrderBroadcast(boolean suppress);

    public abstract void exitApp();

    public abstract void restartToSplash();

    public abstract void killApp();

    public abstract void clearAllOrders();

    public abstract void showFreightOrder(FreightOrderModel mOrderModel);

    public abstract void registerPushReceiver();

    public abstract void clearCurrentFreightOrder();

    public abstract void showOrderDialog(OrderModel mOrderModel, boolean isName);

    public abstract void refreshNotification();

    public abstract void startSmartAssign();

    public abstract void hideNotification();

    public abstract void updateRealTimeDialog();

    public abstract FreightOrderModel getCurrentFreightOrder();

    public abstract void clearCurrentOrder();

    public abstract boolean isDialogShown();

    public abstract void schedulePoll();

    public abstract void reportOrderResult(int mOrderState);

    public abstract void setDetailEnabled(boolean mSpeakEnable);

    public abstract boolean isSmartAssignDialogActive();

    public abstract void showSpeakTip(@androidx.annotation.NonNull SpeakTipsBean speakTipsBean);

    public abstract boolean popSpeakTip();

    /**
     * Forwards to the subclass's showSpeakTip unchanged.
     */
    public void addSpeakTips(@androidx.annotation.NonNull SpeakTipsBean speakTipsBean) {
        showSpeakTip(speakTipsBean);
    }

    public abstract void recordOrderFlag(String mTipText, int mVisibility);

    public abstract void resetOrders();

    public abstract void checkOrderState(boolean mVisibility);

    public abstract void clearOrderFlags();

    /**
     * The DialogTrigger is built once and reused; each call leaves it to showIfNeeded whether a
     * dialog appears.
     */
    public void showCommonDialog() {
        if (null == commonDialog) {
            commonDialog = new DialogTrigger(this);
        }
        commonDialog.showIfNeeded();
    }

    /**
     * On API 26 and later a service started from here must use startForegroundService, and the
     * started service has to call startForeground shortly after. Any exception, such as a refused
     * background start, is printed and reported through AnalyticsUtil instead of reaching the
     * caller.
     */
    public void startServiceCompat(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportError(this, e);
        }
    }

    //停止网络监听
    public void stopNetworkMonitor(){
        if (null != networkMonitor) {
            networkMonitor.unregisterReceiver();
        }
    }
    /**
     * quit is reached only if onCreate ran in the main process and created the handler.
     */
    public void stopSpeakService(){
        if(null != speakService){
            speakService.quit();
        }
    }

    /**
     * Wipes the signed-in session: order info, credentials, token and both caches. getCurrentCache
     * is keyed by the current user level, so it is cleared before the level is reset. For example,
     * a level-3 user has the level-3 entry cleared; the level then becomes 10, and later calls get
     * the level-10 entry.
     */
    public void resetConfig() {
        getFragmentCache().resetOrderInfo();
        BaseUserInfoAccessor.setUserId("");
        BaseUserInfoAccessor.setPassword("");
        getCurrentCache().clear();
        BaseUserInfoAccessor.setUserLevel(10);
        BaseUserInfoAccessor.setNewKey("");
        BaseUserInfoAccessor.setToken("");
        getCacheManager().clear();
    }

    /**
     * refreshAppFunction and initSdks go through here, so either may create the worker.
     */
    public OrderNavWorker getAppFunction() {
        if (appFunction == null) {
            appFunction = new OrderNavWorker(this);
        }
        return appFunction;
    }

    /**
     * Returns the same LocationBean as getLocalBean in the parent.
     */
    public com.milanix.beltanex.worker.acom.LocationBean getLocation() {
        return getLocalBean();
    }

    public TipsDialogController getOrderBridge() {
        return orderBridge;
    }

    public FinalsCode getFinalsCode() {
        if(finalsCode == null){
            finalsCode = new FinalsCode();
        }
        return finalsCode;
    }

    public QiyuChatManager getHelper() {
        if (helper == null) {
            helper = new QiyuChatManager(this);
        }
        return helper;
    }

    /**
     * Reads the static foreground flag of AppForegroundTracker rather than the pushService
     * instance, so it does not depend on initPushService having run.
     */
    public boolean isInBackground() {
        return !AppForegroundTracker.isAppInForeground();
    }

    public AppForegroundTracker getPushService() {
        return pushService;
    }

    /**
     * When the check is false, SDK setup is skipped until a later call to initSdks.
     */
    public void startIfLoggedIn() {
        if (getLocationCache().isLoggedIn()) {
            initSdks();
        }
    }

    /**
     * Order matters here. The network agent is installed with its switch off before the Retrofit
     * client is built with the agent interceptor, and the encryption interceptor is set after
     * initClient. The com.alvirel PushManager and SdkInitializer start in every process; the
     * worker PushManager is then switched off with setPushEnabled(false), and in the main process
     * its initPush runs only when the push switch is 2 or 3.
     */
    public void initSdks(){
        AgentConfig config = new AgentConfig(AppConstants.trustedDomains);
        NetAgentSwitch.enabled = false;
        NetAgentManager.install(config);
        AppServices.getAppFunction().refreshAgentState();
        //初始化网络库
        RetrofitClient.initClient(System.getProperty("backend.url", "https://freightdriver.example/"), buildHttpDns(this),false,new NetAgentInterceptor());
        //注册网络加密
        RetrofitClient.setInterceptorListener(new EncryptInterceptor());

        SdkPrivacy.initBaiduSdk(this);

        //初始化推送
        com.alvirel.push.PushManager.initPush(this);

        SdkInitializer.initSdks(this);

        PushManager.setPushEnabled(this, false);

        //初始化系统推送服务
        if (ProcessNameUtils.isMainProcess(this)) {
            PushHelper.initPush(this);
            //按配置注册推送
            int oppoPush = getUserConfig().getPushSwitch();
            // Only switch values 2 and 3 start this push channel; any other value leaves it
            // uninitialised.
            if(oppoPush == 3 || oppoPush == 2){
                PushManager.initPush(this);
            }

            ChatHelper.initImListener(this);
            registerPushReceiver();

            // Creates the worker if needed, then calls start and startNavigation on that same
            // instance, in that order.
            getAppFunction().start();
            getAppFunction().startNavigation();
        } else {
            //绑定推送用
            PushManager.bindPush(this);
        }
    }

    /**
     * Order matters. The application is registered with AppServices before super.onCreate, so code
     * reached later through AppServices, such as initSdks, runs after it is set. initPushService
     * comes before initOrderBridge, which passes the tracker on.
     */
    @Override
    public void onCreate() {
        //设置全局的App
        AppServices.setApplication(this);

        // Runs UuConfigApplication.onCreate, which sets the per-process WebView data directory
        // before any SDK below is initialised.
        super.onCreate();

        TtsConfig.setCredentials(
                "",
                "",
                ""
        );

        //默认不开启调试模式
        AnalyseManager.debug = false;
        AnalyseManager.enabled = false;
        // Crash handling is installed only in the main process.
        if (ProcessNameUtils.isMainProcess(this)) {
            //打开捕捉崩溃信息
            speakService = new CrashHandler(UuApplication.this);
            speakService.installHandler();
        }

        // 注册分享
        SdkInitializer.registerShareApps(this);

        PushManager.registerPush(this);

        ImageLoader.initTagKey();

        LoadingLayout.u = 5;

        // Must precede initOrderBridge below, which hands pushService to the controller.
        initPushService();

        NightModeUtil.applyNightMode(this);

        //已登录时初始化SDK
        startIfLoggedIn();

        // Main process only: other processes get no order bridge, network monitor, clock listener
        // or receiver registration from here.
        if (ProcessNameUtils.isMainProcess(this)) {
            //初始化业务逻辑处理类
            initOrderBridge();
            //监听网络状态
            initNetworkMonitor();
            //注册时间监听
            startClockListener();
            //接收订单播报广播
            registerPushReceiver();
        }
        // Runs in every process, unlike the block above; getHelper creates the QiyuChatManager on
        // first use.
        getHelper().init();

        // Also runs in every process.
        initFloatingWindow();
    }

    /**
     * Creates the worker if none exists, then sends it a stop command.
     */
    public void refreshAppFunction() {
        OrderNavWorker function = getAppFunction();
        function.sendStopCommand();
    }

    private boolean switchFlag;
    public void setSwitchFlag(boolean flag) { switchFlag = flag; }

    /**
     * Drops the cached FinalsCode; getFinalsCode builds a new one on its next call.
     */
    public void resetAppCode() { finalsCode = null; }

    private int remainingLeaveNum;
    public void setRemainingLeaveNum(int num) { remainingLeaveNum = num; }

    public final VerifyTip verifyTip = new VerifyTip();
    public static class VerifyTip { public String topTip = ""; }
    /** Whether the spoken-order popup counts as showing an order; closing it clears this. */
    public abstract void setNotificationShowing(boolean showing);

    /** Set when the driver mutes the spoken-order popup. */
    private boolean speakerMuted;

    public void setSpeakerMuted(boolean muted) {
        speakerMuted = muted;
    }

    /** Reloads the stored user info, so the token and user fields read after it are current. */
    public void refreshUserInfo() {
        getBridgeHolder().reload();
    }
}
