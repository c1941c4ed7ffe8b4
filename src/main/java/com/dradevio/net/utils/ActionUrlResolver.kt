/*
 * Maps action identifiers, either numeric codes or descriptive keys, to request paths kept in
 * three tables that are filled once when the object initializes, then turns an identifier into a
 * full URL by prefixing a host. resolveUrl checks the base table, then the house table, then the
 * named table, so the first table holding the key decides the host. Base and named paths use the
 * driver base host, house paths use the house-driver host, and an unknown key yields an empty
 * string. hasPermission accepts every named-table key plus any action listed in four
 * comma-separated config strings. Every host getter goes through backendHost.
 */
package com.dradevio.net.utils

import android.text.TextUtils
import com.alvirel.common.CommonUtils
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor

/**
 * @Description
 * 路由解析
 */
object ActionUrlResolver {

    /**
     * Checked first by resolveUrl and joined to the driver base host; these keys pass
     * hasPermission only when a config list names them.
     */
    private val baseActionPaths: HashMap<String, String> = HashMap()
    /**
     * The only table resolved against the house-driver host; like the base table, it is not
     * consulted by hasPermission.
     */
    private val houseActionPaths: HashMap<String, String> = HashMap()
    /**
     * Resolved against the driver base host; any key here passes hasPermission without any config
     * lookup.
     */
    private val namedActionPaths: HashMap<String, String> = HashMap()


    /**
     * Runs on first access to the object, so all three tables are filled before any lookup; the
     * order of the three calls does not matter because each writes only its own map.
     */
    init {
        initBaseActions()
        initHouseActions()
        initNamedActions()
    }

    /**
     * Keys are matched by exact string equality, so a padded value such as " 7001" finds nothing.
     */
    private fun initBaseActions() {
        baseActionPaths["7001"] = "/driverbaseapp/feedback/add"
        baseActionPaths["7003"] = "/driverbaseapp/feedback/detail"
        baseActionPaths["7004"] = "/driverbaseapp/feedback/problemlist"
        baseActionPaths["7006"] = "/driverbaseapp/feedback/problemdetail"
        baseActionPaths["7007"] = "/driverbaseapp/feedback/problemsolve"
        baseActionPaths["7010"] = "/driverbaseapp/feedback/sendmessage"
        baseActionPaths["7011"] = "/driverbaseapp/feedback/getmessage"
        baseActionPaths["13001"] = "/waybillhallapp/waybillpush/specificDetail"
        baseActionPaths["3054"] = "/deliverorderapp/detail/quickServiceOrder"
        baseActionPaths["3007"] = "/deliverorderapp/updateOrder/updateState"
        baseActionPaths["13010"] = "/waybillhallapp/hall/specificHall"
        baseActionPaths["13003"] = "/waybillhallapp/waybillpush/quickOrderDetail"
        baseActionPaths["13007"] = "/waybillhallapp/hall/quickHall"
        baseActionPaths["13006"] = "/waybillhallapp/hall/specificHallList"
        baseActionPaths["13009"] = "/waybillhallapp/hall/specificHallOrderIds"
        baseActionPaths["13013"] = "/waybillhallapp/hall/uLeQuickHall"
        baseActionPaths["13011"] = "/waybillhallapp/hall/uLeSpecificHallOrderIds"
        baseActionPaths["13012"] = "/waybillhallapp/hall/uleSpecificHall"
    }

    private fun initHouseActions() {
        houseActionPaths["13008"] = "/housedriverapp/roborder/queryWaitAcceptOrderList"
        houseActionPaths["13005"] = "/housedriverapp/roborder/queryWaitAcceptOrderDetail"
    }

    /**
     * Descriptive keys and numeric codes share this table; "3004" and "uu_freight_order_detail"
     * resolve to the same path, and writing a key twice here would keep only the last value.
     */
    private fun initNamedActions() {

    namedActionPaths["uu_community_wait"] = "/drivercommunity/order/hall"
    namedActionPaths["uu_community_push_detail"] = "/drivercommunity/order/pushdetail"
    namedActionPaths["uu_community_going_order"] = "/drivercommunity/order/drivergoingorder"
    namedActionPaths["uu_community_order_detail"] = "/drivercommunity/order/orderdetail"
    namedActionPaths["uu_community_update_order_state"] = "/drivercommunity/order/updatestate"
    namedActionPaths["uu_attachmentupload"] = "/drivercommunity/order/attachmentupload"
    namedActionPaths["uu_order_changed_detail"] = "/deliverorderapp/changeaddress/order/detail"
    namedActionPaths["uu_freight_main_detail"] = "/freightapp/mainpage/detail"
    namedActionPaths["uu_freight_work_state_set"] = "/freightapp/driver/workStateSet"
    namedActionPaths["uu_freight_wait"] = "/freightapp/order/hall"
    namedActionPaths["uu_freight_push_detail"] = "/freightapp/order/pushdetail"
    namedActionPaths["uu_freight_order_detail"] = "/freightapp/order/detail/get"
    namedActionPaths["uu_freight_assign_detail"] = "/freightapp/order/assigndetail"
    namedActionPaths["uu_freight_order_grab"] = "/freightapp/order/rob"
    namedActionPaths["uu_freight_order_grab_query"] = "/freightapp/order/rob-result/get"
    namedActionPaths["uu_freight_upload_location"] = "/freightapp/location/updateloc"
    namedActionPaths["uu_freight_order_state"] = "/freightapp/order/state/refresh"
    namedActionPaths["uu_freight_order_going"] = "/freightapp/order/drivergoingorder"
    namedActionPaths["uu_freight_work_state_before"] = "/freightapp/driver/verifyBeforeWork"
    namedActionPaths["uu_freight_attachment_upload"] = "/freightapp/file/url/save"
    namedActionPaths["3002"] = "/driverbaseapp/setting/changepassword"
    namedActionPaths["3010"] = "/driverauthverifyapp/verify/verify"
    namedActionPaths["3018"] = "/deliverorderapp/assignorder/rejectorderassign"
    namedActionPaths["3023"] = "/deliverorderapp/sms/resendsms"
    namedActionPaths["3027"] = "/deliverorderapp/orderoperation/addordernote"
    namedActionPaths["3029"] = "/driverbaseapp/setting/terminate"
    namedActionPaths["3031"] = "/deliverorderapp/transferorder/apply"
    namedActionPaths["3033"] = "/driverbaseapp/driver/group/info"
    namedActionPaths["3036"] = "/driverbaseapp/driver/affiliate/personal/center"
    namedActionPaths["3073"] = "/deliverorderapp/transferorder/cancel"
    namedActionPaths["3087"] = "/driverauthverifyapp/verify/completeinformation"
    namedActionPaths["3121"] = "/deliverorderapp/assignorder/rejectnotice"
    namedActionPaths["3125"] = "/deliverorderapp/detail/finishOrder"
    namedActionPaths["3127"] = "/driverbaseapp/appstatistics/add"
    namedActionPaths["3130"] = "/deliverorderapp/transferorder/loadingpage"
    namedActionPaths["3131"] = "/deliverorderapp/transferorder/paymoney"
    namedActionPaths["3132"] = "/deliverorderapp/transferorder/detail"
    namedActionPaths["3133"] = "/deliverorderapp/transferorder/scanQrCode"
    namedActionPaths["3154"] = "/driverbaseapp/abnormal/close"
    namedActionPaths["3155"] = "/driverbaseapp/transport/photoConfirm"
    namedActionPaths["1002"] = "/unauthfreightapp/sms/send"
    namedActionPaths["1006"] = "/unauthfreightapp/authverify/resetloginpwd"
    namedActionPaths["1019"] = "/unauthfreightapp/authverify/driverregister"
    namedActionPaths["1031"] = "/unauthdriverbaseapp/sms/getimgcode"
    namedActionPaths["1033"] = "/undriverauthverifyapp/register/verifymobile"
    namedActionPaths["1034"] = "/unauthfreightapp/commondata/getcommonlink"
    namedActionPaths["1036"] = "/unauthdriverbaseapp/commondata/getapplist"
    namedActionPaths["1037"] = "/unauthdriverbaseapp/commondata/getordersendtype"
    namedActionPaths["3004"] = "/freightapp/order/detail/get"
    namedActionPaths["3062"] = "/freightapp/driver/push/token"

    namedActionPaths["1003"] = "/unauthfreightapp/sms/submit"
    namedActionPaths["3085"] = "/freightapp/driver/headImg/fileUp"
    namedActionPaths["3080"] = "/freightapp/sys/order/push/result"
    namedActionPaths["3042"] = "/freightapp/driver/headImg/check"
    namedActionPaths["3089"] = "/freightapp/sys/scan/result"
    namedActionPaths["1032"] = "/unauthfreightapp/authverify/checknewuser"
    namedActionPaths["1005"] = "/unauthfreightapp/android/login"
    namedActionPaths["3104"] = "/freightapp/driver/vision/personal/info"
    namedActionPaths["3107"] = "/freightapp/driver/vision/advertisement/list"
    namedActionPaths["3106"] = "/freightapp/driver/headImg/query"

    namedActionPaths["3138"] = "/driverauthverifyapp/verify/realnameverifybefore"
    namedActionPaths["3081"] = "/driverauthverifyapp/realperson/verifytoken"
    namedActionPaths["3082"] = "/driverauthverifyapp/realperson/verifyresult"
    namedActionPaths["3112"] = "/driverauthverifyapp/realperson/verifyparam"
    namedActionPaths["3147"] = "/driverauthverifyapp/driverocr/verify"
    namedActionPaths["3148"] = "/driverauthverifyapp/driverocr/verifyresult"
    namedActionPaths["3149"] = "/driverauthverifyapp/driverocr/driverdatasubmit"

}


/**
 * Everything before the first comma, or the whole string when there is none; for example, "a,b,c"
 * gives "a" and "abc" gives "abc".
 */
fun beforeComma(data: String): String {
    return data.substringBefore(",")
}


    /**
     * Only the exact value "0" generates a fresh key, passing 8 and the app instance to
     * CommonUtils. Any other value, including "" or null-like input, returns the stored transport
     * key from BaseUserInfoAccessor instead.
     */
    fun getEncryptKey(encryptType: String): String {

        return if (TextUtils.equals(encryptType, "0")) {
            //生成秘钥
            CommonUtils.generateKey(AppServices.getInstance(), 8)
        } else {
            //传输秘钥
            BaseUserInfoAccessor.getNewKey()
        }

    }


    /**
     * For example, "13008" is not in the base table but is in the house table, so the result is
     * the house-driver host + "/housedriverapp/roborder/queryWaitAcceptOrderList". "7001" gives
     * the driver base host + "/driverbaseapp/feedback/add". Callers must treat "" as an unresolved
     * action.
     */
    fun resolveUrl(actionName: String): String {

        // The containsKey guard before each lookup keeps a null map value from being concatenated
        // into the URL.
        return if (baseActionPaths.containsKey(actionName)) {
            getDriverBaseUrl() + baseActionPaths[actionName]
        } else if (houseActionPaths.containsKey(actionName)) {
            getHouseDriverUrl() + houseActionPaths[actionName]
        } else if (namedActionPaths.containsKey(actionName)) {
            getDriverBaseUrl() + namedActionPaths[actionName]
        } else {
            ""
        }
    }


    /**
     * Named-table keys pass immediately; other identifiers need to appear as an exact element in
     * one of the config lists, checked in order until one matches.
     */
    fun hasPermission(actionName: String): Boolean {
        if (namedActionPaths.containsKey(actionName)) {
            return true
        }
        // A null config string is skipped rather than failing, so a missing list just falls
        // through to the next check.
        val permissionTag = AppServices.getBaseFixConfig().androidJavaNet
        // Split does not trim, so "7001, 7003" yields " 7003" and will not match "7003". Matching
        // is per whole element, so "700" does not match "7001".
        if (permissionTag != null && permissionTag.split(",").contains(actionName)) {
            return true
        }
        val personTag = AppServices.getBaseFixConfig().androidJavaNetV6
        if (personTag != null && personTag.split(",").contains(actionName)) {
            return true
        }
        val houseTag = AppServices.getBaseFixConfig().androidJavaNetV8
        if (houseTag != null && houseTag.split(",").contains(actionName)) {
            return true
        }
        // The last list's result is returned directly, which is false when the list is null or
        // lacks the action.
        val deliveryTag = AppServices.getBaseFixConfig().interfaceList
        return deliveryTag != null && deliveryTag.split(",").contains(actionName)

    }

    /**
     * The annotation directs callers to use the server-returned address; this host still goes
     * through backendHost, so the system property overrides it too.
     */
    @Deprecated("废弃了，改用服务端返回")
    @JvmStatic
    fun getFileUploadUrl(): String {
        return backendHost("https://fileupload.courier.example")
    }


    /**
     * Host for both the base and named tables in resolveUrl.
     */
    fun getDriverBaseUrl(): String {
        return backendHost("https://driver.courier.example")

    }

    /**
     * Host used only for house-table actions.
     */
    fun getHouseDriverUrl():String{
        return backendHost("https://house-driver.courier.example")
    }

    /** The stand-in backend's URL (system property backend.url) in place of [own], when set. */
    fun backendHost(own: String): String = System.getProperty("backend.url")?.removeSuffix("/") ?: own
}
