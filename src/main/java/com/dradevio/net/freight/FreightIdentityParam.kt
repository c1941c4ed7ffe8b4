/*
 * Empty request body sent by the driver identity query.
 */
package com.dradevio.net.freight

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class FreightIdentityParam : BaseBean()
