/*
 * Wraps a map view for choosing an address. bindChooseAddress picks a zoom from the range value,
 * centres the map and marks the user's position. A map status listener then keeps a range circle
 * on the map centre and reports that centre to the caller. The radius field is shared by that
 * listener and setCircleRange, so changing the range resizes the existing circle. When built from
 * an AppCompatActivity, the view observes that activity's lifecycle.
 */
package com.dradevio.homecompose.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.baidu.mapapi.model.LatLng
import com.dradevio.finalsmaplibs.BaseMap
import com.dradevio.finalsmaplibs.CircleHandle
import com.dradevio.finalsmaplibs.CircleOptionsData
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.homecompose.R
import com.dradevio.homecompose.bean.ChooseAddressBean
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.mapview.BasePageMapView

import app.map.callback.LatLngCallback

class ComposeMapView(mContext: Context?) : BasePageMapView(mContext), LifecycleObserver,
    LatLngCallback {
    var mLocationOverlay: Marker2<Any?>? = null//人的位置
    var finalsCircle: CircleHandle? = null //覆盖物
    var radius: Int = 5
    var lifecycle: Lifecycle? = null

    init {
        // With any other context, lifecycle stays null and pause, resume and destroy are not
        // forwarded automatically.
        if (mContext is AppCompatActivity) {
            lifecycle = mContext.lifecycle
            lifecycle!!.addObserver(this)
        }

    }

    /**
     * Removes the previous marker first, so at most one location marker is shown.
     */
    fun showLocationMarker(latLng: LatLng) {
        if (mLocationOverlay != null)
            mLocationOverlay?.remove()

        mLocationOverlay = addIconMarker(latLng, R.drawable.icon_location_head)

    }

    override fun onPointPicked(latLng: LatLng) {
        moveCamera(latLng, true)
        showLocationMarker(latLng)
    }

    /**
     * Does nothing in the layout editor.
     */
    fun bindChooseAddress(
        chooseAddressBean: ChooseAddressBean,
        callBack: (LatLng) -> Unit

    ) {
        if (isInEditMode) {
            return
        }
        radius = chooseAddressBean.rangValue.value!!
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // A larger range zooms further out; only 3, 5, 7 and 10 have their own zoom, and any other
        // value uses the zoom for 5.
        val zoom = when (radius) {
            3 -> 14.324217
            5 -> 13.634723
            7 -> 13.121428
            10 -> 12.66481
            else -> 13.634723
        }
        setCenter(chooseAddressBean.mCurrentLatLng, zoom.toFloat())
        // onCreate is called here with a null bundle, after setCenter, because the lifecycle
        // observer only forwards pause, resume and destroy.
        onCreate(null)
        var latLng = chooseAddressBean.centerLatLng
        // A zero in either coordinate counts as unset, so the camera falls back to the user's
        // position.
        if (latLng.longitude == 0.0 || latLng.latitude == 0.0) {
            latLng = chooseAddressBean.mCurrentLatLng
        }
        moveCamera(latLng, true)
        showLocationMarker(chooseAddressBean.mCurrentLatLng)

        setOnMapStatusChangeListener(object : BaseMap.MapStatusListener {
            // The circle is created lazily on the first map movement, so none is drawn until the
            // map moves. Later movements update it. Radius is scaled by 1000, so 5 becomes 5000.
            override fun onStatusStart(status: Int) {
                if (finalsCircle == null) {
                    val circleEntity =
                        CircleOptionsData(centerLatLng, radius * 1000, ColorUtil.getColor(context, R.color.color_33FF6900), 0, 0)
                    finalsCircle = addCluster(circleEntity)
                } else {
                    finalsCircle?.update(centerLatLng, radius * 1000)
                }
                callBack(centerLatLng)
            }

            override fun onStatusFinish(status: Int) {
            }

            override fun onStatusChange() {
            }
        })
    }

    /**
     * Before the circle exists, this only stores the radius, and the next status start uses it.
     */
    fun setCircleRange(value: Int) {
        radius = value
        finalsCircle?.update(centerLatLng, radius * 1000)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        // Unregisters itself before the map view is destroyed, so no further events are forwarded.
        lifecycle?.removeObserver(this)
        super.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

}
