/*
 * Empty request body for driver calls; it carries only what BaseBean provides.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean

class DriverRequest : BaseBean()
