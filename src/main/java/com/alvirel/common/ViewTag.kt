package com.alvirel.common

/** The picture-grid cell tag under another name: the same as [ClickTag]. */
typealias ViewTag = ClickTag
