/*
 * Infix and, or, xor and prefix inv for Byte and Short. Each one widens its operands to Int,
 * applies the Int operator, and truncates the result back to the original width. Visibility errors
 * are suppressed so the internal InlineOnly annotation can be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.bits

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * Performs a bitwise AND operation between the two values (inlined while running on JVM).
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.and(other: Byte): Byte = (toInt() and other.toInt()).toByte()

/**
 * Sign extension during widening does not change the result, because truncation keeps only the low
 * 16 bits.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.and(other: Short): Short = (toInt() and other.toInt()).toShort()

/**
 * For a Byte of 15, the Int inv is -16, and toByte keeps -16, which is the bit pattern 0xF0.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun Byte.inv(): Byte = (toInt().inv()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline fun Short.inv(): Short = (toInt().inv()).toShort()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.or(other: Byte): Byte = (toInt() or other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.or(other: Short): Short = (toInt() or other.toInt()).toShort()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.xor(other: Byte): Byte = (toInt() xor other.toInt()).toByte()

@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.xor(other: Short): Short = (toInt() xor other.toInt()).toShort()
