/*
 * IOException with a fixed message marking access through a proxy.
 */
package com.alvirel.netlib.global

import java.io.IOException

class ProxyNetException : IOException("使用代理上网")
