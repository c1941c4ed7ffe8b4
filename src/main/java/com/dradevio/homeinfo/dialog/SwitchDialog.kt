/*
 * A dialog with two fixed role items. firstSwitch takes type-10 roles and secondSwitch takes
 * type-20 roles. showRoles marks the item whose role type equals the current user level as
 * selected. It then fills both items with their title, description and RoleType. A click passes
 * the stored RoleType of the tapped item to the listener set with setListener. Tapping outside the
 * dialog cancels it.
 */
package com.dradevio.homeinfo.dialog

import android.content.Context
import android.view.View
import com.alvirel.dialog.BaseAppDialog
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.TypeCodes
import com.dradevio.homeinfo.R
import com.dradevio.homeinfo.databinding.DialogSwitchBctBinding
import com.dradevio.system.app.BaseUserInfoAccessor

class SwitchDialog(context: Context?, themeResId: Int = R.style.FDialog) :
    BaseAppDialog(context, themeResId),
    View.OnClickListener {
    private var binding: DialogSwitchBctBinding? = DialogSwitchBctBinding.inflate(layoutInflater)

    private var listener: RoleSelectListener? = null

    init {
        setContentView(binding!!.root)
        initWindow()
        setCanceledOnTouchOutside(true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.firstSwitch?.setOnClickListener(this)
        binding?.secondSwitch?.setOnClickListener(this)
    }

    /**
     * Roles matching neither type check are skipped. If several roles share a check, the last one
     * wins: for [type10 A, type10 B], firstSwitch ends up showing and holding B.
     */
    private fun bindRoleItems(list: List<RoleType>) {
        for (role in list) {
            if (TypeCodes.isType20(role.type)) {
                binding?.secondSwitch?.let {
                    it.setItemInfo(role.type, role.title, role.desc)
                    it.setRoleType(role)
                }
            } else if (TypeCodes.isType10(role.type)) {
                binding?.firstSwitch?.let {
                    it.setItemInfo(role.type, role.title, role.desc)
                    it.setRoleType(role)
                }
            }
        }
    }

    /**
     * The type-20 check runs before the type-10 check, so a type passing both goes to
     * secondSwitch. Selection follows the same last-wins rule as bindRoleItems. An item whose role
     * type is absent from roleList keeps its earlier state.
     */
    fun showRoles(roleList: List<RoleType>) {
        val list = mutableListOf<RoleType>()
        for (role in roleList) {
            if (TypeCodes.isType20(role.type)) {
                list.add(role)
                if (role.type == BaseUserInfoAccessor.getUserLevel()) {
                    binding?.secondSwitch?.setSelectedState(true)
                } else {
                    binding?.secondSwitch?.setSelectedState(false)
                }
            } else if (TypeCodes.isType10(role.type)) {
                list.add(role)
                if (role.type == BaseUserInfoAccessor.getUserLevel()) {
                    binding?.firstSwitch?.setSelectedState(true)
                } else {
                    binding?.firstSwitch?.setSelectedState(false)
                }
            }
        }

        bindRoleItems(roleList)
    }

    fun setListener(listener: RoleSelectListener) {
        this.listener = listener
    }

    /**
     * getRoleType returns null for an item that no role was bound to, and the listener receives
     * that null.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding?.firstSwitch -> {
                listener?.onRoleSelected(binding?.firstSwitch?.getRoleType())
            }
            binding?.secondSwitch -> {
                listener?.onRoleSelected(binding?.secondSwitch?.getRoleType())
            }
        }
    }
}
