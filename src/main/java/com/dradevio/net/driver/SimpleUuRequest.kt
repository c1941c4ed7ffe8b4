/*
 * Request with no fields: describe builds a DelimitedBuilder from 3087 alone, and toString returns
 * that result.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

@StabilityInferred(parameters = 0)
class SimpleUuRequest : BaseBean() {

    override fun describe(): String {
        return DelimitedBuilder("3087").toString()
    }

    override fun toString(): String {
        return describe()
    }

}
