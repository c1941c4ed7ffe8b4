/*
 * Translates a deep-link URI into an Intent for the matching screen and returns null when nothing
 * applies. Web URIs go to the web page launcher. Every other URI is routed by its path with the
 * slashes removed, compared case-insensitively against a fixed set of names, and query parameters
 * supply the screen's arguments. Null and opaque URIs, and routes that fail or match nothing, are
 * reported to analytics, and callers must handle a null result.
 */
package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvirel.common.AppMarketUtil;
import com.alvirel.share.small.WeixinSmallAppActivity;
import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.bean.OnlineServiceParams;
import com.dradevio.util.AnalyticsUtil;
import com.dradevio.util.IntParser;
import com.dradevio.util.IntentRouter;

/**
 * 意图启动相关
 */
public abstract class IntentActivityParent extends BaseActivity {
    public static Intent parseUri(Context context, Uri uri) {
        Intent intent=null;
        if (uri == null||!uri.isHierarchical()){
            AnalyticsUtil.reportPage(context, "parseUri URI 异常:URI = "+(uri ==null?"null":uri.toString()));
            return intent;
        }
        String scheme = uri.getScheme();
        // Any scheme starting with http, including https, skips path routing and opens the whole
        // URI as a web page.
        if (scheme != null && scheme.startsWith("http")) {
            return WebPageLauncher.openUrl(context, uri.toString());
        }
        String path = uri.getPath();
        // All slashes are removed, not just the leading one, so /gotologin becomes gotologin and
        // /a/b becomes ab. A null or empty path is kept as is and matches no branch.
        String uriType = !TextUtils.isEmpty(path) ? path.replace("/", "") : path;
        // Shared by the scanner source and especialType branches; it stays 0 when the parameter is
        // absent or not an integer.
        int parsedValue = 0;
        if (matchesPath(uriType, "xiaochengxu")) {
            String name = uri.getQueryParameter("name");
            String smallAppPath = uri.getQueryParameter("path");
            // Without a name no intent is built, and the empty-result report at the end fires.
            if (!TextUtils.isEmpty(name)) {
                intent = WeixinSmallAppActivity.createIntent(context, "YOUR_WECHAT_APP_ID", name, smallAppPath, 0);
            }
        } else if (matchesPath(uriType, "appmarket")) {
            intent = AppMarketUtil.getMarketIntent(context);
        } else if (matchesPath(uriType, "driverlevel")) {
            intent = IntentRouter.createDriverLevel(context);
        } else if (matchesPath(uriType, "driverservice")) {
            // This branch reads the lowercase problemscore parameter; query keys are
            // case-sensitive, so a problemScore parameter would be ignored here.
            String problemScore = uri.getQueryParameter("problemscore");
            intent = IntentRouter.createDriverService(context);
            if (!TextUtils.isEmpty(problemScore)) {
                intent.putExtra("ProblemScore", problemScore);
            }
        } else if (matchesPath(uriType, "driverself")) {
            intent = IntentRouter.createFreightMainPage(context, 2);
        } else if (matchesPath(uriType, "mainhome")) {
            intent = IntentRouter.createFreightMainEntry(context);
        } else if (matchesPath(uriType, "web")) {
            intent = WebPageLauncher.openUrlWithTitle(context, uri.getQueryParameter("title"), uri.getQueryParameter("url"));
        } else if (matchesPath(uriType, "settings")) {
            intent = IntentRouter.createSetting(context);
        } else if (matchesPath(uriType, "driverleave")) {
            intent = IntentRouter.createDriverLeave(context);
        } else if (matchesPath(uriType, "safecenter")) {
            intent = IntentRouter.createSafeCenter(context);
        } else if (matchesPath(uriType, "completeinfo")) {
            intent = IntentRouter.createCompleteInfo(context);
        } else if (matchesPath(uriType, "goonlinechat")) {
            intent = IntentRouter.createOpenOnlineChat(context);
        } else if (matchesPath(uriType, "gotoaliauth")) {
            intent = IntentRouter.createAliAuth(context);
        } else if (matchesPath(uriType, "gotoworkset") || matchesPath(uriType, "gotoworkpic")) {
            intent = IntentRouter.createStartWorkSetting(context);
        } else if (matchesPath(uriType, "gotoscanqrcode")) {
            String source = uri.getQueryParameter("source");
            // For example, source=7 gives scanner mode 7, while source=abc or no source leaves 0.
            try {
                if (!TextUtils.isEmpty(source)) {
                    parsedValue = Integer.parseInt(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = IntentRouter.createQrCodeScan(context, parsedValue);
        } else if (matchesPath(uriType, "gotopersoninfo")) {
            intent = IntentRouter.createPersonInfo(context);
        } else if (matchesPath(uriType, "gotochangehead")) {
            intent = IntentRouter.createChangeHead(context);
        } else if (matchesPath(uriType, "gotohealthcertificate")) {
            intent = IntentRouter.createHealthCardSubmit(context);
        } else if (matchesPath(uriType, "facecheck")) {
            intent = IntentRouter.createTencentFaceLive(context);
        } else if (matchesPath(uriType, "gotostartworkappeal")) {
            intent = IntentRouter.createStartWorkAppeal(context, uri.getQueryParameter("timeLimit"), uri.getQueryParameter("sceneType"));
        } else if (matchesPath(uriType, "gotoGrabOrderTest")) {
            intent = IntentRouter.createOrderTest(context);
        } else if (matchesPath(uriType, "gotochoosebusinesstype")) {
            intent = IntentRouter.createChooseRoleType(context, false, 0);
        } else if (matchesPath(uriType, "gotochoosetransport")) {
            intent = IntentRouter.createChooseTransport(context);
        } else if (matchesPath(uriType, "gotouploadidcard")) {
            intent = IntentRouter.createUploadIdCard(context);
        } else if (matchesPath(uriType, "gototransferorder")) {
            String orderId = uri.getQueryParameter("orderId");
            try {
                // A NumberFormatException from building the transfer intent is caught and leaves
                // the intent null, which is then reported.
                intent = IntentRouter.createOrderTransfer(context, orderId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (matchesPath(uriType, "gotocustomerservicechat")) {
            String orderId = uri.getQueryParameter("orderId");
            String orderCode = uri.getQueryParameter("orderCode");
            String cityName = uri.getQueryParameter("cityName");
            String cityId = uri.getQueryParameter("cityId");
            String defaultContent = uri.getQueryParameter("defaultContent");
            String problemScore = uri.getQueryParameter("problemScore");
            try {
                // A missing especialType makes parseInt throw on null; the catch keeps 0, so
                // OnlineServiceParams still gets a value.
                parsedValue = Integer.parseInt(uri.getQueryParameter("especialType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isDirectly = uri.getQueryParameter("isDirectly");
            OnlineServiceParams params = new OnlineServiceParams(parsedValue);
            intent = IntentRouter.createOnlineService(context, orderId, orderCode, cityName, IntParser.parseIntOrZero(cityId),
                    params, problemScore, isDirectly);
            // defaultContent may be null; it is put under the content extra either way.
            intent.putExtra("content", defaultContent);
        } else if (matchesPath(uriType, "gotorealauth")) {
            intent = IntentRouter.createRealAuthDispatch(context, uri.getQueryParameter("action"), uri.getQueryParameter("signType"));
        } else if (matchesPath(uriType, "gotodispatchmap")) {
            intent = IntentRouter.createDriverDispatchMap(context);
        } else if (matchesPath(uriType, "gotolocation")) {
            intent = IntentRouter.createAddressUpdate(context);
        } else if (matchesPath(uriType, "gotogroupchat")) {
            intent = IntentRouter.createImDispatchDefault(context, 2, "", "", "");
        } else if (matchesPath(uriType, "gotoconsumerchat")) {
            intent = IntentRouter.createImDispatch(context, 1, uri.getQueryParameter("uid"), "", "", true);
        } else if (matchesPath(uriType, "gotopersonalizedvoice")) {
            intent = IntentRouter.createPersonalizedVoice(context);
        } else if (matchesPath(uriType, "gotoslidegrab")) {
            intent = IntentRouter.createSlideBtnSetting(context);
        } else if (matchesPath(uriType, "gotologin")) {
            intent = IntentRouter.createLoginPhone(context);
            // NEW_TASK together with CLEAR_TASK starts login in a fresh task and clears the task's
            // existing activities, so back does not return to the earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (matchesPath(uriType, "gotoorderdetail")) {
            // Both sendType and serviceType must be integers. A missing or non-numeric value, e.g.
            // sendType=abc, throws, the catch leaves the intent null and the URI is reported.
            try {
                intent = IntentRouter.createFreightOrderMain(context, uri.getQueryParameter("orderId"),
                        Integer.parseInt(uri.getQueryParameter("sendType")),
                        Integer.parseInt(uri.getQueryParameter("serviceType")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reporting is skipped for an empty path, so only a named route that matched nothing or
        // failed to build is logged.
        if (intent == null && !TextUtils.isEmpty(uriType)) {
            AnalyticsUtil.reportPage(context, "parseUri intent = null:URI = " + uri.toString());
        }
        return intent;
    }
    /**
     * Called on the constant name, so a null uriType compares unequal instead of throwing.
     */
    private static boolean matchesPath(String uriType, String searchType) {
        return searchType.equalsIgnoreCase(uriType);
    }
}
