package ui.model

/**
 * A tappable area on an advert picture: position and size, with its picture (title) and link
 * (subtitle).
 */
class ViewBounds {
    var x: Float = 0f
    var y: Float = 0f
    var width: Float = 0f
    var height: Float = 0f
    var title: String? = null
    var subtitle: String? = null
}
