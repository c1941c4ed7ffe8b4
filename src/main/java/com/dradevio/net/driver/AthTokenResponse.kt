package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Reply body of its DriverApi call; nothing reads fields from it.
 */
class AthTokenResponse(`json`: String) : JsonBean(`json`)
