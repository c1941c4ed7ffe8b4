/*
 * Plain mutable holder for a driver response: text fields default to an empty string, counters to
 * 0, and the items and options lists start empty; nothing here parses or checks values.
 */
package com.dradevio.net.driver

class BaseDriverResponse {

    class DriverItem {
        var value: String = ""

        var name: String = ""

        var label: String = ""

        var url: String = ""
    }

    class DriverOption {
        var text: String = ""

        var caption: String = ""

        var sortIndex = 0

        var count = 0
    }

    var title: String = ""

    var status = 0

    var description: String = ""

    var subtitle: String = ""

    var hint: String = ""

    var icon: String = ""

    var iconUrl: String = ""

    var image: String = ""

    var buttonText: String = ""

    var tips: String = ""

    var remark: String = ""

    var items: MutableList<DriverItem> = ArrayList()
    var options: MutableList<DriverOption> = ArrayList()
}
