/*
 * Shows a quick order's tips, its user remark with attached images and its goodsCategory code,
 * plus a row of photo thumbnails with an add tile. bindOrder fills the note section from an
 * OrderModel, while showPhotos rebuilds the thumbnail row from a separate list kept in photoList.
 * Each tile carries a tag map of position and type. onClick reads that map back to open a
 * single-image preview or to call applyCancelResult(false) on the fragment given through
 * setOrderStateFragment.
 */
package com.dradevio.grouporder.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.view.ImageNoteView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.grouporder.R
import com.dradevio.grouporder.frag.QuickOrderStateFragment
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringHelper
import com.dradevio.viewlib.circle.CircleImageView
import java.util.ArrayList
import java.util.HashMap

/**
 * 快单拍照备注view
 */
class QuickOrderPhotoNoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Set from the constructor context, which must be an Activity or the cast in initViews throws.
     */
    var mContext: Activity? = null

    // 订单信息
    var mOrderModel: OrderModel? = null

    // 拍照view
    var ll_photo_view: LinearLayout? = null
    var note_view: NotesViewGroup? = null

    // 用户备注view
    var ll_user_note: View? = null
    var tv_user_note: TextView? = null
    var order_image_note: ImageNoteView? = null

    var tv_indent_uu_code: TextView? = null

    //图片列表
    var photoList: MutableList<String>? = null

    var mOrderStateFragment: QuickOrderStateFragment? = null

    // 点击类型：图片 / 添加图片
    private var photoType: Int = 0
    /**
     * Tag type for the add tile; thumbnails use photoType (0), and onClick tells the two apart by
     * these values.
     */
    private val addType: Int

    init {
        this.addType = 1

        initViews(context)
        initPhotoList()
    }

    private fun initPhotoList() {
        photoList = ArrayList()
    }

    private fun initViews(context: Context) {
        removeAllViews()
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_quick_order_photonote, null)
        addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        this.mContext = context as Activity
        ll_photo_view = view.findViewById<View>(R.id.ll_photo_view) as LinearLayout
        // Each tile has weight 1, so a sum of 3 splits the row into three equal cells, e.g. two
        // photos plus the add tile fill it.
        ll_photo_view!!.weightSum = 3f
        note_view = view.findViewById<View>(R.id.note_view) as NotesViewGroup
        ll_user_note = view.findViewById(R.id.ll_user_note)
        tv_user_note = view.findViewById(R.id.tv_user_note)
        order_image_note = view.findViewById(R.id.order_image_note)
        tv_indent_uu_code = view.findViewById(R.id.tv_indent_uu_code)
    }

    /**
     * onClick reads back the exact "Position" and "Type" keys with !!, so every clickable tile
     * must be tagged here.
     */
    private fun setTagInfo(view: View, position: Int, type: Int) {
        val hashMap: MutableMap<String?, Int?> = HashMap()
        hashMap["Position"] = position
        hashMap["Type"] = type
        view.tag = hashMap
    }

    fun bindOrder(model: OrderModel?) {
        if (model == null) {
            return
        }
        mOrderModel = model
        // 设置提示
        note_view!!.setTips(model.tips)
        val note: String? = model.remark
        val list: ArrayList<String>? = model.photos
        // The note block hides only when there is neither a remark nor a photo; otherwise the
        // remark line toggles on its own and the images go to the ImageNoteView.
        if (TextUtils.isEmpty(note) && (list == null || list.isEmpty())) {
            ll_user_note!!.visibility = GONE
        } else {
            ll_user_note!!.visibility = VISIBLE
            if (TextUtils.isEmpty(note)) {
                tv_user_note!!.visibility = GONE
            } else {
                tv_user_note!!.text = "备注：$note"
                tv_user_note!!.visibility = VISIBLE
            }
            order_image_note?.setImages(list, 5)
        }
        if (!TextUtils.isEmpty(model.goodsCategory)) {
            tv_indent_uu_code!!.text = model.goodsCategory
            tv_indent_uu_code!!.visibility = VISIBLE
        } else {
            tv_indent_uu_code!!.visibility = GONE
        }
    }

    /**
     * A null list keeps the current row and an empty one hides it. photoList keeps every entry
     * though at most three thumbnails are drawn, so five URLs give three tiles and no add tile.
     */
    fun showPhotos(list: List<String>?) {
        if (list == null) {
            return
        }
        photoList?.clear()
        photoList?.addAll(list)
        ll_photo_view?.removeAllViews()
        if (!list.isEmpty()) {
            ll_photo_view?.visibility = VISIBLE
            val size = if (list.size >= 3) 3 else list.size
            for (i in 0 until size) {
                // Empty entries are skipped, but the loop index is still the tag position, so a
                // tap maps back to the matching photoList element.
                if (!TextUtils.isEmpty(list[i])) {
                    val view: CircleImageView = CircleImageView(mContext)
                    view.setOnClickListener(this)
                    setTagInfo(view, i, this.photoType)
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                    view.setConer(DensityUtil.dpToPx(mContext, 2f))
                    val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT,
                        1f
                    )
                    // Only the first tile has no left margin; later tiles get 10dp spacing.
                    if (i == 0) {
                        params.setMargins(0, 0, 0, 0)
                    } else {
                        params.setMargins(DensityUtil.dpToPx(mContext, 10f), 0, 0, 0)
                    }
                    ll_photo_view?.addView(view, params)
                    ImageLoader.with(mContext).load(view, list[i])
                }
            }
            // With fewer than three photos an add tile is appended, tagged position 0 and addType.
            if (list.size < 3) {
                val view2 = View(mContext)
                view2.setBackgroundResource(R.drawable.icon_add_photo)
                view2.setOnClickListener(this)
                setTagInfo(view2, 0, this.addType)
                val params2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f
                )
                params2.setMargins(DensityUtil.dpToPx(mContext, 10f), 0, 0, 0)
                ll_photo_view?.addView(view2, params2)
            }
        } else {
            ll_photo_view?.visibility = GONE
        }
    }

    /**
     * Without a bound order only a toast appears; a tag that is not the expected map leaves map
     * null and the click does nothing.
     */
    override fun onClick(view: View) {
        if (mOrderModel == null) {
            AppUtils.showToast(mContext, "获取订单信息失败，请刷新重试")
            return
        }
        var map: Map<String?, Int?>? = null
        try {
            map = (view.tag as Map<String?, Int?>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (map != null) {
            val type = map["Type"]!!
            val position = map["Position"]!!
            if (type == this.photoType) {
                // A position beyond photoList opens nothing; the URL goes through
                // StringHelper.toBigImageUrl before the preview.
                if (position < photoList!!.size) {
                    val str = photoList!![position]
                    if (!TextUtils.isEmpty(str)) {
                        val urlStr: String? =
                            StringHelper.toBigImageUrl(str)
                        val intent: Intent = IntentRouter.createSingleImagePreview(
                            mContext,
                            urlStr
                        )
                        ActivityLauncher.startActivity(mContext, intent)
                    }
                }
            } else if (type == this.addType) {
                // The add tile does nothing until setOrderStateFragment has supplied a fragment.
                if (mOrderStateFragment != null) {
                    mOrderStateFragment!!.applyCancelResult(false)
                }
            }
        }
    }

    fun setOrderStateFragment(fragment: QuickOrderStateFragment?) {
        mOrderStateFragment = fragment
    }

    fun noOp() {
    }
}
