/*
 * A request bean with no fields or overrides beyond what BaseBean provides.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean

class EmptyBodyRequest : BaseBean()
