/*
 * Shows one dress-check item: a title, a sample image, a summary line, and an upload-result row
 * driven by the item's status code. The view inflates its layout once on construction and caches
 * the child views. bind copies a DressCheckItemBean into those views and keeps the bean, so
 * getBean hands the same object back. The status decides two things separately: whether the image
 * comes from the local path, the placeholder or the remote URL, and whether the result row is
 * shown and with which icon and text.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.R
import com.dradevio.lib.imageloader.ImageLoader

/**
 * @Describe 仪容仪表
 */
class DressCheckItemView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(mContext, attrs) {

    private var titleView: TextView? = null
    private var sampleView: View? = null

    private var uploadResultLayout: LinearLayout? = null
    private var uploadResultIcon: ImageView? = null
    private var uploadResultText: TextView? = null
    private var summaryView: TextView? = null

    private var data: DressCheckItemBean? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.item_dress_check, this)
        titleView = findViewById(R.id.tv_title)
        sampleView = findViewById(R.id.img_sample)
        uploadResultLayout = findViewById(R.id.ll_upload_result)
        uploadResultIcon = findViewById(R.id.iv_upload_result)
        uploadResultText = findViewById(R.id.tv_upload_result)
        summaryView = findViewById(R.id.tv_summary)
    }

    /**
     * A null bean is ignored, so the view keeps what the previous bind put on screen and getBean
     * still returns that earlier bean.
     */
    fun bind(dressCheckItemBean: DressCheckItemBean?) {
        if (dressCheckItemBean == null) {
            return
        }
        data = dressCheckItemBean
        titleView?.text = dressCheckItemBean.title
        summaryView?.text = dressCheckItemBean.content
        val status = dressCheckItemBean.status
        // NONE and TIMEOUT show the locally captured photo when a path exists, and otherwise the
        // placeholder drawable as the background; LOCAL, UPLOADED and FAILED load remoteUrl
        // instead.
        if (status == DressCheckItemBean.STATUS_NONE || status == DressCheckItemBean.STATUS_TIMEOUT) {
            if (!TextUtils.isEmpty(dressCheckItemBean.localPath)) {
                ImageLoader.with(mContext).load(sampleView, dressCheckItemBean.localPath)
            } else {
                // A bean built with the two-argument constructor has placeholderRes 0, which
                // clears the background rather than setting one.
                sampleView?.setBackgroundResource(dressCheckItemBean.placeholderRes)
            }
        } else {
            ImageLoader.with(mContext).load(
                sampleView,
                dressCheckItemBean.remoteUrl
            )
        }

        // 处理上传结果显示
        if (status != DressCheckItemBean.STATUS_NONE && status != DressCheckItemBean.STATUS_LOCAL) {
            // The when below has no else branch, so a status outside the STATUS_* constants shows
            // the row with the icon and text left from an earlier bind.
            uploadResultLayout?.visibility = VISIBLE
            when (status) {
                DressCheckItemBean.STATUS_FAILED -> {
                    uploadResultIcon?.setImageResource(R.drawable.dress_check_upload_error)
                    uploadResultText?.text = "上传失败"
                }
                DressCheckItemBean.STATUS_TIMEOUT -> {
                    uploadResultIcon?.setImageResource(R.drawable.dress_check_upload_error)
                    uploadResultText?.text = "超时未上传"
                }
                DressCheckItemBean.STATUS_UPLOADED -> {
                    uploadResultIcon?.setImageResource(R.drawable.icon_dress_check_upload_success)
                    uploadResultText?.text = "已上传"
                }
            }
        } else {
            uploadResultLayout?.visibility = GONE
        }
    }

    fun getBean(): DressCheckItemBean? {
        return data
    }

    /**
     * Holds one item's display data; both constructors start status at STATUS_NONE, and callers
     * change it and the image fields directly.
     */
    class DressCheckItemBean {

        companion object {
            const val STATUS_NONE: Int = 0
            const val STATUS_LOCAL: Int = 1
            const val STATUS_UPLOADED: Int = 2
            const val STATUS_FAILED: Int = 3
            const val STATUS_TIMEOUT: Int = 4
        }

        var title: String
        var remoteUrl: String? = null
        var placeholderRes = 0
        var localPath: String? = null
        var content: String
        var status: Int // 上传状态，取值见 STATUS_* 常量

        constructor(title: String, placeholderRes: Int, content: String) {
            this.title = title
            this.placeholderRes = placeholderRes
            this.content = content
            status = STATUS_NONE
        }

        constructor(title: String, content: String) {
            this.title = title
            this.content = content
            status = STATUS_NONE
        }
    }
}
