package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

/**
 * 空包体返回
 */
class EmptyJsonResponseOne(`json`:String): JsonBean(`json`)
