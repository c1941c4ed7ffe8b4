/*
 * Renders a vertical list of check rows, one per TreeNode. The node's depth drives the state icon
 * and result text, and its type picks the label wording. testState, function and the
 * PermissionSetUtil are read while rows are bound and clicked, so they should be set before
 * populate, and a later change needs another populate to show. A click on a result button maps
 * back to its node through the view tag and is forwarded to handleItemClick for failed rows once
 * testState is 2.
 */
package com.dradevio.ordercheck.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.dradevio.ordercheck.utils.PermissionSetUtil
import com.dradevio.orderdetection.R
import com.dradevio.support.lib.ColorUtil
import app.tree.TreeNode

class CheckPermissionChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener {

    var mContext: Context? = null
    /**
     * The list last given to populate; onClick indexes it with the row tag.
     */
    var beanList: ArrayList<TreeNode>? = null
    /**
     * 1 shows the spinner and a fixed label on failed rows; 2 turns failed rows into clickable
     * actions.
     */
    private var testState = 0
    var mPermissionSetUtil: PermissionSetUtil? = null
    /**
     * The row whose node position equals function + 1 shows the spinner, e.g. function 2 marks the
     * node at position 3.
     */
    private var function = -1

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        orientation = VERTICAL
    }


    /**
     * States 0, 1 and unknown values use INVISIBLE, so the icon keeps its space and the row
     * doesn't shift.
     */
    private fun updateIconState(view: View, state: Int) {
        when (state) {
            0 -> {
                view.visibility = View.INVISIBLE
            }
            1 -> {
                view.visibility = View.INVISIBLE
            }
            2 -> {
                view.setBackgroundResource(R.drawable.icon_test_success)
                view.visibility = View.VISIBLE
            }
            3 -> {
                view.setBackgroundResource(R.drawable.icon_test_fail)
                view.visibility = View.VISIBLE
            }
            else -> view.visibility = View.INVISIBLE
        }
    }


    private fun startTestingAnimation(view: View) {
        val rotateAnim = AnimationUtils.loadAnimation(
            mContext,
            R.anim.order_test_anim1
        )
        // The linear interpolator replaces any interpolator set by the resource, so the animation
        // runs at constant speed.
        val lin = LinearInterpolator()
        rotateAnim.interpolator = lin
        view.startAnimation(rotateAnim)
    }

    fun populate(beanList: ArrayList<TreeNode>?) {
        // Clearing first makes repeated calls rebuild the rows instead of appending.
        removeAllViews()
        this.beanList = beanList
        if (beanList != null && beanList.size > 0) {
            visibility = View.VISIBLE
            val count = beanList.size
            for (i in 0 until count) {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_order_test_child, null)
                if (view != null) {
                    val bean = beanList[i]
                    bindItem(view, bean, i)
                    val params = LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    addView(view, params)
                }
            }
        } else {
            visibility = View.GONE
        }
    }


    private fun bindItem(
        view: View,
        bean: TreeNode,
        position: Int
    ) {
        val tvTitle = view.findViewById<TextView>(R.id.title)
        tvTitle.text = bean.title
        val icon = view.findViewById<View>(R.id.icon_state)
         // depth serves as the test state for both icon and text.
         updateIconState(icon, bean.depth)
        val btn_result = view.findViewById<View>(R.id.btn_result)
        btn_result.setOnClickListener(this)
        // The tag carries the item index for onClick
        btn_result.tag = position
        val tv_result = view.findViewById<TextView>(R.id.tv_result)
         updateResultText(tv_result, bean.depth, bean.type)
        val layout_testing = DeviceInfo.findView<View>(view, R.id.layout_testing)
        val icon_testing = DeviceInfo.findView<View>(view, R.id.icon_testing)
        icon_testing.clearAnimation()
        // Compares the node's own position, not the row index.
        if (bean.position == function + 1 && testState == 1) {
            startTestingAnimation(icon_testing)
            layout_testing.visibility = View.VISIBLE
        } else {
            layout_testing.visibility = View.GONE
        }
    }


    /**
     * In state 3 with testState 1 the label sits on a transparent background. With testState 2 it
     * becomes a highlighted button whose wording depends on whether type is 0. Any other testState
     * leaves text and background as inflated but still shows the view in the warning color.
     */
    private fun updateResultText(view: TextView, itemState: Int, type: Int) {
        when (itemState) {
            0 -> view.visibility = View.GONE
            1 -> view.visibility = View.GONE
            2 -> {
                if (type == 0) {
                    view.text = "已开启"
                } else {
                    view.text = "正常"
                }
                view.setTextColor(ColorUtil.getColor(mContext, R.color.text_Color_999999))
                view.setBackgroundResource(R.color.transparent)
                view.visibility = View.VISIBLE
            }
            3 -> {
                if (testState == 1) {
                    view.text = "异常"
                    view.setBackgroundResource(R.color.transparent)
                } else if (testState == 2) {
                    view.setBackgroundResource(R.drawable.rect_21ff8b03_12dp)
                    if (type == 0 && testState == 2) {
                        view.text = "去开启"
                    } else {
                        view.text = "去查看"
                    }
                }
                view.setTextColor(ColorUtil.getColor(mContext, R.color.text_Color_FF8B03))
                view.visibility = View.VISIBLE
            }
            else -> view.visibility = View.GONE
        }
    }

    /**
     * A missing or non-Int tag gives -1, and a null list or out-of-range index leaves itemSub
     * null, so such clicks do nothing.
     */
    override fun onClick(v: View) {
        var itemSub: TreeNode? = null
        var position: Int
        try {
            position = v.tag as Int
        } catch (e: Exception) {
            e.printStackTrace()
            position = -1
        }
        if (position != -1) {
            try {
                itemSub = beanList!![position]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // For example, depth 3 while testState is 1 is ignored; only failed rows after testing are
        // handled.
        if (itemSub != null && itemSub.depth == 3 && testState == 2) {
            if (mPermissionSetUtil != null) {
                mPermissionSetUtil?.handleItemClick(itemSub)
            }
        }
    }

    fun setFuncation(function: Int) {
        this.function = function
    }

    fun setPermissionSetUtil(permissionSetUtil: PermissionSetUtil?) {
        mPermissionSetUtil = permissionSetUtil
    }

    /**
     * Stores the value only; rows reflect it on the next populate.
     */
    fun setTestState(testState: Int) {
        this.testState = testState
    }

}
