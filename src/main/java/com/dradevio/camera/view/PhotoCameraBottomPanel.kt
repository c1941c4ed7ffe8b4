/*
 * Bottom control bar of the photo camera screen. It inflates buttons for take, continue taking,
 * submit and selecting or retaking a photo, and reports each press to a single
 * AdapterView.OnItemClickListener with an ACTION_ constant as the position argument. Callers set
 * the max/min counts and photo info first, then call updateState whenever the photo count changes.
 * That call refreshes the hint text, swaps the take and continue buttons, and shows or hides
 * submit. Only the take button is throttled against fast repeated taps.
 */
package com.dradevio.camera.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.R
import com.dradevio.util.SpanTextHelper

class PhotoCameraBottomPanel(context: Context, attrs: AttributeSet?) : LinearLayout(
    context, attrs
), View.OnClickListener {
    var tvCameraState: TextView? = null
    var select_photo: View? = null
    var take: TextView? = null
    var submit: TextView? = null
    var takeContinue: View? = null
    private var maxPhotoNum = 0
    private var minPhotoNum = 0
    private var isMultiple = false
    private var photoType = 0
    private var selectMode = 0
    private var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Time of the last accepted take press, in elapsedRealtime milliseconds.
     */
    private var lastClickTime: Long = 0
    /**
     * 500 ms default, replaced in init by the configured camera time except in the layout editor.
     */
    private var clickInterval = 500L
    var mContext: Context
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.photo_camera_bottom_panel, this)
        tvCameraState = findViewById<View>(R.id.tv_camera_state) as TextView
        select_photo = findViewById<View>(R.id.select_photo)
        select_photo!!.setOnClickListener(this)
        take = findViewById<View>(R.id.take) as TextView
        take!!.setOnClickListener(this)
        takeContinue = findViewById<View>(R.id.ll_take_continue)
        takeContinue!!.setOnClickListener(this)
        submit = findViewById<View>(R.id.submit) as TextView
        submit!!.setOnClickListener(this)
    }

    /**
     * 判断是否过快重复点击
     */
    private fun isClickTooFast(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // lastClickTime advances only on accepted clicks. With a 500 ms interval, taps at t, t+300
        // and t+600 pass, are rejected, then pass again.
        return if (now - lastClickTime < clickInterval) {
            true
        } else {
            lastClickTime = now
            false
        }
    }

    fun enableTake() {
        take?.isEnabled = true
    }

    fun disableTake() {
        take?.isEnabled = false
    }

    fun setPhotoInfo(mIsMultiple: Boolean, mPhotoType: Int) {
        isMultiple = mIsMultiple
        photoType = mPhotoType
    }

    fun setSelectPhotoVisible(visible: Boolean) {
        if (visible) {
            select_photo?.visibility = VISIBLE
        } else {
            select_photo?.visibility = GONE
        }
    }

    fun setSelectPhotoMode(mode: Int) {
        selectMode = mode
        // Only mode 1 changes the button. Other modes just record selectMode, which onClick uses
        // to choose between the replay and select actions.
        if (mode == 1) {
            select_photo?.setBackgroundResource(R.drawable.photo_camera_replay)
            (select_photo as? TextView)?.text = "重新拍照"
            select_photo?.visibility = VISIBLE
        }
    }

    fun updateState(showTakeContinue: Boolean, photoNum: Int) {
        if (showTakeContinue) {
            takeContinue?.visibility = VISIBLE
            take?.visibility = GONE
            tvCameraState?.text = "点击继续拍照"
        } else {
            takeContinue?.visibility = GONE
            take?.visibility = VISIBLE
            // A zero count marks take as unselected, and every other count marks it as selected.
            if (photoNum == 0) {
                if (photoType == 6) {
                    tvCameraState?.text = "照片数量到达上限"
                } else {
                    tvCameraState?.text = "照片数量到达上限"
                }
                take?.isSelected = false
            } else {
                take?.isSelected = true
                if (isMultiple) {
                    if (photoNum == maxPhotoNum) {
                        tvCameraState?.text = "拍摄半身照"
                    } else {
                        if (photoType == 3) {
                            tvCameraState?.text = "拍摄服务工具照片"
                        } else {
                            tvCameraState?.text = "拍摄保温箱/车辆"
                        }
                    }
                } else {
                    if (photoType == 6) {
                        if (photoNum == maxPhotoNum) {
                            tvCameraState?.text = "请拍摄照片"
                        } else {
                            tvCameraState?.text = "请拍摄照片"
                        }
                    } else {
                        val text = if (photoNum == maxPhotoNum) {
                            "最多拍{$maxPhotoNum}张"
                        } else {
                            "仅能再拍{$photoNum}张"
                        }
                        val span = SpanTextHelper.getSizedText(
                            context,
                            text,
                            intArrayOf(context.resources.getDimensionPixelSize(R.dimen.content_14sp)),
                            R.color.text_Color_FF8B03,
                            0
                        )
                        tvCameraState?.text = span
                    }
                }
            }
        }
        // maxPhotoNum - photoNum is compared against minPhotoNum. For example, max 5, count 3 and
        // min 1 give 2, so submit shows, while count 5 gives 0 and hides it. INVISIBLE keeps the
        // button's space in the layout.
        val disSubmit = maxPhotoNum - photoNum
        if (disSubmit < minPhotoNum) {
            submit?.visibility = INVISIBLE
        } else {
            submit?.visibility = VISIBLE
        }
    }

    override fun onClick(v: View) {
        if (v === take) {
            if (isClickTooFast()) {
                AppUtils.showToast(mContext, "请不要点击那么快")
            } else {
                // Parent is null and the id is 0, so listeners must switch on the position, which
                // carries the action constant.
                itemClickListener?.onItemClick(null, v, ACTION_TAKE, 0)
            }
        } else if (v === takeContinue) {
            itemClickListener?.onItemClick(null, v, ACTION_TAKE_CONTINUE, 0)
        } else if (v === submit) {
            itemClickListener?.onItemClick(null, v, ACTION_SUBMIT, 0)
        } else if (v === select_photo) {
            // selectMode, set by setSelectPhotoMode, decides whether this press means retake or
            // pick a photo.
            if (selectMode == 1) {
                itemClickListener?.onItemClick(null, v, ACTION_REPLAY_PHOTO, 0)
            } else {
                itemClickListener?.onItemClick(null, v, ACTION_SELECT_PHOTO, 0)
            }
        }
    }

    fun setMaxPhotoNum(maxPhotoNum: Int) {
        this.maxPhotoNum = maxPhotoNum
    }

    fun setMinPhotoNum(minPhotoNum: Int) {
        this.minPhotoNum = minPhotoNum
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        itemClickListener = listener
    }

    companion object {
        /**
         * Values 4 to 8 do not overlap PhotoCameraPanel's 1 to 3, so one listener can serve both
         * panels.
         */
        const val ACTION_TAKE = 4
        const val ACTION_TAKE_CONTINUE = 5
        const val ACTION_SUBMIT = 6
        const val ACTION_SELECT_PHOTO = 7
        const val ACTION_REPLAY_PHOTO = 8
    }

    /**
     * This init block sits after all property declarations, so their initializers run first; that
     * includes the 500 ms clickInterval, so the configured value is not overwritten. Views are
     * inflated before mContext is assigned.
     */
    init {
        initViews(context)
        mContext = context
        if (!isInEditMode) {
            clickInterval = AppUtils.getUuApplication(mContext).systemConfig.cameraTime
        }
    }
}
