@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.map

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * The cast exposes the platform getOrDefault and returns defaultValue when the key is absent.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V> Map<out K, V>.getOrDefault(key: K, defaultValue: V): V = (this as Map<K, V>).getOrDefault(key, defaultValue)

/**
 * Removes the entry only while the key maps to value. The cast lets a projected MutableMap call it.
 */
@SinceKotlin("1.2")
@InlineOnly
public inline fun <K, V> MutableMap<out K, V>.remove(key: K, value: V): Boolean = (this as MutableMap<K, V>).remove(key, value)
