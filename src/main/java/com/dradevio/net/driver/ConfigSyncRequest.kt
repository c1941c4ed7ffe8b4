package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.BaseBean

/**
 * 接口列表-http
 */
class ConfigSyncRequest() : BaseBean(){
}
