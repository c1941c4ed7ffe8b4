/*
 * Holds three nullable strings with no fixed meaning, all starting as null.
 */
package com.milanix.beltanex.worker.bean

class TripleStringBean {
    var first:String? =null
    var second:String? =null
    var third:String? =null
}
