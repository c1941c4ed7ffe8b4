/*
 * Empty request body that ActivityNoticeTask serializes with GsonUtil.toJson.
 */
package com.dradevio.net.driver.hall

import com.dradevio.retrofit2.bean.BaseBean

class ActivityNoticeRequest : BaseBean() {
}
