package ui.model

/**
 * One advert/banner entry of the app config: picture, link and texts, with the button areas of a
 * special advert in items.
 */
class ItemDetail {
    var id: String? = null
    var imageUrl: String? = null
    var label: String? = null
    var title: String? = null
    var extraUrl: String? = null
    var extraText: String? = null
    var content: String? = null
    var count: Int = 0
    var items: List<ViewBounds>? = null
}
