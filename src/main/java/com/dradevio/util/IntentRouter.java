/*
 * Builds Android Intents for the app's screens and dialogs. Each static factory asks RouteRegistry
 * for an Intent bound to a fixed route path, then attaches the extras the target screen reads.
 * Many factories delegate to a more general one and fill in defaults, so one call can stack extras
 * from several layers. For example, createMultiPhotoCameraShowPhoto goes through
 * createMultiPhotoCameraWithMax, createMultiPhotoCamera and createPhotoCamera in turn. A few
 * factories choose the route from shared state rather than from arguments: the current user level,
 * the worker online check, or system configuration. Some report an analytics event while the
 * Intent is being built, before the caller has started it.
 */
package com.dradevio.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milanix.beltanex.lib.util.WebPageLauncher;
import com.milanix.beltanex.worker.bean.OnlineServiceParams;
import com.milanix.beltanex.worker.global.SharedPrefsHelper;
import com.milanix.beltanex.worker.global.TypeCodes;
import com.milanix.beltanex.worker.model.DoneModel;
import com.milanix.beltanex.worker.model.FreightOrderModel;
import com.milanix.beltanex.worker.model.OrderModel;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.easeim.chat.UuEaseChatBean;
import com.dradevio.net.driver.DispatchTaskDetail;
import com.dradevio.order.bean.IntentParams;
import com.dradevio.order.speak.bean.SpeakTipsBean;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.utils.RouteRegistry;
import com.dradevio.webview.bean.DispatchParams;

import java.util.ArrayList;

/**
 * 路由管理类
 */
public class IntentRouter {

    /**
     * 创建系统通知settings
     */
    public static Intent createPushSetting(Context context) {
        // Adds no extras; the returned Intent is whatever RouteRegistry builds for this settings
        // path.
        return RouteRegistry.createIntentForPath(context, "/othersetting/push_setting");
    }


    /**
     * Appearance settings route with no extras, like the other single-line factories in this
     * class.
     */
    public static Intent createAppearanceSetting(Context context) {
        return RouteRegistry.createIntentForPath(context, "/othersetting/appearance_setting");
    }

    /**
     * Performance settings route with no extras.
     */
    public static Intent createPerformanceSetting(Context context) {
        return RouteRegistry.createIntentForPath(context, "/othersetting/performance_setting");
    }

    /**
     * 系统权限
     */
    public static Intent createAdvancedPermissions(Context context) {
        // Returns the advanced permissions route with no extras attached.
        return RouteRegistry.createIntentForPath(context, "/othersetting/advanced_permissions");
    }

    /**
     * Auxiliary settings route with no extras.
     */
    public static Intent createAuxiliarySetting(Context context) {
        return RouteRegistry.createIntentForPath(context, "/othersetting/auxiliary_setting");
    }

    /**
     * 个性化语音包
     */
    public static Intent createPersonalizedVoice(Context context) {
        // Personalized voice route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/personalized_voice");
    }

    /**
     * Because isReadOnly is a boxed Boolean and Boolean is Serializable, Java selects the
     * Serializable overload of putExtra without unboxing. A null argument is therefore stored as a
     * null extra and does not throw. The IsReadOnly key is also written by createImDispatch, as a
     * primitive boolean there.
     */
    public static Intent createDriverChat(Context context, UuEaseChatBean chat, Boolean isReadOnly) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/huanxin/driver_chat");
        intent.putExtra("UuEaseChatBean", chat);
        intent.putExtra("IsReadOnly", isReadOnly);
        return intent;
    }

    /**
     * All five extras are always written, whatever their values. Null strings are stored as null
     * extras, and chatType is kept as an int.
     */
    public static Intent createImDispatch(Context context, int chatType, String clientId, String userConversationId, String title, boolean isReadOnly){
        Intent intent = RouteRegistry.createIntentForPath(context, "/huanxin/im_dispatch");
        intent.putExtra("chatType", chatType);
        intent.putExtra("clientId", clientId);
        intent.putExtra("userConversationId", userConversationId);
        intent.putExtra("title", title);
        intent.putExtra("IsReadOnly", isReadOnly);
        return intent;
    }

    /**
     * Delegates with isReadOnly fixed to false, so IsReadOnly is always present and false on this
     * path.
     */
    public static Intent createImDispatchDefault(Context context, int chatType, String clientId, String userConversationId, String title) {
        return createImDispatch(context, chatType, clientId, userConversationId, title, false);
    }
    /**
     * 创建安全中心
     */
    public static Intent createSafeCenter(Context context) {
        // Safe center route with no extras.
        return RouteRegistry.createIntentForPath(context, "/servicecenter/safe_center");
    }

    /**
     * 创建求助中心
     */
    public static Intent createDriverService(Context context) {
        // Base factory for the help center route. createDriverServiceWithParams and
        // createOnlineServiceRoute start from this Intent and add their extras to it.
        return RouteRegistry.createIntentForPath(context, "/servicecenter/driver_service");
    }

    public static Intent createDriverServiceWithParams(Context context, String orderId, String orderCode, String cityName, int cityId, OnlineServiceParams params, String problemScore) {
        // Starting from createDriverService keeps the route in one place. Changing that path
        // changes this factory too.
        Intent intent = createDriverService(context);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("CityName", cityName);
        // cityId is stored as an int while the other identifiers are Strings, so the receiver must
        // read CityId with the int getter.
        intent.putExtra("CityId", cityId);
        intent.putExtra("OnlineServiceParams", params);
        intent.putExtra("ProblemScore", problemScore);
        return intent;
    }

    /**
     * Both ids are written even when null or empty; only the route and the two keys differ from
     * the other feedback factories.
     */
    public static Intent createFeedBackChat(Context context, String chatId, String orderId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/feedback/feed_back_chat");
        intent.putExtra("ChatId", chatId);
        intent.putExtra("OrderId", orderId);
        return intent;
    }

    public static Intent createQiYu(Context context, String content, long groupId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/feedback/qi_yu");
        // TextUtils.isEmpty is true for both null and zero length, so the content key is left out
        // entirely instead of holding an empty value.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        // groupId is always written as a long, even when content was skipped.
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * Slide info route with no extras.
     */
    public static Intent createSlideInfo(Context context) {
        return RouteRegistry.createIntentForPath(context, "/slideInfo/slide_info");
    }

    /**
     * The int type is stored under the capitalised key Type.
     */
    public static Intent createSubmitSuccess(Context context, int type) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/submit_success");
        intent.putExtra("Type", type);
        return intent;
    }

    /**
     * The route and the source extra come from createPhotoCamera. This method adds only the
     * multi-order flags, and equalsId is stored under the key orderId.
     */
    public static Intent createMultiPhotoCamera(Context context, int source, boolean isMoreOrder, boolean isCheckDistance, String equalsId) {
        Intent intent = createPhotoCamera(context, source);
        intent.putExtra("isMultOrder", isMoreOrder);
        intent.putExtra("checkDistance", isCheckDistance);
        intent.putExtra("orderId", equalsId);
        return intent;
    }

    /**
     * Base factory for the camera route. The multi-photo and max-count variants all build on this
     * Intent, so source is written exactly once, here.
     */
    public static Intent createPhotoCamera(Context context, int source) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/camera/photo_camera");
        intent.putExtra("source", source);
        return intent;
    }

    public static Intent createQrCodeScan(Context context, int source) {
        // The analytics report runs when the Intent is built, so it fires even if the caller never
        // starts the activity.
        AnalyticsUtil.reportEventCode(context, 280);
        Intent intent = RouteRegistry.createIntentForPath(context, "/camera/qr_code_scan");
        intent.putExtra("source", source);
        return intent;
    }

    /**
     * All three values are written unconditionally, with type as a plain int.
     */
    public static Intent createSelfNoSign(Context context, String orderId, int serviceType, int type) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/self_no_sign");
        intent.putExtra("orderId", orderId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent createSelfNoSignDefault(Context context, String orderId, int serviceType) {
        // Fills type with 1. Callers that need another type must use createSelfNoSign directly.
        return createSelfNoSign(context, orderId, serviceType, 1);
    }

    /**
     * Transfer appeal route carrying the order id and service type as plain extras.
     */
    public static Intent createTransferAppeal(Context context, String orderId, int serviceType) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/transfer_appeal");
        intent.putExtra("orderId", orderId);
        intent.putExtra("serviceType", serviceType);
        return intent;
    }

    /**
     * deadline goes in as a long under checkDeadline, and remind as driverDressCheckTips. The
     * receiver must read the deadline with the long getter, or it falls back to its default.
     */
    public static Intent createDressCheck(Context context, String orderId, int serviceType, long deadline, String remind, int checkSwitch) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/dress_check");
        intent.putExtra("orderId", orderId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("checkDeadline", deadline);
        intent.putExtra("driverDressCheckTips", remind);
        intent.putExtra("checkSwitchType", checkSwitch);
        return intent;
    }

    /**
     * The order id is stored under the key order, not orderId, so the receiver must read that key.
     */
    public static Intent createOrderTransfer(Context context, String orderId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/order_transfer");
        intent.putExtra("order", orderId);
        return intent;
    }

    /**
     * Six extras with capitalised keys; the orderType argument is stored under ActionType.
     */
    public static Intent createOrderTransPay(Context context, String orderId, int orderType, int serviceType, int transferType, String transferReason, String transferReasonType) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/order_trans_pay");
        intent.putExtra("OrderId", orderId);
        intent.putExtra("ActionType", orderType);
        intent.putExtra("ServiceType", serviceType);
        intent.putExtra("TransferType", transferType);
        intent.putExtra("TransferReason", transferReason);
        intent.putExtra("TransferReasonType", transferReasonType);
        return intent;
    }

    /**
     * serviceType is stored as intentType and state as transferOrderType. The message is added
     * under content only when it is neither null nor empty.
     */
    public static Intent createTransPayResult(Context context, String orderId, int serviceType, String message, int state) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/trans_pay_result");
        intent.putExtra("orderId", orderId);
        intent.putExtra("intentType", serviceType);
        intent.putExtra("transferOrderType", state);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("content", message);
        }
        return intent;
    }

    /**
     * The message is stored as ProblemId only when non-empty, so a receiver reading ProblemId gets
     * null when none was given.
     */
    public static Intent createReportOrder(Context context, String orderId, int serviceType, String message) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/report_order");
        intent.putExtra("OrderId", orderId);
        intent.putExtra("Type", serviceType);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra("ProblemId", message);
        }
        return intent;
    }

    /**
     * Passes the whole IntentParams object under a key of the same name, leaving field access to
     * the receiver.
     */
    public static Intent createOfflineNav(Context context, IntentParams state) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/baseOrder/offline_nav");
        intent.putExtra("IntentParams", state);
        return intent;
    }

    /**
     * Order feedback route with no extras. createOnlineServiceRoute also uses it as its fallback
     * when the online check fails.
     */
    public static Intent createOrderFeedback(Context context) {
        return RouteRegistry.createIntentForPath(context, "/baseOrder/open_order_feedback");
    }

    /**
     * Single orderId extra on the goods money confirmation route.
     */
    public static Intent createSureGoodsMoney(Context context, String orderId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/sendgetbuy/sure_goods_money");
        intent.putExtra("orderId", orderId);
        return intent;
    }

    /**
     * The argument is stored under ocrLogId, which is the key the auth screen reads.
     */
    public static Intent createSubmitV3Info(Context context, String orderId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/auth/submit_v3_info");
        intent.putExtra("ocrLogId", orderId);
        return intent;
    }

    /**
     * The phone number is written even when null or empty.
     */
    public static Intent createVerifyPhone(Context context, String phone) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/verify_phone");
        intent.putExtra("phone", phone);
        return intent;
    }

    /**
     * SMS verification route with no extras.
     */
    public static Intent createVerifySms(Context context) {
        return RouteRegistry.createIntentForPath(context, "/servicecenter/verify_sms");
    }

    /**
     * The int type is stored as VerificationMode.
     */
    public static Intent createModifyPhone(Context context, int type) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/servicecenter/modify_phone");
        intent.putExtra("VerificationMode", type);
        return intent;
    }

    /**
     * User verification route with no extras.
     */
    public static Intent createVerifyUser(Context context) {
        return RouteRegistry.createIntentForPath(context, "/servicecenter/verify_user");
    }

    /**
     * The phone is stored under the capitalised key Phone, unlike the lowercase phone used by the
     * login factories.
     */
    public static Intent createModifySuccess(Context context, String phone) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/servicecenter/modify_success");
        intent.putExtra("Phone", phone);
        return intent;
    }

    /**
     * Leave application route with no extras.
     */
    public static Intent createApplyLeave(Context context) {
        return RouteRegistry.createIntentForPath(context, "/servicecenter/apply_leave");
    }

    public static Intent createDriverLevel(Context context) {
        // Reports analytics event 282 each time this Intent is built, before the route lookup.
        AnalyticsUtil.reportEventCode(context, 282);
        return RouteRegistry.createIntentForPath(context, "/person/driver_level");
    }

    public static Intent createDriverLeave(Context context) {
        // Driver leave route with no extras.
        return RouteRegistry.createIntentForPath(context, "/person/driver_leave");
    }

    public static Intent createDriverDispatchMap(Context context) {
        // Dispatch map route with no extras.
        return RouteRegistry.createIntentForPath(context, "/driverdispatch/driver_dispatch_map");
    }

    public static Intent createPersonInfo(Context context) {
        // Person info route with no extras.
        return RouteRegistry.createIntentForPath(context, "/person/person_info");
    }

    public static Intent createChangeHead(Context context) {
        // Change head route with no extras.
        return RouteRegistry.createIntentForPath(context, "/person/change_head");
    }

    public static Intent createAuditHeadResult(Context context) {
        // Audit head result route with no extras.
        return RouteRegistry.createIntentForPath(context, "/person/audit_head_result");
    }

    public static Intent createSetting(Context context) {
        // Settings list route with no extras.
        return RouteRegistry.createIntentForPath(context, "/settinglist/setting");
    }

    public static Intent createOrderTools(Context context) {
        // Order tools route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/order_tools");
    }

    public static Intent createModifyPwd(Context context, int type, String phone, String token) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/modify_pwd");
        // type is always present. phone and token are each added only when non-empty, and the
        // token is stored under the key code.
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("code", token);
        }
        return intent;
    }

    public static Intent createHomeMoreTools(Context context) {
        // More tools route with no extras.
        return RouteRegistry.createIntentForPath(context, "/homeOther/home_more_tools");
    }

    public static Intent createTestOrderError(Context context, int i, String errorInfo) {
        // The int argument i is stored under type, and errorInfo is written even when null.
        Intent intent = RouteRegistry.createIntentForPath(context, "/orderdetection/test_order_error");
        intent.putExtra("type", i);
        intent.putExtra("errorInfo", errorInfo);
        return intent;
    }

    public static Intent createOrderTest(Context context) {
        // Order test route with no extras.
        return RouteRegistry.createIntentForPath(context, "/orderdetection/order_test");
    }

    public static Intent createPhotoCameraWithMax(Context context, int source, int maxCount) {
        // Adds maxPhotoNum on top of the single-source camera Intent; no multi-order flags are set
        // on this path.
        Intent intent = createPhotoCamera(context, source);
        intent.putExtra("maxPhotoNum", maxCount);
        return intent;
    }

    public static Intent createMultiPhotoCameraWithMax(Context context, int source, boolean isMoreOrder, boolean isCheckDistance, String equalsId, int maxCount) {
        // Chains through createMultiPhotoCamera, so the Intent carries source, isMultOrder,
        // checkDistance and orderId before maxPhotoNum is added.
        Intent intent = createMultiPhotoCamera(context, source, isMoreOrder, isCheckDistance, equalsId);
        intent.putExtra("maxPhotoNum", maxCount);
        return intent;
    }

    public static Intent createMultiPhotoCameraShowPhoto(Context context, int source, boolean isMoreOrder, boolean isCheckDistance, String equalsId, int maxCount, boolean isShowPhoto) {
        // Deepest layer of the camera chain. None of the layers repeats a key, so no extra is
        // overwritten, and showPhoto is the only value added here.
        Intent intent = createMultiPhotoCameraWithMax(context, source, isMoreOrder, isCheckDistance, equalsId, maxCount);
        intent.putExtra("showPhoto", isShowPhoto);
        return intent;
    }

    /**
     * fixWebView comes from the caller. The compress value is read from the system config through
     * AppServices each time this runs, so it reflects the config at creation time, not at start.
     */
    public static Intent createWebView(Context context, String title, String url, boolean fixWebView) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/webview/web_view");
        intent.putExtra("fixWebView", fixWebView);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("compress", AppServices.getBaseSystemConfigAlt().getWebImageCompress());
        return intent;
    }

    public static Intent createSampleWebView(Context context, String title, String url) {
        // The flag comes from app config, not the caller. It is true only when fixWebView is
        // exactly 1. Unlike createWebView, no compress extra is added.
        boolean fixWebView = AppUtils.getUuApplication(context).getSystemConfig().getFixWebView() == 1;
        Intent intent = RouteRegistry.createIntentForPath(context, "/webview/sample_web_view");
        intent.putExtra("fixWebView", fixWebView);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent createTencentFaceLive(Context context) {
        // Tencent face live route with no extras.
        return RouteRegistry.createIntentForPath(context, "/auth/tencent_face_live");
    }

    public static Intent createOcrResult(Context context, String name, String idCard, int authType) {
        // Name, IdCard and AuthType are written unconditionally.
        Intent intent = RouteRegistry.createIntentForPath(context, "/auth/ocr_result");
        intent.putExtra("Name", name);
        intent.putExtra("IdCard", idCard);
        intent.putExtra("AuthType", authType);
        return intent;
    }

    public static Intent createOcrInfoConfirm(Context context, String name, String idCard, String ocrOrderNo, int authType) {
        // Passes action 0, which keeps the default ocr_info_confirm route.
        return createOcrInfoConfirmRoute(context, name, idCard, ocrOrderNo, authType, 0);
    }

    public static Intent createOcrInfoConfirmRoute(Context context, String name, String idCard, String ocrOrderNo, int authType, int action) {
        // The confirm route is built first and replaced only when action is exactly 1. For
        // example, action 1 yields ks_face_live, while 0 or 2 keep ocr_info_confirm.
        Intent intent = RouteRegistry.createIntentForPath(context, "/auth/ocr_info_confirm");
        if (action == 1) {
            intent = RouteRegistry.createIntentForPath(context, "/auth/ks_face_live");
        }
        intent.putExtra("Name", name);
        intent.putExtra("IdCard", idCard);
        intent.putExtra("OcrOrderNo", ocrOrderNo);
        intent.putExtra("AuthType", authType);
        // action is written on both routes, so the receiving screen can tell which branch produced
        // the Intent.
        intent.putExtra("action", action);
        return intent;
    }

    public static Intent createAliAuth(Context context) {
        // Ali auth route with no extras.
        return RouteRegistry.createIntentForPath(context, "/auth/ali_auth");
    }


    /**
     * 人脸实名化url解析实名化
     *
     * @param action       URl
     * @param signType     实名类型
     */
    public static Intent createRealAuthDispatch(Context context, String action, String signType) {
        // Both strings are stored unchanged; parsing the action value is left to the receiving
        // screen.
        Intent intent = RouteRegistry.createIntentForPath(context, "/auth/real_auth_dispatch");
        intent.putExtra("action", action);
        intent.putExtra("signType", signType);
        return intent;
    }

    public static Intent createVoiceBroadcast(Context context) {
        // Voice broadcast route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/voice_broadcast");
    }

    public static Intent createUpdateDialog(Context context) {
        // Update dialog route with no extras.
        return RouteRegistry.createIntentForPath(context, "/worker/update_dialog");
    }

    public static Intent createLoginPwd(Context context, String phone) {
        // Password login route carrying the phone as given, including null.
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/login_pwd");
        intent.putExtra("phone", phone);
        return intent;
    }

    public static Intent createReLoginDialog(Context context, String message, int type) {
        // Uses the same DialogType and Message keys as createCommonDialog; only the route differs.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/re_login_dialog");
        intent.putExtra("DialogType", type);
        intent.putExtra("Message", message);
        return intent;
    }

    public static Intent createCommonDialog(Context context, String message, int type) {
        // Shares its key set with createReLoginDialog, so one reader can handle both dialogs'
        // extras.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/common_dialog");
        intent.putExtra("DialogType", type);
        intent.putExtra("Message", message);
        return intent;
    }

    public static Intent createUploadIdCard(Context context) {
        // ID card upload route with no extras.
        return RouteRegistry.createIntentForPath(context, "/auth/upload_id_card");
    }

    public static Intent createUploadTransport(Context context, int source, String tips, String sampleUrl, String orderId) {
        // Four extras on the upload route. The tips argument is stored under transportId and
        // orderId under tip, following the keys as written.
        Intent intent = RouteRegistry.createIntentForPath(context, "/othersetting/upload_transport");
        intent.putExtra("source", source);
        intent.putExtra("transportId", tips);
        intent.putExtra("sampleUrl", sampleUrl);
        intent.putExtra("tip", orderId);
        return intent;
    }

    public static Intent createChooseTransport(Context context) {
        // Transport chooser route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/choose_transport");
    }

    public static Intent createCommonUpdateDialog(Context context, String message) {
        // Only Message is written; there is no DialogType, unlike the other dialog factories.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/common_update_dialog");
        intent.putExtra("Message", message);
        return intent;
    }

    public static Intent createCountdownPacket(Context context) {
        // Countdown packet route with no extras.
        return RouteRegistry.createIntentForPath(context, "/redbag/countdown_packet");
    }

    public static Intent createLauncher(Context context) {
        // Builds on the splash Intent and adds the MAIN action with the LAUNCHER category. That is
        // the action and category pair Android uses for an app's entry point.
        Intent intent = createSplash(context);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        return intent;
    }

    public static Intent createLoginPhone(Context context) {
        // Phone login route with no extras.
        return RouteRegistry.createIntentForPath(context, "/login/login_phone");
    }

    public static Intent createRegister(Context context, String phone, boolean isLocalPhone, String verifyToken) {
        // All three extras are written; isLocalPhone is a primitive boolean.
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/register");
        intent.putExtra("phone", phone);
        intent.putExtra("isLocalPhone", isLocalPhone);
        intent.putExtra("verifyToken", verifyToken);
        return intent;
    }

    public static Intent createCompleteInfo(Context context) {
        // Complete info route with no extras.
        return RouteRegistry.createIntentForPath(context, "/worker/complete_info");
    }

    public static Intent createSplash(Context context) {
        // Splash route with no extras, also the base of createLauncher.
        return RouteRegistry.createIntentForPath(context, "/worker/splash");
    }

    public static Intent createPageGuide(Context context, int fromPage) {
        // fromPage is stored as an int on the guide route.
        Intent intent = RouteRegistry.createIntentForPath(context, "/guidePage/page_guide");
        intent.putExtra("fromPage", fromPage);
        return intent;
    }

    public static Intent createOnlineService(Context context, String orderId, String cityName, String isUnknow, int worderservicelevel, OnlineServiceParams serviceType, String message, String state) {
        // Writes the same keys as createDriverServiceWithParams plus IsDirectly, but on the
        // online_service route. Each value goes to the key beside it, and IsDirectly holds a
        // String.
        Intent intent = RouteRegistry.createIntentForPath(context, "/feedback/online_service");
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderCode", cityName);
        intent.putExtra("CityName", isUnknow);
        intent.putExtra("CityId", worderservicelevel);
        intent.putExtra("ProblemScore", message);
        intent.putExtra("OnlineServiceParams", serviceType);
        intent.putExtra("IsDirectly", state);
        return intent;
    }

    public static Intent createOnlineServiceRoute(Context context, String orderId, String currentCityType, String version, int sendFreightModel, OnlineServiceParams appUtils) {
        Intent intent;
        // The route depends on AppUtils.isWorkerOnline evaluated with the application, version and
        // sendFreightModel. True selects the help center route, false the order feedback route.
        if (AppUtils.isWorkerOnline(AppUtils.getUuApplication(context), version, sendFreightModel)) {
            intent = createDriverService(context);
            // Only the online branch sets ProblemScore to the string "1" and reports event 32. The
            // feedback route gets neither.
            intent.putExtra("ProblemScore", "1");
            AnalyticsUtil.reportEventCode(context, 32);
        } else {
            intent = createOrderFeedback(context);
        }
        // Runs after either branch, so both routes receive the same five extras. For instance, a
        // false check gives order feedback with OrderId, OrderCode, CityName, CityId and
        // OnlineServiceParams only.
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderCode", currentCityType);
        intent.putExtra("CityName", version);
        intent.putExtra("CityId", sendFreightModel);
        intent.putExtra("OnlineServiceParams", appUtils);
        return intent;
    }

    public static Intent createDialIntent(Context context) {
        // Reports event 281, then takes its Intent from WebPageLauncher using a URL read from
        // shared preferences under key "11". This is the only factory here that bypasses
        // RouteRegistry.
        AnalyticsUtil.reportEventCode(context, 281);
        return WebPageLauncher.openUrl(context, SharedPrefsHelper.readString(context, "11"));
    }

    public static Intent createDoneOrders(Context context, ArrayList<DoneModel> list) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/to_done_order");
        // The list is stored as a parcelable array list under orders, which createOrderPathPlan
        // also uses on a different route.
        intent.putParcelableArrayListExtra("orders", list);
        return intent;
    }

    public static Intent createOrderChanged(Context context, String message, String state, int messageType, int jsonState, OrderModel order, boolean showToast) {
        // Uses the same keys as createNewOrderCome except SubOrderIds. Each argument is written to
        // the key beside it, so jsonState lands in ServiceType and showToast in canJump.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/order_changed");
        intent.putExtra("VoiceUrl", message);
        intent.putExtra("OrderId", state);
        intent.putExtra("SendType", messageType);
        intent.putExtra("OrderModel", order);
        intent.putExtra("canJump", showToast);
        intent.putExtra("ServiceType", jsonState);
        return intent;
    }

    /**
     * 有序单-指令优先处理弹窗
     */
    public static Intent createNewOrderCome(Context context, String voiceUrl, String orderId, String taskOrders, int serviceType, OrderModel orderModel, boolean needSpeech) {
        // Six extras, with taskOrders stored as SubOrderIds and needSpeech as canJump.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/new_order_come");
        intent.putExtra("VoiceUrl", voiceUrl);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("SubOrderIds", taskOrders);
        intent.putExtra("OrderModel", orderModel);
        intent.putExtra("canJump", needSpeech);
        intent.putExtra("ServiceType", serviceType);
        return intent;
    }

    public static Intent createCommonTip(Context context, SpeakTipsBean message) {
        // Carries the whole SpeakTipsBean under a key of the same name.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/common_tip");
        intent.putExtra("SpeakTipsBean", message);
        return intent;
    }

    public static Intent createHouseGrabSetting(Context context) {
        // 角色非法时重新选择角色
        if (TypeCodes.isTypeNone(BaseUserInfoAccessor.getUserLevel())) {
            // Logs a page event describing the invalid role, then sends the user to the role
            // chooser with isNewUser false and source 0 instead of any settings screen.
            AnalyticsUtil.reportPage(context, "尝试进入接单设置时，当前的角色为非法");
            return createChooseRoleType(context, false, 0);
        } else {
            // Only the type 10 check selects mode_setting; every other valid level falls through
            // to house_grab_order_setting.
            if (TypeCodes.isType10(BaseUserInfoAccessor.getUserLevel())) {
                return RouteRegistry.createIntentForPath(context, "/othersetting/mode_setting");
            } else {
                return RouteRegistry.createIntentForPath(context, "/othersetting/house_grab_order_setting");
            }
        }
    }

    public static Intent createSpeakOrder(Context context, FreightOrderModel freightOrderModel, String tips) {
        // The FreightOrderModel is stored as OrderModel, and the tips string under orderId.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/speak_order");
        intent.putExtra("OrderModel", freightOrderModel);
        intent.putExtra("orderId", tips);
        return intent;
    }

    public static Intent createStartWorkSetting(Context context) {
        // Both branches end in a start_work_setting screen, but a type 20 level gets the houseHall
        // group and every other level gets othersetting.
        if (TypeCodes.isType20(BaseUserInfoAccessor.getUserLevel())) {
            return RouteRegistry.createIntentForPath(context, "/houseHall/start_work_setting");
        } else {
            return RouteRegistry.createIntentForPath(context, "/othersetting/start_work_setting");
        }
    }

    public static Intent createStartWorkAppeal(Context context, String timeInfo, String appealRemind) {
        // timeInfo is stored as timeLimit and appealRemind as sceneType.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/start_work_appeal");
        intent.putExtra("timeLimit", timeInfo);
        intent.putExtra("sceneType", appealRemind);
        return intent;
    }

    public static Intent createSlideBtnSetting(Context context) {
        // Slide button settings route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/slide_btn_setting");
    }

    public static Intent createGroupMember(Context context, String title, long groupId, String conversationId) {
        // The TITLE and GroupID keys match createGroupNotTalk; only this factory also adds
        // conversationId.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/group_member");
        intent.putExtra("TITLE", title);
        intent.putExtra("GroupID", groupId);
        intent.putExtra("conversationId", conversationId);
        return intent;
    }

    public static Intent createGroupNotTalk(Context context, String title, long groupId) {
        // Same TITLE and GroupID pair as the member screen, with groupId kept as a long.
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/group_not_talk");
        intent.putExtra("TITLE", title);
        intent.putExtra("GroupID", groupId);
        return intent;
    }

    public static Intent createRedPackage(Context context, long groupId) {
        // GroupID is a long here too, matching the group factories.
        Intent intent = RouteRegistry.createIntentForPath(context, "/chatRedBag/red_package");
        intent.putExtra("GroupID", groupId);
        return intent;
    }

    public static Intent createRedPackageConfirm(Context context) {
        // Red package confirm route with no extras.
        return RouteRegistry.createIntentForPath(context, "/chatRedBag/red_package_confirm");
    }

    public static Intent createRedPacketList(Context context, String message, String state) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/chatRedBag/red_packet_list");
        // PacketID is always written. MessageType is added only when state is non-empty.
        intent.putExtra("PacketID", message);
        if (!TextUtils.isEmpty(state)) {
            intent.putExtra("MessageType", state);
        }
        return intent;
    }

    public static Intent createFreightOrderMain(Context context, String orderId, int errorType, int orderType) {
        // Three extras on the freight order route; the int errorType is stored as sendType and
        // orderId as order.
        Intent intent = RouteRegistry.createIntentForPath(context, "/freightOrderfreightOrderMain");
        intent.putExtra("ServiceType", orderType);
        intent.putExtra("sendType", errorType);
        intent.putExtra("order", orderId);
        return intent;
    }

    public static Intent createFreightOrderTakePhoto(Context context, FreightOrderModel freightOrderModel) {
        // Passes the freight order model under FreightOrderModel.
        Intent intent = RouteRegistry.createIntentForPath(context, "/freightOrderfreightOrderTakePhoto");
        intent.putExtra("FreightOrderModel", freightOrderModel);
        return intent;
    }

    public static Intent createFreightMainDefault(Context context) {
        // Delegates with page -1, which createFreightMainEntry also reaches.
        return createFreightMainPage(context, -1);
    }

    public static Intent createFreightMainFirstPage(Context context) {
        // Delegates with page 1.
        return createFreightMainPage(context, 1);
    }

    public static Intent createFreightMainSecondPage(Context context) {
        // Delegates with page 2.
        return createFreightMainPage(context, 2);
    }

    public static Intent createFreightMainPage(Context context, int errorType) {
        // The int argument becomes the Page extra. For example, createFreightMainSecondPage yields
        // Page 2 and createFreightMainEntry yields Page -1.
        Intent intent = RouteRegistry.createIntentForPath(context, "/freightOrderfreight_main");
        intent.putExtra("Page", errorType);
        return intent;
    }

    public static Intent createSmartAssignOrder(Context context) {
        // Smart assign route with no extras.
        return RouteRegistry.createIntentForPath(context, "/worker/smart_assign_order");
    }

    public static Intent createFreightMainEntry(Context context) {
        // Goes through createFreightMainDefault, so this entry always opens with Page -1.
        return createFreightMainDefault(context);
    }

    public static Intent createOpenOnlineChat(Context context) {
        // Online chat route with no extras.
        return RouteRegistry.createIntentForPath(context, "/worker/open_online_chat");
    }

    public static Intent createQiYuOpen(Context context, String orderId, String content, long groupId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/qi_yu_open");
        // A null or empty orderId is replaced by the string "0", so OrderId is always present and
        // never empty.
        intent.putExtra("OrderId", TextUtils.isEmpty(orderId) ? "0" : orderId);
        // content is added only when non-empty, the same rule createQiYu applies.
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        intent.putExtra("groupId", groupId);
        return intent;
    }

    public static Intent createDispatchTask(Context context, DispatchTaskDetail intentType) {
        // Shares the dispatch_task route with createDispatchTaskByNum but writes taskDetail. The
        // receiver must handle either taskDetail or taskNum.
        Intent intent = RouteRegistry.createIntentForPath(context, "/dispatch/dispatch_task");
        intent.putExtra("taskDetail", intentType);
        return intent;
    }

    public static Intent createDispatchTaskByNum(Context context, String id) {
        // Same route as createDispatchTask, carrying only the task number string under taskNum.
        Intent intent = RouteRegistry.createIntentForPath(context, "/dispatch/dispatch_task");
        intent.putExtra("taskNum", id);
        return intent;
    }

    public static Intent createDispatchNetTask(Context context, String tips) {
        // The net task route also uses the taskNum key, here filled from the tips argument.
        Intent intent = RouteRegistry.createIntentForPath(context, "/dispatch/dispatch_net_task");
        intent.putExtra("taskNum", tips);
        return intent;
    }

    /**
     * 查看订单轨迹
     */
    public static Intent createOrderPathPlan(Context context, ArrayList<DoneModel> orderId) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/worker/order_path_plan");
        // Same orders key and parcelable list form as createDoneOrders, on the path plan route.
        intent.putParcelableArrayListExtra("orders", orderId);
        return intent;
    }

    /**
     * webView 调用
     */
    public static Intent createWebViewDispatchDefault(Context context, int intentType) {
        // Passes null for the parameters, so dispatchParams is written with a null value rather
        // than left out.
        return createWebViewDispatch(context, intentType, null);
    }

    public static Intent createWebViewDispatch(Context context, int intentType, DispatchParams dispatchParam) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/webview/web_view_dispatch");
        // dispatchType and dispatchParams are both always written, so the receiver can tell a null
        // parameter object apart from a missing key only by its value.
        intent.putExtra("dispatchType", intentType);
        intent.putExtra("dispatchParams", dispatchParam);
        return intent;
    }

    public static Intent createImagePreview(Context context, ArrayList<String> message, int failed) {
        // Delegates with source 0; the list and start position pass through unchanged.
        return createImagePreviewWithSource(context, message, failed, 0);
    }

    /**
     * 简洁版图片预览
     *
     * @param message 图片地址列表
     * @param failed  起始位置
     * @param source  来源
     */
    public static Intent createImagePreviewWithSource(Context context, ArrayList<String> message, int failed, int source) {
        Intent intent = RouteRegistry.createIntentForPath(context, "/systemcore/preview_imgs");
        // The list goes in as a string array list under ImageUrlList, and failed is the starting
        // index. The code does not check that the index falls inside the list.
        intent.putStringArrayListExtra("ImageUrlList", message);
        intent.putExtra("startIndex", failed);
        intent.putExtra("source", source);
        return intent;
    }

    public static Intent createSingleImagePreview(Context context, String orderImgList) {
        // Wraps the one URL into a new single-element list, so the preview starts at index 0 with
        // source 0. A null URL becomes a list holding one null.
        ArrayList<String> detail = new ArrayList<>();
        detail.add(orderImgList);
        return createImagePreview(context, detail, 0);
    }

    public static Intent createDriverServiceDetail(Context context) {
        // Service detail route with no extras.
        return RouteRegistry.createIntentForPath(context, "/servicecenter/driver_service_detail");
    }

    public static Intent createDriverMoreProblem(Context context) {
        // More problems route with no extras.
        return RouteRegistry.createIntentForPath(context, "/servicecenter/driver_more_problem");
    }

    public static Intent createAboutApp(Context context) {
        // About app route with no extras.
        return RouteRegistry.createIntentForPath(context, "/othersetting/about_app");
    }

    public static Intent createSetPayPwdOne(Context context, int type) {
        // The first pay password step carries Type as an int.
        Intent intent = RouteRegistry.createIntentForPath(context, "/othersetting/set_pay_pwd_one");
        intent.putExtra("Type", type);
        return intent;
    }

    public static Intent createSetPayPwdTwo(Context context, int type) {
        // The second step uses the same Type key as the first, so the value can be passed along
        // unchanged.
        Intent intent = RouteRegistry.createIntentForPath(context, "/othersetting/set_pay_pwd_two");
        intent.putExtra("Type", type);
        return intent;
    }

    public static Intent createHealthCardResult(Context context) {
        // Health card result route with no extras.
        return RouteRegistry.createIntentForPath(context, "/health/health_card_result");
    }

    public static Intent createHealthCardSubmit(Context context) {
        // Health card submit route with no extras.
        return RouteRegistry.createIntentForPath(context, "/health/health_card_submit");
    }

    public static Intent createChooseAlwaysAddress(Context context, String controlType, String homeTypeId) {
        // controlType is stored under city and homeTypeId under cityId, both as Strings.
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/choose_always_address");
        intent.putExtra("city", controlType);
        intent.putExtra("cityId", homeTypeId);
        return intent;
    }

    public static Intent createChooseAddress(Context context) {
        // Address chooser route with no extras.
        return RouteRegistry.createIntentForPath(context, "/homeOther/choose_address");
    }

    public static Intent createAddressUpdate(Context context) {
        // Address update route with no extras.
        return RouteRegistry.createIntentForPath(context, "/homeOther/address_update");
    }

    public static Intent createChooseRoleType(Context context, boolean isNewUser, int source) {
        // isNewUser is stored as isNewRegister. createHouseGrabSetting calls this factory with
        // false and 0 when the user level is invalid.
        Intent intent = RouteRegistry.createIntentForPath(context, "/login/choose_role_type");
        intent.putExtra("isNewRegister", isNewUser);
        intent.putExtra("source", source);
        return intent;
    }

}
