/*
 * Item that starts with an empty title and zero count, plus optional text fields.
 */
package item

class ItemDetail : BaseItem("", 0) {

    var code: String? = null

    var name: String? = null

    var remark: String? = null

    var extra: String? = null
}
