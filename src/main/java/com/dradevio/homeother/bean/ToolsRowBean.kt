/*
 * Groups a named row with its mutable list of tool beans.
 */
package com.dradevio.homeother.bean

class ToolsRowBean(
    var toolsRowName: String,
    var toolsBeanList: MutableList<ToolsBean>
)
