/*
 * Holds the time, title and content text of one add-time list row.
 */
package com.dradevio.waithelp.bean

class WaitAddTimeBean {
    var time: String = ""
    var title: String = ""
    var content: String = ""
}
