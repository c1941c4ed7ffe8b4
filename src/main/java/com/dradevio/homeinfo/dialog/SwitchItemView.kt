/*
 * One selectable role card: a header whose background depends on the role type, a title, a
 * subtitle and a check mark. It also holds the RoleType it stands for, so a click handler can read
 * it back.
 */
package com.dradevio.homeinfo.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.TypeCodes
import com.dradevio.homeinfo.R
import com.dradevio.homeinfo.databinding.SlideTopSwitchItemViewBinding

class SwitchItemView(context: Context?, attrs: AttributeSet?) :
    FrameLayout(context!!, attrs) {

    private var roleType: RoleType? = null

    var binding: SlideTopSwitchItemViewBinding? = null

    init {
        binding = SlideTopSwitchItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Type-10 roles get the type0 header drawable. Every other type gets type1.
     */
    fun setItemInfo(type: Int, title: String, subTitle: String) {
        binding?.head?.let {
            if (TypeCodes.isType10(type)) {
                it.setBackgroundResource(R.drawable.slide_top_switch_dialog_type0)
            } else {
                it.setBackgroundResource(R.drawable.slide_top_switch_dialog_type1)
            }
        }
        binding?.title?.text = title
        binding?.subTitle?.text = subTitle
    }

    /**
     * The view's selected state and the check mark's visibility change together. GONE, rather than
     * INVISIBLE, frees the check mark's space.
     */
    fun setSelectedState(selected: Boolean) {
        isSelected = selected
        binding?.switchCheck?.visibility = if (selected) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Null until setRoleType is called.
     */
    fun getRoleType(): RoleType? = roleType

    fun setRoleType(roleType: RoleType) {
        this.roleType = roleType
    }
}
