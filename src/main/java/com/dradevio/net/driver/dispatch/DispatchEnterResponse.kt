/*
 * Reply to the arrival report; it adds nothing to JsonBean.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.JsonBean

class DispatchEnterResponse(json: String) : JsonBean(json)
