/*
 * Top bar of the photo camera screen: it inflates close, flash and switch-camera buttons and
 * forwards each press to an AdapterView.OnItemClickListener with an ACTION_ constant as the
 * position.
 */
package com.dradevio.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.dradevio.camera.R

class PhotoCameraPanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {
    var close: View? = null
    var splash: View? = null
    var switchCamera: View? = null
    private var itemClickListener: AdapterView.OnItemClickListener? = null

    private fun initViews(context: Context) {
        // Children of the inflated layout are arranged in a row inside this LinearLayout.
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.photo_camera_top_panel, this)
        close = findViewById(R.id.close)
        close!!.setOnClickListener(this)
        splash = findViewById(R.id.flash)
        splash!!.setOnClickListener(this)
        switchCamera = findViewById(R.id.switch_camera)
        switchCamera!!.setOnClickListener(this)
    }

    fun setHidden(hidden: Boolean) {
        if (hidden) {
            // GONE, not INVISIBLE, so a hidden bar frees its space in the layout.
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
    }

    override fun onClick(v: View) {
        if (v === close) {
            // Views are matched by identity, so a press on any other child is ignored. Parent is
            // null and the id is 0.
            itemClickListener?.onItemClick(null, v, ACTION_CLOSE, 0)
        } else if (v === splash) {
            itemClickListener?.onItemClick(null, v, ACTION_FLASH, 0)
        } else if (v === switchCamera) {
            itemClickListener?.onItemClick(null, v, ACTION_SWITCH_CAMERA, 0)
        }
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        // Passing null stops all forwarding, since onClick uses safe calls.
        itemClickListener = listener
    }

    companion object {
        const val ACTION_CLOSE = 1
        const val ACTION_FLASH = 2
        const val ACTION_SWITCH_CAMERA = 3
    }

    init {
        initViews(context)
    }
}
