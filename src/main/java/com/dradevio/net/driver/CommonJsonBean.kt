/*
 * Holds a raw JSON string through JsonBean and adds no parsing.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class CommonJsonBean(json: String) : JsonBean(json)
