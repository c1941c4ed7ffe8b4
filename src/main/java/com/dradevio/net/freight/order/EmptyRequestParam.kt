/*
 * Request body with no fields of its own, for calls needing none.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class EmptyRequestParam: BaseBean()
