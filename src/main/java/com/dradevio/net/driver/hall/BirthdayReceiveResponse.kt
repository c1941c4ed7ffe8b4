package com.dradevio.net.driver.hall

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Reply body of its DriverApi call; nothing reads fields from it.
 */
class BirthdayReceiveResponse(`json`: String) : JsonBean(`json`)
