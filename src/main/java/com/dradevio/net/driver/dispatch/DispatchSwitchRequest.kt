/*
 * Empty body for the dispatch configuration query; it sends BaseBean fields only.
 */
package com.dradevio.net.driver.dispatch

import com.dradevio.retrofit2.bean.BaseBean

class DispatchSwitchRequest : BaseBean()
