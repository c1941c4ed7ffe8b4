/*
 * Lets the user choose a new profile photo by camera or gallery, enter a reason and submit both
 * for review. The activity holds only the views. HeadImageHelper (presenter) keeps the chosen
 * image path, starts picking, preview and submission, and reports back through HeadImageListener,
 * after which the activity refreshes the preview and the submit button. onCreate must run initView
 * before setupPresenter, because the listener callbacks and updateSubmitEnabled read the views.
 * Saved state goes through the presenter via onSaveInstanceState and restoreInstanceState. A
 * finished upload opens the audit result page and closes this one.
 */
package com.dradevio.person.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.person.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 编辑用户信息-修改头像
 */
@Route(path = "/person/change_head")
class ChangeHeadPicActivity : BaseActivity(), View.OnClickListener {

    private var appBar: AppBar? = null
    private var scrollView: ScrollView? = null

    private var headImage: ImageView? = null
    private var deleteImage: ImageView? = null

    private var reasonEdit: EditText? = null
    private var reasonSizeText: TextView? = null

    private var changeTimesText: TextView? = null

    private var submitView: View? = null

    private var dialog: UploadImageDialog? = null

    /**
     * Built lazily on first access, which is setupPresenter during onCreate, so the helper
     * receives a fully created activity.
     */
    val presenter by lazy { HeadImageHelper(this) }

    private fun initView() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar
        val listener = object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(type: Int, view: View?) {
                // Only head-view type 0 is handled, and it closes the page. Other types are
                // ignored.
                if (type == 0) {
                    finish()
                }
            }
        }
        appBar?.setOnHeadViewClickListener(listener)
        scrollView = findViewById<View>(R.id.scorll_view) as ScrollView
        scrollView?.smoothScrollTo(0, 0)

        // 头像
        headImage = findViewById(R.id.iv_head_img)
        deleteImage = findViewById(R.id.iv_del_img)
        headImage?.setOnClickListener(this)
        deleteImage?.setOnClickListener(this)

        // 修改原因
        reasonEdit = findViewById<View>(R.id.edit_reason) as EditText
        reasonSizeText = findViewById(R.id.tv_reason_size)
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the raw length, spaces included, so "  ab" shows 4/100, while
                // the submit check uses trimmed text.
                reasonSizeText?.text = "${s.toString().length}/100"
                updateSubmitEnabled()
            }
        }
        reasonEdit?.addTextChangedListener(textWatcher)

        // 修改次数
        changeTimesText = findViewById(R.id.tv_change_times)

        // 提交
        submitView = findViewById(R.id.submit)
        submitView?.setOnClickListener(this)
    }

    private fun dismissDialog() {
        // The dialog is dismissed and dropped only while it is showing. A created but hidden
        // dialog keeps its reference until showDialog replaces it.
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
    }

    private fun setupPresenter(savedInstanceState: Bundle?) {
        // The placeholder is set first. restoreInstanceState runs only after the listener is
        // installed, so any callbacks it makes reach this activity.
        headImage?.setImageResource(presenter.defaultImageResId)
        presenter.setListener(object : HeadImageHelper.HeadImageListener {
            override fun onImageLoaded(uri: String?) {
                // Null or empty hides the text. Otherwise the value is shown as styled text with
                // size content_14sp and colour text_Color_FF8B03.
                if (TextUtils.isEmpty(uri)) {
                    changeTimesText?.visibility = View.GONE
                } else {
                    changeTimesText?.visibility = View.VISIBLE
                    val sizeText = SpanTextHelper.getSizedTextByDp(
                        uuApplication, uri!!, R.dimen.content_14sp,
                        R.color.text_Color_FF8B03, 0
                    )
                    changeTimesText?.text = sizeText
                }
            }

            override fun onImagePicked(path: String?) {
                ImageLoader.with(this@ChangeHeadPicActivity)
                    .load(headImage, path)
                // The delete icon appears once a path exists, and the submit state is rechecked
                // with the new image.
                deleteImage!!.visibility = View.VISIBLE
                updateSubmitEnabled()
            }

            override fun onUploaded() {
                // RESULT_OK tells the caller that the change was submitted before the result page
                // opens and this one finishes.
                setResult(RESULT_OK)
                ActivityLauncher.startActivity(
                    this@ChangeHeadPicActivity,
                    IntentRouter.createAuditHeadResult(uuApplication)
                )
                finish()
            }
        })
        presenter.restoreInstanceState(savedInstanceState)
        // Rechecking after restore makes the button match the restored image and the current
        // reason text.
        updateSubmitEnabled()
    }

    /**
     * 显示图片选择与拍照的弹窗
     */
    private fun showDialog() {
        // Any previous dialog is closed first, so at most one picker dialog is tracked and shown.
        dismissDialog()
        dialog = UploadImageDialog(this)
        val listener = object : UploadImageDialog.OnImageSelectListener {
            override fun onImageSelected(type: Int) {
                // Type 1 opens the camera and 0 opens the gallery, each logging its own analytics
                // event. Any other type does nothing.
                when (type) {
                    1 -> {
                        AnalyticsHelper.trackEvent(uuApplication, 26, 172)
                        presenter.openCamera()
                    }

                    0 -> {
                        AnalyticsHelper.trackEvent(uuApplication, 26, 173)
                        presenter.showPhotoChoice()
                    }
                }
            }
        }
        dialog?.setSelectListener(listener)
        dialog?.show()
    }

    private fun updateSubmitEnabled() {
        // Trimming means a reason of only spaces counts as empty when the presenter decides
        // readiness.
        val reason = reasonEdit!!.text.toString().trim()
        submitView?.isEnabled = presenter.isReadyToSubmit(reason)
    }

    override fun onClick(view: View) {
        if (view == headImage) {
            // A tap on the photo previews the chosen image if there is one. Otherwise it offers
            // the camera/gallery choice.
            if (presenter.hasImagePath) {
                presenter.viewImage()
            } else {
                showDialog()
            }
        } else if (view == deleteImage) {
            // This resets to the no-image state: path cleared, delete icon hidden, placeholder
            // restored, and the button rechecked.
            presenter.clearImagePath()
            deleteImage?.visibility = View.GONE
            headImage?.setImageResource(presenter.defaultImageResId)
            updateSubmitEnabled()
        } else if (view == submitView) {
            // 提交修改
            AnalyticsHelper.trackEvent(this, 26, 174)
            // The untrimmed text is passed here, whereas the enable check used the trimmed form.
            // Completion is reported through onUploaded.
            val reason = reasonEdit!!.text.toString()
            presenter.submitChange(reason)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because its findViewById lookups need these
        // views.
        setContentView(R.layout.activity_change_head)
        initView()
        setupPresenter(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
        // Dismissing here keeps a dialog window from staying attached to the destroyed activity.
        dismissDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter writes its own state into outState. setupPresenter reads it back through
        // restoreInstanceState on recreation.
        presenter.saveInstanceState(outState)
    }

    companion object {
        const val MIN_CHANGE_TIMES = 7

        const val REASON_MAX_LINES = 12

        const val FIELD_SPACING = 8
    }
}
