package com.milanix.beltanex.worker.model

/**
 * 订单评论实体
 */
class OrderEvaluation() {

    /**
     * 关流水号

     */
    @JvmField
    var serial: Long = 0
    /**
     * 关联原单id
     */
    @JvmField
    var orderId = ""

    /**
     * 参数orderCode 订单编号
     */
    @JvmField
    var orderCode = ""

    /**
     * 参数评价单级
     */
    @JvmField
    var level = 3

    /**
     * 参数userId 用户编号
     */
    @JvmField
    var userId = ""

    /**
     * 参数opinion 评价内容(长度:1-300)
     */
    @JvmField
    var opinion = ""

    /**
     * 参数addTime 添加时间
     */
    @JvmField
    var addTime = ""

    var status: Int = 0

    /**
     * 差评代码
     * <br></br>
     * 1(差评代码):服务态度不好
     * <br></br>
     * 2(差评代码):送餐时间太慢
     * <br></br>
     * 3(差评代码):就是不好
     */
    @JvmField
    var typeCode = 0

    /**
     * 厨师id 票给厨师评论
     */
    var extra = ""

    /**
     * 正负评价
     */
    var rank: Int = 0
    /**
     * 出行方式 type 多个逗号拼接
     */
    @JvmField
    var tag: String = ""
    /**
     * 可见性
     * visibility==0 所有人可见
     * visibility==1 平台可见
     * visibility==2 用户可见
     * <br></br>
     * 增加可见性参数，评论是否可以公开展示。（1 仅平台可见 ，0所有人可见 2 用户可见）
     */
    @JvmField
    var visibility: Int = 0

    /**
     * typeCode, extra, rank, tag and visibility keep their defaults (0, "", 0, "", 0). level
     * defaults to 3 only when the no-arg constructor is used.
     */
    constructor(serial: Long, orderID: String, orderCode: String, level: Int,
                userID: String, opinion: String, addTime: String) : this() {
        this.serial = serial
        this.orderId = orderID
        this.orderCode = orderCode
        this.level = level
        this.userId = userID
        this.opinion = opinion
        this.addTime = addTime
        this.status = 0
    }
}
