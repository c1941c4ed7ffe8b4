/*
 * Converts between JSON and objects through one shared Gson, returning an empty list or null when
 * parsing fails. Because gson is a public var, replacing it changes every later call.
 */
package com.dradevio.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 通用 Gson 工具
 */
object GsonUtil {
  var gson: Gson = Gson()

  /** 类型安全的 List 解析，失败返回空 ArrayList */
  fun <T : Any> fromJsonToList(json: String, clazz: Class<T>): List<T> {
    // getParameterized builds List<T> at runtime because T is erased; passing User::class.java
    // gives List<User>.
    val type = TypeToken.getParameterized(MutableList::class.java, clazz).type
    return parseList(json, type)
  }

  fun <T : Any> parseList(json: String, type: Type): List<T> {
    try {
      return gson.fromJson<List<T>>(json, type) ?: ArrayList()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return ArrayList()
  }

  fun <T : Any> fromJson(json: String, cls: Class<T>): T? {
    try {
      return gson.fromJson(json, cls)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  fun toJson(obj: Any?): String? = gson.toJson(obj)
}
