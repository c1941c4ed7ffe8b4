/*
 * Callback that receives a picture item view and a path, which may be null.
 */
package app.freight.picture

import com.dradevio.freight.order.ui.tak.sub.FreightPictureItemView

interface PictureListener {
    fun onPictureSelected(view: FreightPictureItemView, path: String?)
}
