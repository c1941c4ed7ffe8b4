/*
 * A square base map view for the send-get-buy screens, built on CustomMapView. It asks subclasses
 * to refresh location on resume while SgbOrderMapController.jumpPending is set, and to re-check
 * their location button after every center change. The map type comes from MapTypeResolver, and
 * both marker icon lookups return null.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.dradevio.baseorder.mapview.CustomMapView
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.system.mapview.MapTypeResolver

abstract class SgbBaseMapView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) :
    CustomMapView(context, attrs) {
    // Height is forced to the measured width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a width spec of 1080 px yields an EXACTLY 1080 px height spec, whatever height
        // the parent offered.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // `refreshLocation(false)` runs on resume only while a navigation arrival is pending.
        if (SgbOrderMapController.jumpPending) {
            refreshLocation(false)
        }
    }

    override fun getMapType(): Int {
        return MapTypeResolver.getMapType(context)
    }

    override fun setCenter(latLng: LatLng, minDistance: Float) {
        super.setCenter(latLng, minDistance)
        // Runs after every center change so subclasses can keep their location button in step with
        // the new center.
        ensureLocationButton()
    }

    abstract fun refreshLocation(force: Boolean)
    protected abstract fun ensureLocationButton()
    /**
     * Both icon lookups return null for every drawable.
     */
    override fun getIcon(drawableRes: Int): MarkerIcon? {
        return null
    }

    override fun getHighlightIcon(drawableRes: Int): MarkerIcon? {
        return null
    }
}
