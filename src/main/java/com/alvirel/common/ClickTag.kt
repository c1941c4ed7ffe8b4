package com.alvirel.common

/** Tag of a picture-grid cell: its index and its type (1 a picture, 2 the add button). */
class ClickTag(val index: Int, val type: Int)
