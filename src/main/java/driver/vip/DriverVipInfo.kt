package driver.vip

/** What the VIP card of the "me" page shows. */
class DriverVipInfo(
    val iconUrlValue: String,
    val urlValue: String,
    val nameValue: String,
    val fontColorValue: Int,
    val expireDisplay: String,
    val colorArray: IntArray,
)
