/*
 * A mutable width and height pair, filled in place by readImageSize.
 */
package com.dradevio.bitmap.compress

data class ImageSize(var width: Int, var height: Int)
