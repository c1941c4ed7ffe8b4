/*
 * Pairs a title with a permission string; enabled starts false and is set after construction.
 */
package com.dradevio.othersetting.bean

class PermissionItem (var title: String, var permission: String) {


    var enabled: Boolean = false
}
