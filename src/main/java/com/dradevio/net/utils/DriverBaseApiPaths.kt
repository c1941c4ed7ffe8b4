/*
 * Gathers relative endpoint paths as const strings for many path groups, including driver group,
 * transferorder, setting, sms, verify, feedback, im, assignorder, realperson, driverocr and hall.
 * They span several prefixes: /driverbaseapp, /deliverorderapp, /housedriverapp, /waybillhallapp,
 * /freightapp and /driverauthverifyapp, plus /unauthdriverbaseapp and /undriverauthverifyapp. So
 * the object name does not tell which prefix a constant uses, and the string itself has to be
 * read.
 */
package com.dradevio.net.utils

/**
 * Two values here equal constants in other objects. getAdvertisementList has the same string as
 * DriverVisionPaths.advertisementList, and getFreightOrderDetail has the same string as
 * FreightApiPaths.orderDetailGet. They are separate constants, so editing one leaves the other
 * unchanged. The hall paths mix their casing as written, for example uLeQuickHall and
 * uLeSpecificHallOrderIds against uleSpecificHall, and they must be copied character for
 * character. Every value is const and is inlined into callers, so a change only takes effect once
 * callers are recompiled.
 */
object DriverBaseApiPaths {
    // 获取车队|师傅队伍集合
    const val getAffiliatePersonalCenter = "/driverbaseapp/driver/affiliate/personal/center"
    // 开通车队|师傅队伍-获取开通状态
    const val getDriverGroupInfo = "/driverbaseapp/driver/group/info"
    // 搬运订单上车/搬运中接单列表查询
    const val queryWaitAcceptOrderList = "/housedriverapp/roborder/queryWaitAcceptOrderList"
    // 查询等待抢单的上车订单详情
    const val queryWaitAcceptOrderDetail = "/housedriverapp/roborder/queryWaitAcceptOrderDetail"
    // 申请转单
    const val applyTransferOrder = "/deliverorderapp/transferorder/apply"
    // 取消转单
    const val cancelTransferOrder = "/deliverorderapp/transferorder/cancel"
    // 转单详情
    const val getTransferOrderDetail = "/deliverorderapp/transferorder/detail"
    // 转单loading页面
    const val transferOrderLoadingPage = "/deliverorderapp/transferorder/loadingpage"
    // 支付运费
    const val payTransferMoney = "/deliverorderapp/transferorder/paymoney"
    // APP统计接口
    const val addAppStatistics = "/driverbaseapp/appstatistics/add"
    // 修改密码
    const val changePassword = "/driverbaseapp/setting/changepassword"
    // 注销提交接口
    const val terminateSetting = "/driverbaseapp/setting/terminate"
    // 获取注册图片验证码
    const val getImgCode = "/unauthdriverbaseapp/sms/getimgcode"
    // 获取APP功能列表
    const val getAppList = "/unauthdriverbaseapp/commondata/getapplist"
    // 获取获取订单发送类型
    const val getOrderSendType = "/unauthdriverbaseapp/commondata/getordersendtype"
    // 注册获取验证码
    const val verifyMobileRegister = "/undriverauthverifyapp/register/verifymobile"
    // 师傅身份验证
    const val verifyAuth = "/driverauthverifyapp/verify/verify"
    // 补充缺失信息
    const val completeInformation = "/driverauthverifyapp/verify/completeinformation"
    // 实名前校验
    const val realNameVerifyBefore = "/driverauthverifyapp/verify/realnameverifybefore"
    // 获取广告列表
    const val getAdvertisementList = "/freightapp/driver/vision/advertisement/list"
    // 投诉/建议
    const val addFeedback = "/driverbaseapp/feedback/add"
    // 投诉/建议详情
    const val getFeedbackDetail = "/driverbaseapp/feedback/detail"
    // 投诉类别列表
    const val getFeedbackProblemList = "/driverbaseapp/feedback/problemlist"
    // 问题详情
    const val getFeedbackProblemDetail = "/driverbaseapp/feedback/problemdetail"
    // 问题解决
    const val solveFeedbackProblem = "/driverbaseapp/feedback/problemsolve"
    // 发送投诉消息
    const val sendFeedbackMessage = "/driverbaseapp/feedback/sendmessage"
    // 查询消息
    const val getFeedbackMessage = "/driverbaseapp/feedback/getmessage"
    // 发红包
    const val sendRedPacket = "/driverbaseapp/im/sendredpacket"
    // 抢红包接口
    const val grabRedPacket = "/driverbaseapp/im/grabredpacket"
    // 查询红包领取状态
    const val getRedPacketState = "/driverbaseapp/im/getredpacketstate"
    // 查询手气最佳信息
    const val getRedPacketLuckList = "/driverbaseapp/im/getredpacketlucklist"
    // 设置可说话接口
    const val setAllowSpeak = "/driverbaseapp/im/setallowspeak"
    // 设置是否免打扰接口
    const val setUndisturbed = "/driverbaseapp/im/setundisturbed"
    // 拒绝指定任务
    const val rejectOrderAssign = "/deliverorderapp/assignorder/rejectorderassign"
    // 重新发送短信接口
    const val resendSms = "/deliverorderapp/sms/resendsms"
    /**
     * 添加订单备注
     **/
    const val addOrderNote = "/deliverorderapp/orderoperation/addordernote"
    /**
     * 拒绝派单反馈接口
     **/
    const val rejectNotice = "/deliverorderapp/assignorder/rejectnotice"
    // 异常订单关闭
    const val closeAbnormal = "/driverbaseapp/abnormal/close"
    // 运力拍照确认接口
    const val photoConfirm = "/driverbaseapp/transport/photoConfirm"
    // 获取运单列表-运单详情接口
    const val getSpecificWaybillDetail = "/waybillhallapp/waybillpush/specificDetail"
    // 扫描转单（接收转单）
    const val scanTransferQrCode = "/deliverorderapp/transferorder/scanQrCode"
    // 签收
    const val finishOrder = "/deliverorderapp/detail/finishOrder"
    // 免审
    const val quickServiceOrder = "/deliverorderapp/detail/quickServiceOrder"
    // 货运查询订单详情
    const val getFreightOrderDetail = "/freightapp/order/detail/get"
    // 发货/到达接口
    const val updateOrderState = "/deliverorderapp/updateOrder/updateState"
    // 获取验证token
    const val verifyRealPersonToken = "/driverauthverifyapp/realperson/verifytoken"
    // 查询真人认证结果
    const val verifyRealPersonResult = "/driverauthverifyapp/realperson/verifyresult"
    // 真人认证参数
    const val verifyRealPersonParam = "/driverauthverifyapp/realperson/verifyparam"
    // OCR识别
    const val verifyDriverOcr = "/driverauthverifyapp/driverocr/verify"
    // OCR识别结果获取
    const val verifyDriverOcrResult = "/driverauthverifyapp/driverocr/verifyresult"
    // 提交OCR识别信息
    const val submitDriverData = "/driverauthverifyapp/driverocr/driverdatasubmit"
    // 指定大厅
    const val specificHall = "/waybillhallapp/hall/specificHall"
    // 闪电大厅-订单详情
    const val quickOrderDetail = "/waybillhallapp/waybillpush/quickOrderDetail"
    // 闪电大厅
    const val quickHall = "/waybillhallapp/hall/quickHall"
    // 查询指定专送大厅委托信息（独立）
    const val specificHallList = "/waybillhallapp/hall/specificHallList"
    // 查询指定专送大厅委托OrderId（独立）
    const val specificHallOrderIds = "/waybillhallapp/hall/specificHallOrderIds"
    // 闪电大厅（含高速）
    const val uleQuickHall = "/waybillhallapp/hall/uLeQuickHall"
    // 查询指定专送大厅委托OrderId（独立 含高速）
    const val uleSpecificHallOrderIds = "/waybillhallapp/hall/uLeSpecificHallOrderIds"
    // 查询指定专送大厅委托信息（独立 含高速）
    const val uleSpecificHall = "/waybillhallapp/hall/uleSpecificHall"
}
