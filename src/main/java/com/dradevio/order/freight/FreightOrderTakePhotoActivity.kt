/*
 * Shows a parcelled FreightOrderModel across several custom views and collects photos for it.
 * onCreate needs the "FreightOrderModel" extra and finishes at once without it; otherwise it
 * inflates the layout, finds the views in initView, and binds the order to them in initData. The
 * bottom view gets this activity as its PictureSource and SuccessCallback, and onSuccess returns
 * RESULT_OK and closes the screen. Tapping an empty upload slot opens a picker, and
 * onActivityResult uses request codes 1 and 2 to fill the two fixed slots while passing every
 * result on to the more-photos view.
 */
package com.dradevio.order.freight

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.freight.order.ui.OnItemClickListener
import com.dradevio.freight.order.ui.tak.ItemClickListener
import com.dradevio.order.freight.ui.FreightFunViewImpl
import com.dradevio.order.freight.ui.FreightOrderBottomViewImpl
import com.dradevio.order.freight.ui.PictureSource
import com.dradevio.order.freight.ui.SuccessCallback
import com.dradevio.order.freight.ui.TakeAddressImpl
import com.dradevio.order.freight.ui.TakeOrderInfoImpl
import com.dradevio.order.freight.ui.TakeOrderRewardImpl
import com.dradevio.order.freight.ui.TakeUploadMoreImpl
import com.dradevio.order.freight.ui.TakeUploadPictureImpl
import com.dradevio.order.freight.ui.TakeUserEffectImpl
import com.dradevio.order.utils.OrderStateChecker
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/freightOrderfreightOrderTakePhoto")
class FreightOrderTakePhotoActivity : BaseActivity(), PictureSource, SuccessCallback {

    private var appBar: FreightAppBar? = null

    private var uploadPictureView: TakeUploadPictureImpl? = null

    private var effectNoteView: TakeUserEffectImpl? = null

    private var uploadMoreView: TakeUploadMoreImpl? = null

    private var addressView: TakeAddressImpl? = null

    private var rewardView: TakeOrderRewardImpl? = null

    private var infoView: TakeOrderInfoImpl? = null

    private var bottomView: FreightOrderBottomViewImpl? = null

    private var funView: FreightFunViewImpl? = null

    private var freightOrder: FreightOrderModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("FreightOrderModel")) {
            freightOrder = intent.getParcelableExtra(
                "FreightOrderModel"
            )
        }
        // This also covers an extra that is present but null, so the later !! uses of freightOrder
        // can assume the order is non-null.
        if (freightOrder == null) {
            finish()
            return
        }
        setContentView(R.layout.freight_order_take_photo)
        initView()
        initData()
    }

    private fun initData() {
        val order = freightOrder!!
        if (OrderStateChecker.isInGroup(order.orderType)) {
            appBar?.setTitle("装货中")
        } else {
            appBar?.setTitle("卸货中")
        }
        addressView?.bindOrder(order)
        bottomView?.bindOrder(order)
        bottomView?.setImageCallback(this)
        bottomView?.setSuccessCallback(this)
        effectNoteView?.update(order)
        rewardView?.bindReward(order)
        infoView?.bindOrderInfo(order)
        uploadPictureView?.showUploadTip(order)
        // The more-photos view gets the order's fromAddress, which is the same value passed to the
        // photo picker.
        uploadMoreView?.setupAddListener(order.fromAddress)
        funView?.setOrderModel(order)
    }

    private fun initView() {
        appBar = findViewById<FreightAppBar>(R.id.app_bar)
        appBar?.setOnAppBarClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Only position 0 of the app bar finishes the screen; other positions are ignored.
                if (position == 0) {
                    finish()
                }
            }
        })
        addressView = findViewById(R.id.address)
        bottomView = findViewById(R.id.change_state)
        effectNoteView = findViewById(R.id.effect_note)
        rewardView = findViewById(R.id.freight_reward)
        infoView = findViewById(R.id.detail)
        uploadPictureView = findViewById(R.id.upload_image)
        uploadPictureView?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(url: String, position: Int) {
                // Only empty slots open the picker; tapping a slot that already has a URL does
                // nothing here.
                if (TextUtils.isEmpty(url)) {
                    startPhotoPicker(position)
                }
            }
        })
        uploadMoreView = findViewById(R.id.upload_more)
        funView = findViewById(R.id.freight_func)
    }

    /**
     * 启动选择相册
     *
     * @param index 请求索引
     */
    private fun startPhotoPicker(index: Int) {
        val order = freightOrder!!
        // The tapped slot position becomes the request code, which onActivityResult then compares
        // against 1 and 2.
        val intent = IntentRouter.createMultiPhotoCameraWithMax(
            this, 6, false, false,
            order.fromAddress, 1
        )
        ActivityLauncher.startActivityForResult(this, intent, index)
    }

    override fun getPictureUrls(): List<String>? {
        val pictures: MutableList<String> = ArrayList()
        val pics: Array<String>? = uploadPictureView?.getPicture()
        // With fewer than two main photos, or no upload view, this shows a toast and returns null.
        // For example, one photo gives null, while two photos plus three extra ones give a list of
        // five.
        if ((pics?.size ?: 0) < 2) {
            AppUtils.showToast(this, "请完善照片")
            return null
        }
        pictures.addAll(pics!!)
        val moreList: List<String>? = uploadMoreView?.getPicture()
        if (moreList != null && moreList.isNotEmpty()) {
            pictures.addAll(moreList)
        }
        return pictures
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only codes 1 and 2 with RESULT_OK fill the main slots, and each uses only the first
        // returned path.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            val data1 = data!!.getStringArrayListExtra("PhotoData")
            if (data1 != null) {
                if (requestCode == 1) {
                    uploadPictureView?.setFirstPicture(data1[0])
                } else {
                    uploadPictureView?.setSecondPicture(data1[0])
                }
            }
        }
        // Forwarded for every result regardless of code or result, leaving the more-photos view to
        // filter them.
        uploadMoreView?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSuccess() {
        // Reports success to the caller before closing.
        setResult(RESULT_OK)
        finish()
    }
}
