package com.dradevio.activity.imp

/**
 * Declares no members; implementing it only tags a class with this type.
 */
interface ActivityMarker
