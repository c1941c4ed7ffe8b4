package com.alnodor.ui

/**
 * 结构物基类
 */
open class ListItem(var id: Int = 0)
