/*
 * Holds a title, a subtitle and a list of names, each defaulting to empty and never null.
 */
package com.milanix.beltanex.worker.bean

class ListConfig {

    /**
     * 标题
     */
    var name = ""

    /**
     * 副标题
     */
    var description =""

    /**
     * 名字数组
     */
    var items:MutableList<String> = mutableListOf()
}
