/*
 * Request with no fields, using only what BaseBean itself provides.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean

class EmptyRequest: BaseBean() {
}
