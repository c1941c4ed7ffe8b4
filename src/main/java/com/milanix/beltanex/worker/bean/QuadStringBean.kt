/*
 * Holds four nullable strings with no fixed meaning, all starting as null.
 */
package com.milanix.beltanex.worker.bean

class QuadStringBean {
    var first:String? =null
    var second:String? =null
    var third:String? =null
    var fourth:String? =null
}
