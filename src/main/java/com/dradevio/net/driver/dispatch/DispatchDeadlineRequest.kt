/*
 * Empty body for the deadline query; it sends only BaseBean fields.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.BaseBean

class DispatchDeadlineRequest : BaseBean()
