/*
 * Empty request body that DispatchAreaTask serializes with GsonUtil.toJson.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.BaseBean

class DispatchAreaRequest : BaseBean() {
}
