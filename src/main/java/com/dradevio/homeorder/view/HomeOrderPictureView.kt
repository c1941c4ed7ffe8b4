/*
 * Shows one titled row of order photos and hides itself when there is nothing to show.
 * bindOrderModel picks the title and the URL list from the order by the before/after type
 * constant. It then passes the list to showUrls, which stores it in urls, sets visibility and
 * hands it to the picture list. A tap on a picture goes from the list's item listener through
 * notifyLookImgClick to lookImgClickListener, which gets the most recently bound urls together
 * with the tapped view and position.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.view.PictureItemView
import com.milanix.beltanex.worker.view.PictureListView
import com.dradevio.homeorder.R

class HomeOrderPictureView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var titleView: TextView?=null
    private var pictureListView: PictureListView?=null
    /**
     * The list passed here is the current urls field and is null if nothing has been bound yet.
     */
    interface ImageClickListener{
        fun onLookImgClick(list:ArrayList<String>?, view: View?, position:Int)
    }
    var urls:ArrayList<String>? = null
    var lookImgClickListener: ImageClickListener? = null

    init {
        orientation = VERTICAL
        initView()
    }

    private fun initView(){
        // Because this view is passed as the root, the layout is attached to it and rootView is
        // this view, so the lookups below find children inside it.
        val rootView = inflate(context, R.layout.item_home_order_picture_list,this)
        titleView = rootView.findViewById(R.id.tv_picture_title)
        pictureListView = rootView.findViewById(R.id.plv_view)
        pictureListView?.setItemViewClickListener(object :PictureItemView.ItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // A tap that reports a null view is dropped, so the listener never receives a null
                // view.
                view?.let {
                    notifyLookImgClick(view,position)
                }
            }
        })
    }

    private fun notifyLookImgClick(view: View, position:Int){
        lookImgClickListener?.onLookImgClick(urls,view,position)
    }

    private fun showUrls(newUrls:ArrayList<String>?){
        urls = newUrls
        // A null or empty list collapses the whole view with GONE, so it takes no space in its
        // parent.
        if(null == urls || urls!!.isEmpty()){
            visibility = GONE
        }else{
            visibility = VISIBLE
            pictureListView?.setImageUrls(urls)
        }
    }

    fun bindOrderModel(orderModel: OrderModel?, type:Int) {
        // A null order returns early and leaves the visibility, the title and urls as the previous
        // bind set them.
        if(null == orderModel){
            return
        }
        val orderType = orderModel.orderType
        // 以下订单类型不显示照片
        if (orderType == -1 || orderType == 1
            || orderType == 3 || orderType == 4
            || orderType == 5 || orderType == 10) {
            // In this branch the title and urls are not touched and keep their previous values.
            visibility = GONE
        } else {
            // If type matches neither constant, the list stays empty and showUrls hides the view;
            // for example, type 0 leaves the title unchanged and sets visibility to GONE.
            var newUrls: ArrayList<String>? = ArrayList<String>()
            if (TYPE_BEFORE_SERVICE == type) {
                titleView?.text = "服务前照片"
                newUrls = orderModel.tagList
            } else if (TYPE_AFTER_SERVICE == type) {
                titleView?.text = "服务后照片"
                newUrls = orderModel.attachments
            }
            showUrls(newUrls)
        }
    }

    companion object{
        const val TYPE_BEFORE_SERVICE = 1

        const val TYPE_AFTER_SERVICE = 2
    }
}
