/*
 * Renders one group of DriverLevelInfo entries as stacked rows inflated from item_person_info, and
 * draws a thin line above every row except the first. Each row shows a title plus either a
 * subtitle or, in mode 1, a circular avatar. The arrow and copy button follow the flags the caller
 * set beforehand. Whichever view takes the click carries the entry in its tag, and handleClick
 * casts it back to T for the listener. The line paint is built in init, before any drawing can
 * happen.
 */
package com.dradevio.person.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.person.R
import com.dradevio.person.bean.DriverLevelInfo
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.viewlib.circle.CircleImageView

class PersonItemView<T: DriverLevelInfo> @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null
): LinearLayout(context, attributeSet) {
    private var clickListener: OnItemClickListener<T>? = null
    var linePaint: Paint? = null

    //设置监听
    fun setOnPersonItemClick(clickListener: OnItemClickListener<T>?) {
        this.clickListener = clickListener
    }

    /**
     * T is the entry type, so the listener gets back the same subclass it supplied.
     */
    interface OnItemClickListener<T> {
        fun onItemClick(view: View?, info: T)
    }

    /**
     * The row is inflated without a parent and attached at the end, so rows appear in list order.
     */
    private fun addItemRow(info: DriverLevelInfo) {
        val view = inflate(context, R.layout.item_person_info, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_left_title)
        tvTitle.text = info.title
        val tvText = view.findViewById<TextView>(R.id.tv_right_text)
        tvText.text = info.subtitle
        val imgHead = view.findViewById<CircleImageView>(R.id.user_head)
        if (info.mode ==1){
            // INVISIBLE keeps the subtitle's space in the layout, while the avatar takes its place
            // visually.
            tvText.visibility = View.INVISIBLE
            imgHead.visibility = View.VISIBLE
            // With no icon on the entry, the avatar falls back to the driver face from
            // AppServices, and then to the default head drawable if that is empty too.
            if (TextUtils.isEmpty(info.icon)) {
                // The user info refresh is requested before the driver face is read.
                AppUtils.getUuApplication(context).refreshUserInfo()
                if (TextUtils.isEmpty(AppServices.getCustomUserInfo2().getDriverFace())) {
                    imgHead.setImageResource(R.drawable.f_new_user_head)
                } else {
                    val options = ImageOptions()
                    options.setPlaceholder(R.drawable.f_new_user_head)
                    options.setErrorImage(R.drawable.f_new_user_head)
                    ImageLoader.with(context).load(imgHead, AppServices.getCustomUserInfo2().getDriverFace(), options)
                }
            } else {
                ImageLoader.with(context).load(imgHead, info.icon)
            }
        }else{
            tvText.visibility = View.VISIBLE
            imgHead.visibility = View.GONE
        }
        //右键  是否需要显示
        val imgArrow = view.findViewById<ImageView>(R.id.img_right_arrow)
        // The arrow depends only on the flag; GONE removes it from layout entirely.
        if (info.arrowVisible) {
            imgArrow.visibility = View.VISIBLE
        } else {
            imgArrow.visibility = View.GONE
        }
        val tvCopy = view.findViewById<TextView>(R.id.tv_copy_btn)
        // The copy button takes the click only when copyVisible is set and subtitle is non-empty.
        // Otherwise the whole row is clickable. Either way the tag carries the item for
        // handleClick.
        if (info.copyVisible&&!TextUtils.isEmpty(info.subtitle)) {
            tvCopy.visibility = View.VISIBLE
            //复制按钮  是否需要显示
            tvCopy.tag = info
            tvCopy.setOnClickListener { v -> handleClick(v) }
        } else {
            tvCopy.visibility = View.GONE
            view.tag = info
            view.setOnClickListener { v -> handleClick(v) }
        }

        // The colour is applied even in avatar mode, where the subtitle is invisible.
        tvText.setTextColor(info.statusColor)
        addView(view)
    }

    private fun initPaint() {
        linePaint = Paint()
        linePaint!!.style = Paint.Style.FILL
        // The stroke width comes from the content_0_5dp dimension, converted to pixels.
        linePaint!!.strokeWidth = resources.getDimensionPixelSize(R.dimen.content_0_5dp).toFloat()
        linePaint!!.color = ColorUtil.getColor(
            context,
            R.color.bg_Line_DDDDDD
        )
        linePaint!!.isAntiAlias = true
    }

    /**
     * A tag that is missing or not a DriverLevelInfo ends in no callback. A failed cast is caught
     * and only printed.
     */
    private fun handleClick(view: View) {
        var info: DriverLevelInfo? = null
        try {
            info = view.tag as DriverLevelInfo?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (info != null) {
            if (clickListener != null) {
                // The cast to T is unchecked. It relies on the rows having been built from entries
                // of the listener's type.
                clickListener!!.onItemClick(view, info as T)
            }
        }
    }

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.bg_Color_FFFFFF)
        initPaint()
    }
    /**
     * Starting from child 1 skips the first row. Each line runs from the content_16dp offset to
     * the full width at the child's top edge. For example, 3 rows give 2 lines, at the tops of
     * rows 2 and 3.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineStart =
            resources.getDimensionPixelOffset(R.dimen.content_16dp)
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            val width = width.toFloat()
            val lineY = child.y
            canvas.drawLine(lineStart.toFloat(), lineY, width, lineY, linePaint!!)
        }
    }

    /**
     * Clears the existing rows first, so repeated calls replace the content rather than append to
     * it.
     */
    fun setPersonInfoView(itemBeans: List<DriverLevelInfo>) {
        removeAllViews()
        for (toBean in itemBeans) {
            addItemRow(toBean)
        }
    }
}
