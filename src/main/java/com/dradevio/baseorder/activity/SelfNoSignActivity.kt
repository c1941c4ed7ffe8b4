/*
 * Lets the user pick photos for an order and upload them through PictureUploadHelper, then returns
 * RESULT_OK with the page type to the caller. onCreate reads orderId, serviceType and type from
 * the launching Intent, wires the app bar and submit button, and sets up the picture view only
 * when orderId is present. When FeatureAvailability is off it also asks the helper for existing
 * attachments, and UploadedPictureCallback fills the view with their URLs, hides the submit button
 * and changes the tip text. New photos come from a multi-photo camera screen started for a result,
 * and onActivityResult adds the returned paths.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.R
import com.dradevio.baseorder.process.PictureUploadHelper
import com.dradevio.baseorder.view.NoSignUploadPictureView
import com.dradevio.order.bean.AttachmentFile
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack
import finals.AppBar
import callback.BaseCompleteCallBack
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * describe:无签名上传图片
 *
 */
@Route(path = "/baseOrder/self_no_sign")
class SelfNoSignActivity : BaseActivity() {
    /**上传图片*/
    var pictureView: NoSignUploadPictureView ?=null
    var submitView: TextView ?=null
    var topTipView : TextView?=null
    var llTopHintView: View ?=null

    /**
     * Used both to launch the camera and to match its result; onActivityResult's parameter has the
     * same name, so the check there must read this.requestCode.
     */
    val requestCode = 32

    /**
     * Built lazily on first upload or attachment load, bound to this activity.
     */
    private val processor by lazy { PictureUploadHelper(this);}


    /**订单id*/
    val orderId by lazy { intent.getStringExtra("orderId"); }


    /**serviceType*/
    val serviceType by lazy {
        // Falls back to -1 when absent and is passed unchanged to both helper calls.
        intent.getIntExtra("serviceType", -1)
    }

    /**页面来源*/
    val  pageType by lazy {
        // Defaults to 1, which hides the top hint in onCreate; the same value is echoed back in
        // the result Intent.
        intent.getIntExtra("type",1)
    }

    /**最大上传数量*/
    private val maxPictures =if(FeatureAvailability.isAvailable()) 2 else 3

    /**更新提交按钮状态*/
    private fun updateSubmitState(){
        // A null view or list counts as zero pictures, so the button stays disabled.
        submitView?.isEnabled= (pictureView?.pictures?.size ?: 0) > 0
    }

    /**
     * 上传无签名图片
     */
    private fun submitPictures(){
        // The event is reported before any checks, so each tap is counted even when nothing is
        // uploaded.
        AnalyticsUtil.reportEventCodeWithParams(this,
            277)
        val pictures = pictureView?.pictures
        if(pictures!=null&&orderId!=null){
            // The result is set and the screen closed only from onComplete, so the page stays open
            // until the helper reports completion.
            processor.uploadPictures(orderId!!,serviceType,pictures,object :BaseCompleteCallBack{
                override fun onComplete() {
                    val intent = Intent()
                    intent.putExtra("type",pageType)
                    setResult(RESULT_OK,intent)
                    finish()
                }
            })
        }
    }

    private fun setupPictureView() {
        pictureView?.updateMaxSize(maxPictures)
        pictureView?.setOnImageClick(object :
            NoSignUploadPictureView.ImageActionListener {
            override fun onAddClick() {
                // Remaining free slots, e.g. a limit of 3 with 1 picture shown lets the camera
                // return at most 2.
                val maxCount: Int = maxPictures - (pictureView?.pictures?.size ?: 0)
                val photoType: Int = if (FeatureAvailability.isAvailable()) 6 else 5
                val intent =
                    IntentRouter.createMultiPhotoCameraWithMax(
                         this@SelfNoSignActivity,
                        photoType,
                        false,
                        false,
                        orderId,
                        maxCount
                    )
                ActivityLauncher.startActivityForResult(this@SelfNoSignActivity,intent,requestCode)
            }

            override fun onRemoved() {
                updateSubmitState()
            }

            override fun onPictureClick(position: Int) {
                val list = pictureView?.pictures
                if (list != null) {
                    val picList = ArrayList<String?>()
                    // URLs keep the view's order, so position points at the same picture in the
                    // preview.
                    for (i in list.indices) {
                        picList.add(list[i].url)
                    }
                    ActivityLauncher.startActivity(
                        this@SelfNoSignActivity,
                        IntentRouter.createImagePreview(
                            this@SelfNoSignActivity,
                            picList,
                            position
                        )
                    )
                }
            }

            override fun onUpdate() {
                updateSubmitState()
            }
        })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results add nothing.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            val list = data!!.getStringArrayListExtra("PhotoData")
            if (list != null) {
                pictureView?.addImages(list, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_no_sign)
        pictureView = findViewById(R.id.up_picture)
        llTopHintView=findViewById(R.id.ll_top_hint)
        llTopHintView!!.visibility=if(pageType==1)View.GONE else View.VISIBLE
        val appbar = findViewById<AppBar>(R.id.app_bar)
        appbar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener{
            override fun onHeadViewClick(position: Int, v: View?) {
                if(position==0){
                    finish()
                }
            }
        })
        submitView = findViewById(R.id.tv_submit)
        topTipView=findViewById(R.id.tv_upload_top_tip)
        // Stays disabled until onUpdate or onRemoved recomputes it from the picture count.
        submitView?.isEnabled=false
        submitView?.setOnClickListener(View.OnClickListener {
            submitPictures()
        })
        if (orderId != null) {
            setupPictureView()
            // This branch also hides llTopHintView, overriding the pageType choice above, and
            // loads no existing attachments.
            if(FeatureAvailability.isAvailable()){
                appbar.setTitle("卸货照片")
                topTipView?.text="请上传卸货照片及车辆照片"
                findViewById<View>(R.id.tv_upload_top_hint).visibility= View.GONE
                findViewById<View>(R.id.ll_bottom_hint).visibility= View.GONE
                llTopHintView?.visibility=View.GONE
            }else{
                val photoPaths= ArrayList<String>()
                val orderId = orderId
                processor.loadAttachments(orderId!!,serviceType,UploadedPictureCallback(photoPaths,this))
            }
        }
    }


    /**
     * Collects fileUrl from each non-null file; an empty list changes nothing, so the submit
     * button stays visible and the view empty.
     */
    class UploadedPictureCallback(private val urls: ArrayList<String>,private val activity: SelfNoSignActivity) : BaseWithParaCallBack<List<AttachmentFile>> {
        override fun WithParaCallBack(files: List<AttachmentFile>) {
            if (files != null&&files.size>0) {
                for (i in files.indices) {
                    val file =  files[i]
                    if(file!=null){
                        urls.add(file.fileUrl)
                    }

                }
                activity.submitView?.visibility= View.GONE
                activity.pictureView?.addImages(urls, false)
                activity.topTipView?.text="已上传的照片"
            }
        }
    }
}
