package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Reply body of its DriverApi call; nothing reads fields from it.
 */
class StartWorkVerifyResponse(`json`: String) : JsonBean(`json`)
