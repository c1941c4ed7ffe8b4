/*
 * Static helpers for the worker app: estimating server time from a recorded offset, controlling
 * the soft keyboard and status bar, launching intents (market, dialogs, deep links, SMS, settings,
 * web pages), checking permissions and device state, showing toasts, and converting map
 * coordinates to and from strings. Most methods stand alone and delegate to the app's application
 * object, AppServices, or the launcher, permission and analytics utilities. Two lazily filled
 * static caches, osInfo and cachedDisplayValue, are shared between calls. Many launch helpers
 * report failure with a toast, and showToast falls back to an analytics report on threads without
 * a Looper.
 */
package com.milanix.beltanex.worker.utils;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.common.AppMarketUtil;
import com.alvirel.common.DeviceInfo;
import com.alvirel.common.DirNameUtils;
import com.alvirel.common.FileTextUtils;
import com.alvirel.common.LaunchError;
import com.alvirel.common.SmsLauncher;
import com.alvirel.common.ToastUtil;
import com.milanix.beltanex.lib.util.FloatWindowPermission;
import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.acom.WorkerConfig;
import com.milanix.beltanex.worker.activity.IntentActivityParent;
import com.milanix.beltanex.worker.global.DeepLinkRouter;
import com.milanix.beltanex.worker.global.SharedPrefsHelper;
import com.dradevio.finalsmaplibs.util.MapFileUtils;
import com.dradevio.permission.PermissionUtils;
import com.dradevio.permission.impl.normal.PermissionNormalRequester;
import com.dradevio.service.normal.NormalJobLauncher;
import com.dradevio.support.lib.BroadcastUtils;
import com.dradevio.system.app.AppForegroundTracker;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.system.app.UuApplication;
import com.milanix.beltanex.worker.BaseApplication;
import com.dradevio.util.ActivityLauncher;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.util.DateUtil;
import com.dradevio.util.IntentRouter;
import com.dradevio.util.TextSplitUtils;
import com.dradevio.utils.os.BrandType;
import com.dradevio.utils.os.WeightedItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ui.model.ItemDetail;
import zxing.qrcode.QrCodeUtils;

/**
 * APP相关工具类
 *
 */
public class AppUtils {
    /**
     * Device detection result, null until getOsInfo first runs; getRomType reads it through
     * getOsInfo.
     */
    private static WeightedItem osInfo;
    /**
     * Zero means "not computed yet", so if DeviceInfo itself returns 0 the lookup is repeated on
     * every call.
     */
    private static int cachedDisplayValue;

    /**
     * Returns true only when the text is taller than the visible area and there is room to scroll;
     * a null view gives false.
     */
    public static boolean canScrollEditText(EditText v) {
        if (v == null) {
            return false;
        }
        // 上移的行数0
        int scrollY = v.getScrollY();
        // Content height minus inner height, e.g. layout 500, view 300, paddings 20 and 20 gives
        // 500 - 260 = 240; with scrollY 0 the check 0 < 239 makes the method return true.
        int scrollRange = v.getLayout().getHeight() - (v.getHeight() - v.getCompoundPaddingTop() - v.getCompoundPaddingBottom());
        // Exactly equal heights mean nothing to scroll; a negative range, as in short text, also
        // ends false below, since with scrollY 0 neither 0 > 0 nor 0 < range - 1 holds.
        if (scrollRange == 0) {
            // 不可滑动上移 0
            return false;
        }
        return scrollY > 0 || (scrollY < scrollRange - 1);
    }

    /**
     * 获取当前服务器时间
     */
    public static long getServerTime(Context activity) {
        // Resolves the application by casting the application context, then uses the overload
        // below.
        return getServerTime(AppUtils.getUuApplication(activity));
    }

    public static long getServerTime(UuApplication app) {
        // The time since the last server sync is measured on the monotonic clock, so changing the
        // device wall clock does not shift the result. Example: server time 1,000,000 ms recorded
        // at elapsedRealtime 5,000; now elapsedRealtime is 8,000, giving 1,003,000.
        long elapsed = SystemClock.elapsedRealtime()
                - app.getBaseSystemConfig().getElapsedRealtime();
        long serverTime = app.getBaseSystemConfig().getRemoteServerTime() + elapsed;
        return serverTime;
    }

    /**
     * 获取格式话的服务器时间
     *
     * @param activity
     * @return
     */
    public static String getFormattedServerTime(Context activity) {
        // Same server time as getServerTime; only the DateUtil format code differs from the short
        // variant below.
        return DateUtil.formatTime(0, getServerTime(activity));
    }

    public static String getFormattedServerTimeShort(Context activity) {
        return DateUtil.formatTime(3, getServerTime(activity));
    }

    /**
     * 获取程序私有目录
     *
     * @param activity
     * @return
     */
    public static String getAppDataDirName(Context activity) {
        // Returns "" when the directory cannot be read; otherwise the result is the last path
        // segment containing a dot after the package name is removed, or "" if no dot remains.
        String dir = "";
        try {
            // getDataDir exists only from API 24, so older versions use the files directory
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dir = activity.getDataDir().getAbsolutePath();
            } else {
                dir = activity.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        try {
            // Removes every occurrence of the package name from the path before the dot search.
            dir = dir.replace(activity.getPackageName(), "");
            // 检查含有
            if (dir.contains(".")) {
                String[] strDir = dir.split("/");
                if (strDir != null) {
                    // The loop does not break, so when several segments contain a dot the last one
                    // wins.
                    for (int i = 0; i < strDir.length; i++) {
                        if (strDir[i].contains(".")) {
                            dir = strDir[i];
                        }
                    }
                }
            } else {
                dir = "";
            }
        } catch (Exception e) {
            // A failure here returns the path as modified so far rather than "".
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Fallback of 50 pixels, used when the context is null or the framework dimension is not
        // found.
        int defaultHeight = 50;
        if (context == null) {
            return defaultHeight;
        }
        Resources resources = context.getResources();
        // Looks up the framework dimension by name at runtime; an id of 0 means it does not exist
        // on this device.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : defaultHeight;
    }

    /**
     * 启动应用市场
     *
     * @param activity
     *            打开此页面的context
     */
    public static void openAppMarket(Context activity) {
        Intent marketIntent = AppMarketUtil.getMarketIntent(activity);
        // Launches only when an intent was built and some activity can handle it; either failure
        // shows the toast instead.
        if (marketIntent != null && canResolveIntent(activity, marketIntent)) {
            ActivityLauncher.startContextActivity(activity, marketIntent);
        } else {
            showToast(activity, "未能检测到安装的应用市场");
        }
    }

    /**
     * 判断跳转的Intent是否存在
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        // Starts at true so that an exception while querying the PackageManager still lets the
        // caller try the launch.
        boolean result = true;
        try {
            result = intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 软键盘显示
     *
     * @param context
     * @param editText
     */
    public static void showSoftInput(Context context, View editText) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                // SHOW_FORCED keeps the keyboard open until it is explicitly hidden; any exception
                // is silently ignored.
                inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 软键盘关闭
     *
     * @param context
     * @param editText
     */
    public static void hideSoftInput(Context context, View editText) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                // Hides using the given view's window token, with no flags; a view not attached to
                // a window has no token.
                inputMgr.hideSoftInputFromWindow(editText.getWindowToken(),
                        0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 切换软键盘显示状态
     *
     * @param context
     */
    public static void toggleSoftInput(Context context) {
        // Unlike the methods around it, there is no null check or try block here, so a missing
        // service throws.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     *
     * @param window
     * @param context
     */
    public static void hideKeyboard(Window window, Context context) {
        // peekDecorView does not create the decor, so before the window has a decor view this does
        // nothing.
        View decorView = window.peekDecorView();
        if (decorView != null) {
            InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * 打开对话框页面
     *
     * @param activity
     */
    public static void openDialogActivity(Context activity, int actionType, String value) {
        if (activity == null) {
            return;
        }
        Intent intent = null;
        // Action type 3 builds the re-login dialog; every other type uses the common dialog
        // builder with the same value.
        if (actionType == 3) {
            intent = IntentRouter.createReLoginDialog(activity, value, actionType);
        } else {
            intent = IntentRouter.createCommonDialog(activity, value, actionType);
        }
        // NEW_TASK is added because the context passed in may be a non-Activity context, which
        // cannot start an activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean isResult = ActivityLauncher.startContextActivity(activity, intent);
        if (!isResult) {
            AppUtils.showToast(activity, "打开对话框失败");
        }
    }

    /**
     * 打开带有actionType的页面，value中含有"($)"时附带RedPacketId
     *
     * @param context
     * @param actionType
     * @param value
     */
    public static void openActionActivity(Context context, int actionType, String value) {
        if (context == null) {
            return;
        }
        // Always opens the countdown page with the action type; the RedPacketId extra is optional.
        Intent intent = IntentRouter.createCountdownPacket(context);
        intent.putExtra("actionType", actionType);
        // Only values containing "($)" are split; the first piece becomes RedPacketId. A split
        // failure is logged and the page still opens without the id.
        if (!TextUtils.isEmpty(value) && value.contains("($)")) {
            try {
                String[] values = TextSplitUtils.split(value, "");
                if (values.length > 0) {
                    intent.putExtra("RedPacketId", values[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityLauncher.startContextActivity(context, intent);
    }

    /**
     * 打开站内链接
     *
     * @param activity
     * @param actionValue
     */
    public static boolean openInternalLink(Context activity, String actionValue) {
        // Returns false when no intent could be built, otherwise whatever the launcher reports.
        Intent intent = buildRouteIntent(activity, actionValue);
        if (intent != null) {
            return ActivityLauncher.startContextActivity(activity, intent);
        }
        return false;
    }

    /**
     * 从站内链接地址中获取Intent对象
     * @param context
     * @param actionValue
     * @return
     */
    @Nullable
    public static Intent buildRouteIntent(Context context, String actionValue) {
        // The link is first normalized by DeepLinkRouter and then turned into an Intent by
        // IntentActivityParent; null or empty input gives null.
        if (!TextUtils.isEmpty(actionValue)) {
            return IntentActivityParent.parseUri(context, DeepLinkRouter.parseDeepLink(actionValue));
        }
        return null;
    }

    /**
     * 打开订单详情页面
     *
     * @param activity
     * @param orderId
     */
    public static void openOrderDetail(Context activity, String orderId) {
        // The stored URL under preference key "33" is passed to WebPageLauncher together with a
        // map from the "{$OrderId}" placeholder to the order id.
        Map<String, String> orderParams = new HashMap<>();
        orderParams.put("{$OrderId}", orderId);
        String orderDetailUrl = SharedPrefsHelper.readString(activity, "33");
        Intent intent = WebPageLauncher.openUrlWithParams(activity, "", orderDetailUrl, orderParams);
        ActivityLauncher.startContextActivity(activity, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        // Hands the intent to BroadcastUtils.dispatchIntent; no activity is started directly here.
        BroadcastUtils.dispatchIntent(context, intent);
    }

    public static void startActionIntent(Context context, String intentAction) {
        BroadcastUtils.dispatchIntent(context, new Intent(intentAction));
    }

    /**
     * 软件内置部发短信
     *
     * @param context
     * @param phone
     * @param msg
     */
    public static void openSmsWithText(Context context, String phone, String msg) {
        // A non-null LaunchError means the SMS screen failed to open; it is recorded in analytics
        // and a toast is shown.
        LaunchError err = SmsLauncher.openWithText(context, phone, "", msg);
        if (err != null) {
            // 记录异常
            AnalyticsUtil.reportError(context, new Exception(err.getMessage()));
            AppUtils.showToast(context, "打开短信失败");
        }
    }

    /**
     * 软件内置打开短信应用
     *
     * @param context
     * @param phone
     */
    public static void openSmsApp(Context context, String phone) {
        // Same error handling as openSmsWithText, but opens the SMS app for the number without
        // prefilled text.
        LaunchError err = SmsLauncher.open(context, phone);
        if (err != null) {
            // 记录异常
            AnalyticsUtil.reportError(context, new Exception(err.getMessage()));
            AppUtils.showToast(context, "");
        }
    }

    /**
     * Treats the device as locked if the keyguard restricts input or the screen is off.
     */
    public static boolean isScreenLocked(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn;
        try {
            isScreenOn = pm.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            // If the screen state cannot be read it is assumed on, so a failed query alone never
            // reports "locked".
            isScreenOn = true;
        }
        KeyguardManager mKeyguardManager = null;
        try {
            mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to not locked when the keyguard service or query is unavailable.
        boolean isKeyguard = false;
        if (mKeyguardManager != null) {
            try {
                isKeyguard = mKeyguardManager.inKeyguardRestrictedInputMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isKeyguard || !isScreenOn) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前页面是否显示
     *
     * @param context
     * @param activityClass
     * @return
     */
    public static boolean isActivityOnTop(Context context, Class<?> activityClass) {
        // The resumed activity comes from the tracker held by the application; no tracker means
        // false.
        AppForegroundTracker tracker = AppUtils.getUuApplication(context).getPushService();
        Activity curActivity = null;
        if (tracker != null) {
            curActivity = tracker.getResumedActivity();
        }
        // The class must match exactly, so a subclass of activityClass does not count, and the app
        // must also be in the foreground.
        return curActivity != null && activityClass.equals(curActivity.getClass())
                && AppForegroundTracker.isAppInForeground();
    }

    public static boolean isDebugEnabled(UuApplication context) {
        // Test types 1 and 3 enable debug behaviour; every other value does not.
        int testType = AppServices.getCustomUserInfo2().getTestType();
        return testType == 1 || testType == 3;
    }

    /**
     * 生成ViewPager中Fragment的tag
     *
     * @param viewId
     * @param id
     * @return
     */
    public static String makeFragmentName(int viewId, long id) {
        // Builds a tag in the "android:switcher:<viewId>:<id>" form, the format
        // FragmentPagerAdapter uses for its fragments, so a fragment can be found by tag.
        return "android:switcher:" + viewId + ":" + id;
    }

    public static UuApplication getUuApplication(Context context) {
        // The cast throws ClassCastException if the application object is not a UuApplication.
        return (UuApplication) context.getApplicationContext();
    }

    public static BaseApplication getBaseApplication(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    public static int getCachedDisplayValue() {
        // Computed once from the AppServices instance and reused afterwards.
        if (cachedDisplayValue == 0) {
            cachedDisplayValue = DeviceInfo.getDisplayValue(AppServices.getInstance2());
        }
        return cachedDisplayValue;
    }

    public static boolean isSupportedDevice(Context context) {
        return DeviceInfo.isSupportedDevice(context.getApplicationContext());
    }

    /**
     * 判断悬浮窗权限是否开启
     *
     * @param context
     * @return
     */
    public static boolean hasFloatWindowPermission(Context context) {
        // VIVO ROMs use the dedicated FloatWindowPermission check; every other brand, including
        // UNKNOWN, checks SYSTEM_ALERT_WINDOW.
        return getRomType() == BrandType.Brand.VIVO
                ? FloatWindowPermission.hasFloatWindowPermission(context)
                : AppUtils.canDrawOverlays(context);
    }

    /**
     * 判断是否有悬浮窗权限
     *
     * @param context
     * @return
     */
    public static boolean canDrawOverlays(Context context) {
        return PermissionUtils.checkPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
    }

    /**
     * 设置不同大小/颜色的字符串
     *
     * @param v
     * @param text
     */
    public static void setSizedColorText(TextView v, String text, int start, int end, int fontSize, int color) {
        // Both spans cover the same range, start inclusive to end exclusive; start and end must
        // lie within the text or setSpan throws IndexOutOfBoundsException. The font size is in
        // pixels.
        SpannableString msp = new SpannableString(text);

        // 设置字体大小 （绝对值,单位：像素）
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize);

        // 设置字体颜色
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);

        //setSpan(Object what, int start, int end, int flags) 方法接收四个参数：
        //第一个参数Object what这是个用于指定标记文本的对象，在这里就是我们要设置文本样式；
        //第二个参数int start为开始位置，从0开始；
        //第三个参数end为结束位置，setSpan是一个左闭右开的区间；
        //Spannable.SPAN_EXCLUSIVE_INCLUSIVE表示在起始位置插入的字符不应用样式，在结束位置插入的字符应用样式
        msp.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        v.setText(msp);
    }

    private static final String REGX_COMMENT_HTML = "";

    /**
     * 设置不同大小/颜色的字符串
     *
     * @param v
     * @param text
     */
    public static void setClickableText(TextView v, String text, int linkColor, int start, int end, int foreColor) {
        SpannableString deptSp = null;

        // The pattern is compiled on each call; only the first match found gets the clickable
        // span.
        Pattern deptPp = Pattern.compile(REGX_COMMENT_HTML);

        final Matcher deptMc = deptPp.matcher(text);

        deptSp = new SpannableString(text);
        // The foreground color applies to the given range whether or not the pattern matches.
        deptSp.setSpan(new ForegroundColorSpan(foreColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (deptMc.find()) {
            deptSp.setSpan(new ClickableSpan() {
                // The click handler does nothing, so the span changes only appearance: link color
                // plus underline.
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }

            }, deptMc.start(), deptMc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        v.setText(deptSp);
    }

    /**
     * 是否安卓M或者更高
     *
     * @return
     */
    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static BrandType.Brand getRomType() {
        // Falls back to UNKNOWN when detection returned null.
        BrandType.Brand brandType = BrandType.Brand.UNKNOWN;
        WeightedItem brand = getOsInfo();
        if (brand != null) {
            brandType = brand.getBrand();
        }

        return brandType;
    }

    public static WeightedItem getOsInfo() {
        // Detection runs once and is cached; a null result means it runs again on the next call.
        if (osInfo == null) {
            BrandType builder = new BrandType();
            osInfo = builder.detect();
        }
        return osInfo;
    }

    /**
     * 向系统申请忽略电池优化，弹出提示框
     *
     * @param act
     */
    public static void requestIgnoreBatteryOptimization(Context act) {
        // Below API 23 this does nothing, since the battery optimization request action exists
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                String packageName = act.getPackageName();
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The "package:" URI makes the system dialog target this app.
                intent.setData(Uri.parse("package:" + packageName));
                if (AppUtils.canResolveIntent(act, intent)) {
                    ActivityLauncher.startContextActivity(act, intent);
                } else {
                    // When no activity handles the request, the user is asked to change the
                    // setting manually instead.
                    AppUtils.showToast(act, "请前往电池管理页面选择本应用并忽略电池优化");
                }
            } catch (Exception e) {
                AppUtils.showToast(act, "");
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity
     */
    public static void setImmersiveStatusBar(Activity activity) {
        // The light status bar flag needs API 23, so older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // Translucent status must be cleared and system bar backgrounds enabled for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // ORs into the existing visibility flags, keeping earlier ones, whereas
            // setStatusBarStyle replaces them all.
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//保持布局稳定
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//把布局放置在状态栏
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//设置状态栏的字体为黑色

            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static int getScreenScaleLevel(Context context) {
        int[] size = DeviceInfo.getScreenSize(context);
        // Returns 3 for screens at least 1080 wide with a height-to-width ratio of at least 2,
        // otherwise 1.
        int ret = 1;
        if (size != null && size.length > 1) {
            int width = size[0];
            // Both operands are ints, so the ratio is truncated before widening: 2340 / 1080 gives
            // 2 and qualifies, while 1920 / 1080 gives 1.
            float div = size[1] / width;
            if (width >= 1080 && (div) >= 2) {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * 打开定位设置界面
     *
     * @param activity
     */
    public static void openLocationSettings(Context activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ActivityLauncher.startContextActivity(activity, intent);
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(Context activity) {
        // Requests nothing itself: it reports analytics event 901 with LOCATION=1 when fine
        // location is missing and stops there.
        boolean isLocationPermission = PermissionUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isLocationPermission) {
            Map<String, String> params = new HashMap<>();
            params.put("LOCATION", "1");
            AnalyticsUtil.reportEventCodeWithParams(activity, 901, params);
            return;
        }
        // Background location is a separate permission from API 29; only when it is missing is
        // LOCATION=2 reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean isBack = PermissionUtils.checkPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (!isBack) {
                Map<String, String> params = new HashMap<>();
                params.put("LOCATION", "2");
                AnalyticsUtil.reportEventCodeWithParams(activity, 901, params);
            }
        }
    }

    /**
     * 判断地址权限
     *
     * @param context
     * @return
     */
    public static boolean hasFineLocationPermission(Context context) {
        boolean hasPermission = PermissionNormalRequester.isGranted(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return hasPermission;
    }

    /***
     * 使用沉醉式状态栏
     *
     * @param activity
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarTransparent(Activity activity) {
        // The light status bar variant, meaning dark icons on a transparent bar.
        setStatusBarStyle(activity, false);
    }

    /**
     * 设置状态栏样式
     *
     * @param activity
     * @param isDarkModel 是否引入黑暗模式 --适用于有图片的页面
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarStyle(Activity activity, boolean isDarkModel) {
        // Despite the LOLLIPOP annotation, nothing changes below API 23.
        if (AppUtils.isAndroidMOrLater()) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Replaces the whole visibility value instead of adding to it; content is laid out
            // under the status bar.
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // Dark mode leaves out the light flag so the icons stay light, for pages with images
            // behind the bar.
            if (!isDarkModel) {
                vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    /**
     * 获取地图TravelMode
     *
     * @param travelMode
     * @return
     */
    public static MapFileUtils.TravelMode getTravelModeByType(int travelMode) {
        MapFileUtils.TravelMode mode;
        // 1 walking, 2 driving, 3 biking, 5 electric biking; any other value, including 4, falls
        // back to walking.
        switch (travelMode) {
            case 1:
                mode = MapFileUtils.TravelMode.WALKING;
                break;
            case 2:
                mode = MapFileUtils.TravelMode.DRIVING;
                break;
            case 3:
                mode = MapFileUtils.TravelMode.BIKING;
                break;
            case 5:
                mode = MapFileUtils.TravelMode.ELEBIKING;
                break;
            default:
                mode = MapFileUtils.TravelMode.WALKING;
                break;
        }
        return mode;
    }

    /**
     * 注册相关通知广播
     *
     * @param context
     * @param receiver
     * @param intentFilter
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Delegates to BroadcastUtils; pair each registration with unregisterReceiver on the same
        // context and receiver.
        BroadcastUtils.registerReceiver(context, receiver, intentFilter);
    }

    /**
     * 注销通知广播
     *
     * @param context
     * @param receiver
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        BroadcastUtils.unregisterReceiver(context, receiver);
    }

    /**
     * 显示Toast，当前线程没有Looper时改为上报信息
     *
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg) {
        // Toasts need a Looper on the calling thread; without one the message is dropped and the
        // common user info is reported to analytics instead. An empty message shows nothing.
        if (Looper.myLooper() != null) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.show(context.getApplicationContext(), msg, 0);
            }
        } else {
            AnalyticsUtil.reportMessage(context, "" + AppServices.getBaseCommonUserInfo());
        }
    }

    public static void showLongToast(Context context, String msg) {
        // Long-duration variant, but on a thread without a Looper it does nothing and reports
        // nothing.
        if (Looper.myLooper() != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(context.getApplicationContext(), msg, 1);
        }
    }

    /**
     * 使用传入的context显示Toast，当前线程没有Looper时改为上报信息
     *
     * @param context
     * @param msg
     */
    public static void showToastInContext(Context context, String msg) {
        if (Looper.myLooper() != null) {
            if (!TextUtils.isEmpty(msg)) {
                // Uses the given context rather than the application context and passes an extra
                // true flag to ToastUtil.
                ToastUtil.show(context, msg, 0, true);
            }
        } else {
            AnalyticsUtil.reportMessage(context, "" + AppServices.getBaseCommonUserInfo());
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        // Scale 0 is passed through to the QR generator.
        return loadScaledBitmap(context, path, 0);
    }

    public static Bitmap loadScaledBitmap(Context context, String path, int scale) {
        // Encodes the path string as a square QR code whose side is the screen width.
        int width = DeviceInfo.getScreenSize(context)[0];
        return QrCodeUtils.createQrCode(path, width, width, scale);
    }

    public static boolean isWorkerOnline(UuApplication context, String orderId, int orderType) {
        boolean isOnline = false;
        // 表示自己的状态
        int tmp = BaseUserInfoAccessor.getUserScore();
        if (tmp != -1) {
            return tmp == 1;
        }
        if (context != null) {
            WorkerConfig config;
            // An empty order id uses the current rules; otherwise the rules for that order id and
            // type are looked up.
            if (TextUtils.isEmpty(orderId)) {
                config = context.getOrderCache().getCurrentItemRules();
            } else {
                config = context.getOrderCache().getItemRules(orderId, orderType);
            }
            // Direct modes 1 and 2 count as online; a null application gives false.
            if (config.getDirect() == 1
                    || config.getDirect() == 2) {
                isOnline = true;
            }
        }
        return isOnline;
    }

    /**
     * 获取当前所在位置
     *
     * @param context
     * @return
     */
    public static LatLng getCurrentLocation(Context context) {
        return getLocationOrDefault(getUuApplication(context));
    }

    /**
     * 获取当前所在位置
     *
     * @param application
     * @return
     */
    public static LatLng getLocationOrDefault(UuApplication application) {
        double latitude = application.getLocalBean().getLatitude();
        double longitude = application.getLocalBean().getLongitude();
        // If either coordinate is 0.0 or equals one of the listed values, the fixed fallback
        // position is returned instead.
        if (latitude == 0.0 || longitude == 0.0 || latitude == 0.006 || longitude == 0.0065) {// 天安门的经纬度
            latitude = 39.91437248278109;
            longitude = 116.4040765392602;
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * 字符串转换为地址
     *
     * @param value
     * @return
     */
    public static LatLng parseLatLng(String value) {
        // Input is "longitude,latitude", longitude first, e.g. "116.40,39.91" gives LatLng(39.91,
        // 116.40). Empty input, a single part or a non-number leaves the (0, 0) default.
        LatLng center = new LatLng(
                0.0f,
                0.0f);
        try {
            if (!TextUtils.isEmpty(value)) {
                String[] tmp = value.split(",");
                center = new LatLng(Double.parseDouble(tmp[1]), Double.parseDouble(tmp[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return center;
    }

    public static LatLng convertToLatLng(String value) {
        return parseLatLng(value);
    }

    /**
     * 地址转字符串
     *
     * @param cententPoint
     * @return
     */
    public static String formatLatLng(LatLng cententPoint) {
        String tmp = "";
        try {
            if (cententPoint != null) {
                // Writes longitude first, the same order parseLatLng reads, so the two round-trip;
                // a null point gives "".
                tmp = cententPoint.longitude + "," + cententPoint.latitude;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    public static void reportPageView(Context context, String url, String uri) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Map<String, String> params = new HashMap<>();
                // Drops the query string, so "a/b?c=1" is reported as "a/b"; an empty uri is sent
                // as "".
                params.put("URL", url.split("\\?")[0]);
                params.put("URI", TextUtils.isEmpty(uri) ? "" : uri);
                AnalyticsUtil.reportEventCodeWithParams(context, 906, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化数字
     *
     * @param value
     * @return
     */
    public static String formatDecimal(double value) {
        String result = null;
        try {
            // "%.2f" rounds to two decimals, e.g. 3.14159 gives "3.14", using the default locale,
            // so the separator can be a comma.
            result = String.format("%.2f", value);
        } catch (Exception e) {
            result = "" + value;
        }
        return result;
    }

    /**
     * Same body as formatDecimal.
     */
    public static String formatDecimalSafe(double value) {
        String result = null;
        try {
            result = String.format("%.2f", value);
        } catch (Exception e) {
            result = "" + value;
        }
        return result;
    }

    public static void openWorkerPage(Context context, UuApplication app) {
        if (context == null || app == null) {
            return;
        }
        // The page URL is read from preference key "22"; the app argument is only checked for
        // null.
        String workerUrl = SharedPrefsHelper.readString(context, "22");
        Intent intent = WebPageLauncher.openUrlWithTitle(context, "", workerUrl);
        ActivityLauncher.startContextActivity(context, intent);
    }

    public static String getDeviceBrand() {
        String brand;
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
            brand = "";
        }
        return brand;
    }

    /**
     * 下载图片到缓存目录
     *
     * @param application
     */
    public static void downloadImageToCache(UuApplication application) {
        String description;
        String imageUrl;
        // Only the first entry of the type 2 ad list is used; an empty list means nothing is
        // downloaded.
        List<ItemDetail> index = AppServices.getAdvertList(2);
        if (index.isEmpty()) {
            return;
        }
        ItemDetail info = index.get(0);
        imageUrl = info.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The file name is derived from the image URL; an empty name aborts before any file
            // work.
            description = DirNameUtils.getName(imageUrl);
            if (TextUtils.isEmpty(description)) {
                return;
            }
            File dir = FileTextUtils.getCacheDir(application);
            // mkdir creates only the last directory level, so a missing parent leaves the cache
            // directory absent.
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Saved as "<name>.jpg" in the cache directory; the URL and target path are handed to
            // NormalJobLauncher.
            File imgFile = new File(dir, description + ".jpg");
            NormalJobLauncher.startFileDownload(application, imageUrl,
                    imgFile.getAbsolutePath());
        }
    }

    /**
     * 判断是否为深色模式
     *
     * @param context 上下文
     * @return true 深色模式
     */
    public static boolean isDarkMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Masks out the night bits of uiMode; only UI_MODE_NIGHT_YES counts as dark, while NO or
        // UNDEFINED give false.
        int flag = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return flag == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isWorking(UuApplication application) {
        // Work state 1 means working; the application argument is not consulted.
        return AppServices.getCustomUserInfo().getStartWorkState() == 1;
    }

    public static boolean isGrabAvailable(UuApplication application) {
        // Same as isWorkerOnline with no order id, so the current item rules decide when no stored
        // value applies.
        return isWorkerOnline(application, "", 0);
    }

    /** Hash code of the app's signing signature ("" if it can't be read); the asgn header signs it with the token. */
    public static String getSinHash() {
        Context app = AppServices.getInstance();
        try {
            // GET_SIGNATURES returns the app's signing signatures for its own package name.
            android.content.pm.Signature[] signs = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is used, rendered as its decimal hashCode; a null or empty
            // array gives "".
            return signs != null && signs.length > 0 ? String.valueOf(signs[0].hashCode()) : "";
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
