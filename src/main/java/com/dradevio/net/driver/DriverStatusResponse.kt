/*
 * Keeps a raw JSON response in JsonBean and parses no fields itself.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class DriverStatusResponse(json: String) : JsonBean(json)
