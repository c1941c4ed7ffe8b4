package com.dradevio.easeim.constant

/**
 * Red packet type as kept in a message's "MessageType" ext: its number as text, read back with
 * toType.
 */
object RedBagTypes {
    @JvmStatic
    fun toTypeName(redBagType: Int): String = redBagType.toString()

    @JvmStatic
    fun toType(typeName: String?): Int = typeName?.toIntOrNull() ?: 0
}
