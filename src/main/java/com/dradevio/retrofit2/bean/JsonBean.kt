/*
 * Open Serializable base type constructed from a JSON string argument.
 */
package com.dradevio.retrofit2.bean

import java.io.Serializable

open class JsonBean(json: String) : Serializable
