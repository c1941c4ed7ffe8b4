/*
 * Declares an open subclass of BaseBean that adds no members of its own.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean

open class DriverBaseBean : BaseBean()
