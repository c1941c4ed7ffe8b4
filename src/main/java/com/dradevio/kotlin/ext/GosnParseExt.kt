/*
 * Gson helpers that run on Dispatchers.IO and never throw, because failures are printed and turned
 * into null, an empty list or an empty string. The reified T lets TypeToken capture the full
 * generic type, including list element types.
 */
package com.dradevio.kotlin.ext

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <reified T : Any> String.parseJsonToBean(): T? {
    return withContext(Dispatchers.IO) {
        var bean: T? = null
        // An empty string skips Gson and yields null.
        if (this@parseJsonToBean.isNotEmpty()) {
            try {
                val gson = Gson()
                bean = gson.fromJson(this@parseJsonToBean, object : TypeToken<T>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        bean
    }
}

suspend inline fun <reified T : Any> String.parseJsonToList(): MutableList<T> {
    return withContext(Dispatchers.IO) {
        var list: MutableList<T>? = null
        if (!TextUtils.isEmpty(this@parseJsonToList)) {
            try {
                val gson = Gson()
                list = gson.fromJson(this@parseJsonToList, object : TypeToken<MutableList<T>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Empty input, a failed parse or a null result from Gson all become a new empty list.
        list ?: mutableListOf()
    }
}

suspend inline fun Any.toJsonString(): String {
    return withContext(Dispatchers.IO) {
        try {
            val gson = Gson()
            gson.toJson(this@toJsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
