/*
 * Fills RouteRegistry with path-to-class pairs for the worker app by calling
 * RouteRegistry.registerRoute once per pair. The paths are slash-separated strings, and the
 * classes are the screens imported above plus one job service. The object keeps nothing itself:
 * every mapping is handed to RouteRegistry, so registerRoutes has to run before any code looks up
 * one of these paths. Paths are mostly grouped by their first segment, but that segment does not
 * always match the package the class comes from. Likewise, the second segment does not always echo
 * the class name, so neither can be worked out from the other.
 */
package com.milanix.beltanex.worker

import com.veltavia.beltanex.worker.forceAssign.NewOrderComeActivity
import com.veltavia.beltanex.worker.orderChanged.OrderChangedActivity
import com.veltavia.beltanex.worker.smartAssign.SmartAssignActivity
import com.alvirel.activity.CommonDialogActivity
import com.alvirel.activity.CommonUpdateDialogActivity
import com.alvirel.activity.OrderPathPlanActivity
import com.alvirel.activity.ReLoginDialogActivity
import com.alvirel.activity.UpdateDialogActivity
import com.alvirel.activity.todone.ToDoneOrderMapActivity
import com.milanix.beltanex.worker.activity.ChooseAlwaysAddressActivity
import com.milanix.beltanex.worker.activity.ChooseRoleActivity
import com.milanix.beltanex.worker.activity.CommonTipActivity
import com.milanix.beltanex.worker.activity.LoginActivity
import com.milanix.beltanex.worker.activity.LoginPwdActivity
import com.milanix.beltanex.worker.activity.ModifyPwdActivity
import com.milanix.beltanex.worker.activity.PreviewImgsActivity
import com.milanix.beltanex.worker.activity.RegisterActivity
import com.milanix.beltanex.worker.activity.StartWorkAppealActivity
import com.milanix.beltanex.worker.activity.VerifyPhoneActivity
import com.dradevio.auth.dispatch.RealAuthDispatchActivity
import com.dradevio.auth.realname.ocr.OcrResultActivity
import com.dradevio.auth.v1.CompleteInfoActivity
import com.dradevio.auth.v2.activity.AliAuthActivity
import com.dradevio.auth.v2.activity.FaceLiveActivity
import com.dradevio.auth.v2.activity.KsFaceLiveConfirmActivity
import com.dradevio.auth.v2.activity.OcrInfoConfirmActivity
import com.dradevio.auth.v3.SubmitV3InfoActivity
import com.dradevio.auth.v3.UploadIdCardActivity
import com.dradevio.baseorder.activity.DressCheckActivity
import com.dradevio.baseorder.activity.OpenOrderFeedbackActivity
import com.dradevio.baseorder.activity.OrderTransferActivity
import com.dradevio.baseorder.activity.OrderTransferPayActivity
import com.dradevio.baseorder.activity.OrderTransferPayResultActivity
import com.dradevio.baseorder.activity.ReportOrderActivity
import com.dradevio.baseorder.activity.SelfNoSignActivity
import com.dradevio.baseorder.activity.SubmitSuccessActivity
import com.dradevio.baseorder.activity.TransferOrderAppealActivity
import com.dradevio.camera.activity.PhotoCameraActivity
import com.dradevio.camera.activity.QrCodeScanActivity
import com.dradevio.chatredbag.activity.FgbRedPackageConfirmActivity
import com.dradevio.chatredbag.activity.RedPackageActivity
import com.dradevio.chatredbag.activity.RedPacketListActivity
import com.dradevio.dispatch.DispatchDialogActivity
import com.dradevio.dispatch.DispatchNetDialogActivity
import com.dradevio.driverdispatch.activity.DriverDispatchMapActivity
import com.dradevio.feedback.activity.FeedBackQiYuActivity
import com.dradevio.feedback.activity.FeedbackChatNewActivity
import com.dradevio.feedback.activity.OnLineServiceActivity
import com.dradevio.feedback.activity.OpenOnlineChatActivity
import com.dradevio.feedback.activity.QiyuOpenActivity
import com.dradevio.freight.home.activity.FreightMainActivity
import com.dradevio.freight.homeorder.GrabOrderDetailActivity
import com.dradevio.grouporder.QuickIndentInformationActivity
import com.dradevio.guidepage.activity.PageGuideActivity
import com.dradevio.health.activity.HealthCardResultActivity
import com.dradevio.health.activity.HealthCardSubmitActivity
import com.dradevio.homehall.activity.MainVoiceActivity
import com.dradevio.homeinfo.activity.SlideTopActivity
import com.dradevio.homeorder.activity.HomeOrderDetailActivity
import com.dradevio.homeother.activity.AddressUpdateActivity
import com.dradevio.homeother.activity.DirectionOrderSetActivity
import com.dradevio.homeother.activity.HomeMoreToolsActivity
import com.dradevio.house.househall.activity.HouseStartWorkSettingActivity
import com.dradevio.house.househall.activity.MainHouseActivity
import com.dradevio.house.slidemenu.activity.HouseSlideMenuActivity
import com.dradevio.hx.activity.DriverChatActivity
import com.dradevio.hx.activity.IMDispatchActivity
import com.dradevio.hx.activity.UUGroupMemberActivity
import com.dradevio.hx.activity.UUGroupNotAllowTalkActivity
import com.dradevio.nav.activity.OfflineNavActivity
import com.dradevio.order.freight.FreightOrderActivity
import com.dradevio.order.freight.FreightOrderTakePhotoActivity
import com.dradevio.ordercheck.activity.NewOrderTestActivity
import com.dradevio.ordercheck.activity.TestOrderErrorActivity
import com.dradevio.othersetting.activity.AboutUsActivity
import com.dradevio.othersetting.activity.AdvPermissionSetActivity
import com.dradevio.othersetting.activity.AppearanceSettingActivity
import com.dradevio.othersetting.activity.AuxiliarySettingActivity
import com.dradevio.othersetting.activity.ChooseTransportActivity
import com.dradevio.othersetting.activity.ComposePushSettingActivity
import com.dradevio.othersetting.activity.GrabOrderSettingActivity
import com.dradevio.othersetting.activity.OrderToolsActivity
import com.dradevio.othersetting.activity.PerformanceSetActivity
import com.dradevio.othersetting.activity.PersonalizedVoiceActivity
import com.dradevio.othersetting.activity.SetPayPwdOneActivity
import com.dradevio.othersetting.activity.SetPayPwdTwoActivity
import com.dradevio.othersetting.activity.SlideButtonSettingActivity
import com.dradevio.othersetting.activity.StartWorkSettingActivity
import com.dradevio.othersetting.activity.UploadTransportImgActivity
import com.dradevio.othersetting.activity.VoiceBroadcastActivity
import com.dradevio.othersetting.house.HouseGrabOrderSettingActivity
import com.dradevio.person.activity.AuditHeadResultActivity
import com.dradevio.person.activity.ChangeHeadPicActivity
import com.dradevio.person.activity.DriverLeaveActivity
import com.dradevio.person.activity.DriverLevelActivity
import com.dradevio.person.activity.PersonInfoActivity
import com.dradevio.redbag.activity.CountDownPacketActivity
import com.dradevio.sendgetbuy.activity.SgbOrderDetailActivity
import com.dradevio.sendgetbuy.activity.SureGoodsMoneyActivity
import com.dradevio.service.normal.NormalJobService
import com.dradevio.servicecenter.activity.DriverApplyLeaveActivity
import com.dradevio.servicecenter.activity.DriverMoreProblemActivity
import com.dradevio.servicecenter.activity.DriverServiceActivity
import com.dradevio.servicecenter.activity.DriverServiceDetailActivity
import com.dradevio.servicecenter.activity.ModifyPhoneNumActivity
import com.dradevio.servicecenter.activity.ModifySuccessActivity
import com.dradevio.servicecenter.activity.SafeCenterActivity
import com.dradevio.servicecenter.activity.SafeVerifySmsActivity
import com.dradevio.servicecenter.activity.SafeVerifyUserActivity
import com.dradevio.settinglist.activity.SettingActivity
import com.dradevio.slidemenu.activity.SlideMenuActivity
import com.dradevio.splash.activity.SplashActivity
import com.dradevio.utils.RouteRegistry
import com.dradevio.waithelp.activity.WaitOrderDetailActivity
import com.dradevio.webview.activity.SampleWebViewActivity
import com.dradevio.webview.activity.WebViewActivity
import com.dradevio.webview.activity.WebViewDispatchActivity

/**
 * Declared as an object so registerRoutes can be called without creating an instance. It has no
 * fields, so a second call repeats the same registerRoute calls in the same order, and what a
 * repeat does depends only on RouteRegistry.
 */
object ActivityRouteRegistry {

    /**
     * Runs one registerRoute call per line with no branching or return value, so every pair below
     * is registered on each call. If registerRoute throws partway through, the calls after that
     * point do not run.
     */
    fun registerRoutes() {
        // Each call passes the path first and the Class second. The path string is the key other
        // code navigates by, so editing a string here breaks any caller still using the old one.
        // Moving or renaming a class only needs its import and this argument changed.
        RouteRegistry.registerRoute("/worker/splash", SplashActivity::class.java)
        // Both camera entries use the /camera prefix, and their classes come from the
        // camera.activity package.
        RouteRegistry.registerRoute("/camera/photo_camera", PhotoCameraActivity::class.java)
        RouteRegistry.registerRoute("/camera/qr_code_scan", QrCodeScanActivity::class.java)
        // Guide-page entry; its prefix is camel-cased (guidePage) while the package name is all
        // lower case (guidepage).
        RouteRegistry.registerRoute("/guidePage/page_guide", PageGuideActivity::class.java)
        // The three web view entries share the /webview prefix and the webview.activity package,
        // and differ only in the second segment. A wrong second segment still compiles, because it
        // is a plain string.
        RouteRegistry.registerRoute("/webview/web_view", WebViewActivity::class.java)
        RouteRegistry.registerRoute("/webview/web_view_dispatch", WebViewDispatchActivity::class.java)
        RouteRegistry.registerRoute("/webview/sample_web_view", SampleWebViewActivity::class.java)
        // The /auth prefix gathers classes from the v2, v3, dispatch and realname.ocr packages.
        // The second segment is not always derived from the class: the first entry opens
        // FaceLiveActivity, and ks_face_live opens KsFaceLiveConfirmActivity.
        RouteRegistry.registerRoute("/auth/tencent_face_live", FaceLiveActivity::class.java)
        RouteRegistry.registerRoute("/auth/ali_auth", AliAuthActivity::class.java)
        RouteRegistry.registerRoute("/auth/ocr_info_confirm", OcrInfoConfirmActivity::class.java)
        RouteRegistry.registerRoute("/auth/ks_face_live", KsFaceLiveConfirmActivity::class.java)
        RouteRegistry.registerRoute("/auth/submit_v3_info", SubmitV3InfoActivity::class.java)
        RouteRegistry.registerRoute("/auth/upload_id_card", UploadIdCardActivity::class.java)
        RouteRegistry.registerRoute("/auth/real_auth_dispatch", RealAuthDispatchActivity::class.java)
        RouteRegistry.registerRoute("/auth/ocr_result", OcrResultActivity::class.java)
        // Three feedback-package classes sit under /feedback. Two more classes from the same
        // package are registered further down under /worker (open_online_chat and qi_yu_open), so
        // a feedback screen is not always found under /feedback.
        RouteRegistry.registerRoute("/feedback/feed_back_chat", FeedbackChatNewActivity::class.java)
        RouteRegistry.registerRoute("/feedback/qi_yu", FeedBackQiYuActivity::class.java)
        RouteRegistry.registerRoute("/feedback/online_service", OnLineServiceActivity::class.java)
        // The homeHall entry and the homeOther run use camel-cased prefixes, while their packages
        // are homehall and homeother.
        RouteRegistry.registerRoute("/homeHall/main_voice", MainVoiceActivity::class.java)
        RouteRegistry.registerRoute("/homeOther/address_update", AddressUpdateActivity::class.java)
        // The path choose_address opens DirectionOrderSetActivity, not a class named after
        // addresses. ChooseAlwaysAddressActivity is registered separately, near the end, under
        // /login/choose_always_address.
        RouteRegistry.registerRoute("/homeOther/choose_address", DirectionOrderSetActivity::class.java)
        RouteRegistry.registerRoute("/homeOther/home_more_tools", HomeMoreToolsActivity::class.java)
        // The redbag entry opens CountDownPacketActivity; the similarly named red package screens
        // come from the separate chatredbag package under /chatRedBag.
        RouteRegistry.registerRoute("/redbag/countdown_packet", CountDownPacketActivity::class.java)
        // Both house classes come from the house package but use different prefixes, /houseHall
        // and /houseslidemenu. A third house class, HouseStartWorkSettingActivity, is registered
        // later under /houseHall in the middle of the othersetting run.
        RouteRegistry.registerRoute("/houseHall/main_house", MainHouseActivity::class.java)
        RouteRegistry.registerRoute("/houseslidemenu/house_slide_menu", HouseSlideMenuActivity::class.java)
        // The /chatRedBag prefix covers three classes from chatredbag.activity. The first path
        // says red_package_confirm while its class is FgbRedPackageConfirmActivity.
        RouteRegistry.registerRoute("/chatRedBag/red_package_confirm", FgbRedPackageConfirmActivity::class.java)
        RouteRegistry.registerRoute("/chatRedBag/red_package", RedPackageActivity::class.java)
        RouteRegistry.registerRoute("/chatRedBag/red_packet_list", RedPacketListActivity::class.java)
        // These paths use the /huanxin prefix, while their classes come from the hx package. The
        // other two hx classes, UUGroupNotAllowTalkActivity and UUGroupMemberActivity, are
        // registered under /worker instead.
        RouteRegistry.registerRoute("/huanxin/driver_chat", DriverChatActivity::class.java)
        RouteRegistry.registerRoute("/huanxin/im_dispatch", IMDispatchActivity::class.java)
        // Six /login entries whose classes come from worker.activity. The path choose_role_type
        // opens ChooseRoleActivity, and login_phone opens LoginActivity.
        RouteRegistry.registerRoute("/login/choose_role_type", ChooseRoleActivity::class.java)
        RouteRegistry.registerRoute("/login/login_phone", LoginActivity::class.java)
        RouteRegistry.registerRoute("/login/login_pwd", LoginPwdActivity::class.java)
        RouteRegistry.registerRoute("/login/modify_pwd", ModifyPwdActivity::class.java)
        RouteRegistry.registerRoute("/login/register", RegisterActivity::class.java)
        RouteRegistry.registerRoute("/login/verify_phone", VerifyPhoneActivity::class.java)
        // The /baseOrder run opens classes from baseorder.activity, except offline_nav, which
        // opens OfflineNavActivity from the nav package.
        RouteRegistry.registerRoute("/baseOrder/dress_check", DressCheckActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/offline_nav", OfflineNavActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/open_order_feedback", OpenOrderFeedbackActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/order_transfer", OrderTransferActivity::class.java)
        // order_trans_pay and trans_pay_result shorten the class names OrderTransferPayActivity
        // and OrderTransferPayResultActivity. A search for the full words in a path will not find
        // these two.
        RouteRegistry.registerRoute("/baseOrder/order_trans_pay", OrderTransferPayActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/trans_pay_result", OrderTransferPayResultActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/report_order", ReportOrderActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/self_no_sign", SelfNoSignActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/submit_success", SubmitSuccessActivity::class.java)
        RouteRegistry.registerRoute("/baseOrder/transfer_appeal", TransferOrderAppealActivity::class.java)
        // Order detail screens of several order types, each under a prefix matching its own
        // package: homeorder, sendgetbuy and waithelp. The waithelp one uses the camel-cased
        // prefix /waitHelpOrder.
        RouteRegistry.registerRoute("/homeorder/home_order_detail", HomeOrderDetailActivity::class.java)
        RouteRegistry.registerRoute("/sendgetbuy/send_get_buy_detail", SgbOrderDetailActivity::class.java)
        RouteRegistry.registerRoute("/sendgetbuy/sure_goods_money", SureGoodsMoneyActivity::class.java)
        RouteRegistry.registerRoute("/waitHelpOrder/wait_order_detail", WaitOrderDetailActivity::class.java)
        // The /orderdetection prefix maps to classes from the ordercheck package. The prefix and
        // the package do not share a name.
        RouteRegistry.registerRoute("/orderdetection/order_test", NewOrderTestActivity::class.java)
        RouteRegistry.registerRoute("/orderdetection/test_order_error", TestOrderErrorActivity::class.java)
        // The /othersetting run mostly opens classes from othersetting.activity, but several
        // second segments are not derived from the class. about_app opens AboutUsActivity,
        // mode_setting opens GrabOrderSettingActivity, and push_setting opens
        // ComposePushSettingActivity.
        RouteRegistry.registerRoute("/othersetting/about_app", AboutUsActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/advanced_permissions", AdvPermissionSetActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/appearance_setting", AppearanceSettingActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/auxiliary_setting", AuxiliarySettingActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/voice_broadcast", VoiceBroadcastActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/choose_transport", ChooseTransportActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/push_setting", ComposePushSettingActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/mode_setting", GrabOrderSettingActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/slide_btn_setting", SlideButtonSettingActivity::class.java)
        // This class comes from the othersetting.house package rather than othersetting.activity,
        // though it shares the /othersetting prefix.
        RouteRegistry.registerRoute("/othersetting/house_grab_order_setting", HouseGrabOrderSettingActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/order_tools", OrderToolsActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/performance_setting", PerformanceSetActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/set_pay_pwd_one", SetPayPwdOneActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/set_pay_pwd_two", SetPayPwdTwoActivity::class.java)
        // This entry and the next both end in start_work_setting, so only the prefix
        // (/othersetting or /houseHall) separates StartWorkSettingActivity from
        // HouseStartWorkSettingActivity.
        RouteRegistry.registerRoute("/othersetting/start_work_setting", StartWorkSettingActivity::class.java)
        RouteRegistry.registerRoute("/houseHall/start_work_setting", HouseStartWorkSettingActivity::class.java)
        // upload_transport opens UploadTransportImgActivity, and personalized_voice on the next
        // line ends the othersetting group.
        RouteRegistry.registerRoute("/othersetting/upload_transport", UploadTransportImgActivity::class.java)
        RouteRegistry.registerRoute("/othersetting/personalized_voice", PersonalizedVoiceActivity::class.java)
        // Only entry with the /settinglist prefix; the class comes from settinglist.activity.
        RouteRegistry.registerRoute("/settinglist/setting", SettingActivity::class.java)
        // Health card result and submit screens, both from health.activity under /health.
        RouteRegistry.registerRoute("/health/health_card_result", HealthCardResultActivity::class.java)
        RouteRegistry.registerRoute("/health/health_card_submit", HealthCardSubmitActivity::class.java)
        // The /person entries open person.activity classes; change_head opens
        // ChangeHeadPicActivity.
        RouteRegistry.registerRoute("/person/audit_head_result", AuditHeadResultActivity::class.java)
        RouteRegistry.registerRoute("/person/change_head", ChangeHeadPicActivity::class.java)
        RouteRegistry.registerRoute("/person/driver_leave", DriverLeaveActivity::class.java)
        RouteRegistry.registerRoute("/person/driver_level", DriverLevelActivity::class.java)
        RouteRegistry.registerRoute("/person/person_info", PersonInfoActivity::class.java)
        // Nine /servicecenter entries from servicecenter.activity. apply_leave opens
        // DriverApplyLeaveActivity, which is separate from DriverLeaveActivity under /person.
        // verify_sms and verify_user open the SafeVerify classes.
        RouteRegistry.registerRoute("/servicecenter/apply_leave", DriverApplyLeaveActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/driver_more_problem", DriverMoreProblemActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/driver_service", DriverServiceActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/driver_service_detail", DriverServiceDetailActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/modify_phone", ModifyPhoneNumActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/modify_success", ModifySuccessActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/safe_center", SafeCenterActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/verify_sms", SafeVerifySmsActivity::class.java)
        RouteRegistry.registerRoute("/servicecenter/verify_user", SafeVerifyUserActivity::class.java)
        // SlideMenuActivity is distinct from HouseSlideMenuActivity registered earlier under
        // /houseslidemenu.
        RouteRegistry.registerRoute("/slidemenu/slide_menu", SlideMenuActivity::class.java)
        // The /worker prefix is used for classes from many packages: forceAssign, orderChanged and
        // smartAssign under the veltavia root, the alvirel activity packages, feedback, auth v1,
        // grouporder, freight.homeorder, hx and service. The prefix therefore says nothing about
        // where a class lives.
        RouteRegistry.registerRoute("/worker/new_order_come", NewOrderComeActivity::class.java)
        RouteRegistry.registerRoute("/worker/order_changed", OrderChangedActivity::class.java)
        RouteRegistry.registerRoute("/worker/smart_assign_order", SmartAssignActivity::class.java)
        RouteRegistry.registerRoute("/worker/order_path_plan", OrderPathPlanActivity::class.java)
        RouteRegistry.registerRoute("/worker/open_online_chat", OpenOnlineChatActivity::class.java)
        RouteRegistry.registerRoute("/worker/qi_yu_open", QiyuOpenActivity::class.java)
        RouteRegistry.registerRoute("/worker/start_work_appeal", StartWorkAppealActivity::class.java)
        RouteRegistry.registerRoute("/worker/complete_info", CompleteInfoActivity::class.java)
        // /systemcore is used only once, for PreviewImgsActivity from worker.activity.
        RouteRegistry.registerRoute("/systemcore/preview_imgs", PreviewImgsActivity::class.java)
        RouteRegistry.registerRoute("/worker/common_dialog", CommonDialogActivity::class.java)
        RouteRegistry.registerRoute("/worker/re_login_dialog", ReLoginDialogActivity::class.java)
        RouteRegistry.registerRoute("/worker/common_tip", CommonTipActivity::class.java)
        RouteRegistry.registerRoute("/worker/quick_order_detail", QuickIndentInformationActivity::class.java)
        RouteRegistry.registerRoute("/worker/to_done_order", ToDoneOrderMapActivity::class.java)
        // speak_order opens GrabOrderDetailActivity from freight.homeorder. The name cannot be
        // guessed from the path.
        RouteRegistry.registerRoute("/worker/speak_order", GrabOrderDetailActivity::class.java)
        RouteRegistry.registerRoute("/worker/group_not_talk", UUGroupNotAllowTalkActivity::class.java)
        // Two update-dialog classes are registered side by side: common_update_dialog opens
        // CommonUpdateDialogActivity, and update_dialog opens UpdateDialogActivity.
        RouteRegistry.registerRoute("/worker/common_update_dialog", CommonUpdateDialogActivity::class.java)
        RouteRegistry.registerRoute("/worker/update_dialog", UpdateDialogActivity::class.java)
        // The only class here imported from a service package rather than an activity package. It
        // is registered through the same registerRoute call as the screens.
        RouteRegistry.registerRoute("/worker/normal", NormalJobService::class.java)
        RouteRegistry.registerRoute("/worker/group_member", UUGroupMemberActivity::class.java)
        // This /login entry sits outside the earlier login group; its class also comes from
        // worker.activity.
        RouteRegistry.registerRoute("/login/choose_always_address", ChooseAlwaysAddressActivity::class.java)
        // DriverDispatchMapActivity comes from the driverdispatch package, which is separate from
        // the dispatch package used by the next two entries.
        RouteRegistry.registerRoute("/driverdispatch/driver_dispatch_map", DriverDispatchMapActivity::class.java)
        // dispatch_task opens DispatchDialogActivity and dispatch_net_task opens
        // DispatchNetDialogActivity, both from the dispatch package.
        RouteRegistry.registerRoute("/dispatch/dispatch_task", DispatchDialogActivity::class.java)
        RouteRegistry.registerRoute("/dispatch/dispatch_net_task", DispatchNetDialogActivity::class.java)
        // The /slideInfo prefix maps to SlideTopActivity from the homeinfo package.
        RouteRegistry.registerRoute("/slideInfo/slide_info", SlideTopActivity::class.java)
        // The last three entries open freight screens from two packages: order.freight for the
        // first two and freight.home.activity for the third.
        RouteRegistry.registerRoute("/freightOrderfreightOrderMain", FreightOrderActivity::class.java)
        RouteRegistry.registerRoute("/freightOrderfreightOrderTakePhoto", FreightOrderTakePhotoActivity::class.java)
        RouteRegistry.registerRoute("/freightOrderfreight_main", FreightMainActivity::class.java)
    }
}
