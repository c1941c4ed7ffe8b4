/*
 * Builds an object from a JSON string by taking the first type argument of a parameterized type
 * and calling that class's single-String constructor. For Wrapper<Foo> it returns Foo(json);
 * non-parameterized types, non-class arguments and any exception all give null.
 */
package com.dradevio.retrofit2.convert

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object JsonTypeConverter {
    @JvmStatic
    fun <T> fromJson(type: Type, json: String): T? {
        return try {
            val actualType = firstTypeArgument(type)
            if (actualType is Class<*>) {
                val constructor = actualType.getConstructor(String::class.java)
                constructor.newInstance(json) as T
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    private fun firstTypeArgument(type: Type): Type? {
        if (type is ParameterizedType) {
            val args = type.actualTypeArguments
            if (args.isNotEmpty()) {
                return args[0]
            }
        }
        return null
    }
}
