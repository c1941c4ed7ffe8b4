/*
 * Displays a two-button prompt and forwards button taps to an optional callback. The dialog never
 * dismisses itself, so the callback decides what happens. With no callback set, or after
 * clearCallback, both buttons do nothing.
 */
package com.dradevio.homeother.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.homeother.R

class PersonalizedVoiceDialog(context: Context) : DialogView(context){

    private lateinit var titleTv: TextView
    private lateinit var subtitleTv: TextView
    private lateinit var imageView: ImageView
    private lateinit var cancelTv: TextView
    private lateinit var sureTv: TextView
    /**
     * Receives button taps; while it is null, taps are ignored.
     */
    private var callback: PersonalizedVoiceCallback? = null

    init {
        setContentView(R.layout.dialog_personalized_voice)
        initWindow()
        initViews()
    }

    private fun initViews() {
        titleTv = findViewById(R.id.personalized_voice_dialog_title)
        subtitleTv = findViewById(R.id.personalized_voice_dialog_subtitle)
        imageView = findViewById(R.id.personalized_voice_dialog_img)
        cancelTv = findViewById(R.id.personalized_voice_dialog_btn_cancel)
        sureTv = findViewById(R.id.personalized_voice_dialog_btn_sure)
        cancelTv.setOnClickListener {
            if (null != callback) {
                callback!!.onCancel()
            }
        }

        sureTv.setOnClickListener {
            if (null != callback) {
                callback!!.onConfirm()
            }
        }
    }

    /**
     * Drops the listener so later taps no longer reach the previous owner.
     */
    fun clearCallback() {
        callback = null
    }

    fun setCallback(itemClickCallBack: PersonalizedVoiceCallback) {
        callback = itemClickCallBack
    }

    /**
     * Implemented by the owner to react to each button. The owner is also responsible for closing
     * the dialog.
     */
    interface PersonalizedVoiceCallback {
        fun onConfirm()
        fun onCancel()
    }
}
