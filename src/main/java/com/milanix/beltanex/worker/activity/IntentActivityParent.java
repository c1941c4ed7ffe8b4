package com.milanix.beltanex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvirel.common.AppMarketUtil;
import com.alvirel.share.small.WeixinSmallAppActivity;
import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.bean.OnlineServiceParams;
import com.dradevio.order.utils.CodeMapper;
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
        if (scheme != null && scheme.startsWith("http")) {
            return WebPageLauncher.openUrl(context, uri.toString());
        }
        String path = uri.getPath();
        String uriType = !TextUtils.isEmpty(path) ? path.replace("/", "") : path;
        int parsedValue = 0;
        if (matchesPath(uriType, "xiaochengxu")) {
            String name = uri.getQueryParameter("name");
            String smallAppPath = uri.getQueryParameter("path");
            if (!TextUtils.isEmpty(name)) {
                intent = WeixinSmallAppActivity.createIntent(context, "YOUR_WECHAT_APP_ID", name, smallAppPath, 0);
            }
        } else if (matchesPath(uriType, "appmarket")) {
            intent = AppMarketUtil.getMarketIntent(context);
        } else if (matchesPath(uriType, "driverlevel")) {
            intent = IntentRouter.getDriverLevelIntent(context);
        } else if (matchesPath(uriType, "driverservice")) {
            String problemScore = uri.getQueryParameter("problemscore");
            intent = IntentRouter.getDriverServiceIntent(context);
            if (!TextUtils.isEmpty(problemScore)) {
                intent.putExtra("ProblemScore", problemScore);
            }
        } else if (matchesPath(uriType, "driverself")) {
            intent = IntentRouter.getDriverSelfIntent(context);
        } else if (matchesPath(uriType, "mainhome")) {
            intent = IntentRouter.getMainHomeIntent(context);
        } else if (matchesPath(uriType, "web")) {
            intent = WebPageLauncher.openUrlWithTitle(context, uri.getQueryParameter("title"), uri.getQueryParameter("url"));
        } else if (matchesPath(uriType, "settings")) {
            intent = IntentRouter.getSettingsIntent(context);
        } else if (matchesPath(uriType, "driverleave")) {
            intent = IntentRouter.getDriverLeaveIntent(context);
        } else if (matchesPath(uriType, "safecenter")) {
            intent = IntentRouter.getSafeCenterIntent(context);
        } else if (matchesPath(uriType, "completeinfo")) {
            intent = IntentRouter.getCompleteInfoIntent(context);
        } else if (matchesPath(uriType, "goonlinechat")) {
            intent = IntentRouter.getOnlineChatIntent(context);
        } else if (matchesPath(uriType, "gotoaliauth")) {
            intent = IntentRouter.getAliAuthIntent(context);
        } else if (matchesPath(uriType, "gotoworkset") || matchesPath(uriType, "gotoworkpic")) {
            intent = IntentRouter.getWorkSetIntent(context);
        } else if (matchesPath(uriType, "gotoscanqrcode")) {
            String source = uri.getQueryParameter("source");
            try {
                if (!TextUtils.isEmpty(source)) {
                    parsedValue = Integer.parseInt(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = IntentRouter.getScanQrCodeIntent(context, parsedValue);
        } else if (matchesPath(uriType, "gotopersoninfo")) {
            intent = IntentRouter.getPersonInfoIntent(context);
        } else if (matchesPath(uriType, "gotochangehead")) {
            intent = IntentRouter.getChangeHeadIntent(context);
        } else if (matchesPath(uriType, "gotohealthcertificate")) {
            intent = IntentRouter.getHealthCertificateIntent(context);
        } else if (matchesPath(uriType, "facecheck")) {
            intent = IntentRouter.getFaceCheckIntent(context);
        } else if (matchesPath(uriType, "gotostartworkappeal")) {
            intent = IntentRouter.getStartWorkAppealIntent(context, uri.getQueryParameter("timeLimit"), uri.getQueryParameter("sceneType"));
        } else if (matchesPath(uriType, "gotoGrabOrderTest")) {
            intent = IntentRouter.getGrabOrderTestIntent(context);
        } else if (matchesPath(uriType, "gotochoosebusinesstype")) {
            intent = IntentRouter.getChooseBusinessTypeIntent(context, false, 0);
        } else if (matchesPath(uriType, "gotochoosetransport")) {
            intent = IntentRouter.getChooseTransportIntent(context);
        } else if (matchesPath(uriType, "gotouploadidcard")) {
            intent = IntentRouter.getUploadIdCardIntent(context);
        } else if (matchesPath(uriType, "gototransferorder")) {
            String orderId = uri.getQueryParameter("orderId");
            try {
                intent = IntentRouter.getTransferOrderIntent(context, orderId,
                        CodeMapper.mapServiceType(Integer.parseInt(uri.getQueryParameter("serviceType"))));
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
                parsedValue = Integer.parseInt(uri.getQueryParameter("especialType"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isDirectly = uri.getQueryParameter("isDirectly");
            OnlineServiceParams params = new OnlineServiceParams(parsedValue);
            intent = IntentRouter.getCustomerServiceChatIntent(context, orderId, orderCode, cityName, IntParser.parse(cityId),
                    params, problemScore, isDirectly);
            intent.putExtra("content", defaultContent);
        } else if (matchesPath(uriType, "gotorealauth")) {
            intent = IntentRouter.getRealAuthIntent(context, uri.getQueryParameter("action"), uri.getQueryParameter("signType"));
        } else if (matchesPath(uriType, "gotodispatchmap")) {
            intent = IntentRouter.getDispatchMapIntent(context);
        } else if (matchesPath(uriType, "gotolocation")) {
            intent = IntentRouter.getLocationIntent(context);
        } else if (matchesPath(uriType, "gotogroupchat")) {
            intent = IntentRouter.getGroupChatIntent(context, 2, "", "", "");
        } else if (matchesPath(uriType, "gotoconsumerchat")) {
            intent = IntentRouter.getConsumerChatIntent(context, 1, uri.getQueryParameter("uid"), "", "", true);
        } else if (matchesPath(uriType, "gotopersonalizedvoice")) {
            intent = IntentRouter.getPersonalizedVoiceIntent(context);
        } else if (matchesPath(uriType, "gotoslidegrab")) {
            intent = IntentRouter.getSlideGrabIntent(context);
        } else if (matchesPath(uriType, "gotologin")) {
            intent = IntentRouter.getLoginIntent(context);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(268468224);
        } else if (matchesPath(uriType, "gotoorderdetail")) {
            try {
                intent = IntentRouter.getOrderDetailIntent(context, uri.getQueryParameter("orderId"),
                        Integer.parseInt(uri.getQueryParameter("sendType")),
                        Integer.parseInt(uri.getQueryParameter("serviceType")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent == null && !TextUtils.isEmpty(uriType)) {
            AnalyticsUtil.reportPage(context, "parseUri intent = null:URI = " + uri.toString());
        }
        return intent;
    }
    private static boolean matchesPath(String uriType, String searchType) {
        return searchType.equalsIgnoreCase(uriType);
    }
}
