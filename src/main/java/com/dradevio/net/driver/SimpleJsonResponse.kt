package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

/**
 * 简单json响应类
 *
 */
class SimpleJsonResponse(json : String) : JsonBean(json){

}
