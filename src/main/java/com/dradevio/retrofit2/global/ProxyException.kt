package com.dradevio.retrofit2.global

import java.io.IOException

/**
 * 用于表達使用代理的錯誤
 */
class ProxyException : IOException("使用代理上网")
