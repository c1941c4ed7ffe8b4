/*
 * Mutable holder of one wait order's detail values; every field starts at zero, false or an empty
 * string, except items, which stays null until it is assigned.
 */
package com.dradevio.waithelp.bean

class WaitOrderDetailBean {
    var total = 0
    var waitType = 0
    var status = 0
    var name: String = ""
    var phone: String = ""
    var tip: String = ""
    var remark: String = ""
    var hint: String = ""
    var count = 0
    var subtitle: String = ""
    var items: ArrayList<String>? = null
    var address: String = ""
    var desc: String = ""
    var orderId: String = ""
    var distance = 0.0
    var checked = false
    var seconds = 0
    var index = 0
    var step = 0
    var level = 0
    var type = 0
}
