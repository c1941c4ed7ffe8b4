package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

/**
 * 空包体返回
 */
class EmptyJsonResponseTwo(`json`:String): JsonBean(`json`)
