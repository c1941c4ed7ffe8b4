/*
 * Builds the form for sending a group red packet, either as cash in yuan or as U币 when the pay
 * type is 2. The fragment is its own text watcher for the password, count and total fields, so
 * every edit reruns the checks in password, count, total order. Those checks show one error tip
 * and turn the submit button on only when all of them pass. The click handler builds a
 * RedPackageReq from the fields, hands it to the host RedPackageActivity, and then either opens
 * the confirm screen or asks the activity for a dialog.
 */
package com.dradevio.chatredbag.fragment

import com.dradevio.system.app.BaseUserInfoAccessor
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alvirel.push.chat.GroupInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.activity.RedPackageActivity
import com.dradevio.chatredbag.req.RedPackageReq
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.utils.AmountInputFilter

/**
 * Only works inside a RedPackageActivity; in any other host, redPackageActivity is null and
 * sending fails on the !! in sendPacket.
 */
class RedPacketFragment : FragmentBase(), View.OnClickListener, TextWatcher {
    private val redPackageActivity: RedPackageActivity?
        get() = activity as? RedPackageActivity

    companion object {
        /**
         * The same index is stored both in the arguments under "PacketPayType", where onCreate
         * reads it back as payType, and in pageIndex, so a value of 2 selects U币 mode.
         */
        @JvmStatic
        fun newInstance(pageIndex: Int): RedPacketFragment {
            val fragment = RedPacketFragment()
            val args = Bundle()
            args.putInt("PacketPayType", pageIndex)
            fragment.arguments = args
            // The field set here is lost when the fragment is recreated; onCreate restores it from
            // saved state instead.
            fragment.pageIndex = pageIndex
            return fragment
        }
    }

    var team: GroupInfo? = null
    var pageIndex = 0

    var passwordEdit: EditText? = null
    var countEdit: EditText? = null
    var totalEdit: EditText? = null
    var noteEdit: EditText? = null
    var moneyText: TextView? = null
    var submitButton: TextView? = null
    var senderId = 0
    var packetReq: RedPackageReq? = null
    var errorTip: TextView? = null
    var errorTipPanel: View? = null
    var groupDesc: TextView? = null
    var everyMoneyText: TextView? = null
    var moneyLeftDesc: TextView? = null
    var unitText: TextView? = null
    var ungrabText: TextView? = null
    var moneyBgView: View? = null
    var countBgView: View? = null
    var passwordBgView: View? = null

    /**
     * Stays 0.0 until initData reads the configured limit, so validation needs initData to run
     * first.
     */
    var maxAmount = 0.0
    /**
     * In U币 mode initData replaces this with 1.0.
     */
    var minAmount = 0.01
    var chatType = 1
    var minCount = 1 //单个红包发送最小个数
    var maxCount = 1 //单个红包发送最大个数
    var payType = 1 //支付类型，2为U币

    override fun getLayoutId(): Int {
        return R.layout.red_packet_mypager_adapter
    }

    override fun initView() {
        passwordEdit = rootView!!.findViewById(R.id.txt_red_envelops_setting)
        errorTip = rootView!!.findViewById(R.id.packet_error_tip)
        errorTipPanel = rootView!!.findViewById(R.id.packet_error_tip_panel)
        // The password field gets an AmountInputFilter and is capped at 18 characters.
        passwordEdit!!.filters = arrayOf<InputFilter>(
            AmountInputFilter(),
            InputFilter.LengthFilter(18)
        )
        // The same watcher is attached to three fields, so an edit to any one of them checks the
        // whole form again.
        passwordEdit!!.addTextChangedListener(this)
        countEdit = rootView!!.findViewById(R.id.txt_red_envelops_count)
        countEdit!!.addTextChangedListener(this)
        groupDesc = rootView!!.findViewById(R.id.txt_group_desc)
        moneyLeftDesc = rootView!!.findViewById(R.id.txt_money_left_desc)
        unitText = rootView!!.findViewById<View>(R.id.txt_right_yuan) as TextView
        totalEdit = rootView!!.findViewById(R.id.txt_red_envelops_total)
        totalEdit!!.addTextChangedListener(this)
        everyMoneyText = rootView!!.findViewById(R.id.txt_every_money)
        noteEdit = rootView!!.findViewById(R.id.txt_red_envelops_note)
        moneyText = rootView!!.findViewById(R.id.red_envelops_money)
        submitButton = rootView!!.findViewById(R.id.submit_money)
        submitButton!!.setOnClickListener(this)
        // Submit stays disabled until onTextChanged finds the count and total both valid.
        submitButton!!.setEnabled(false)
        ungrabText = rootView!!.findViewById(R.id.txt_money_ungrab)
        countBgView = rootView!!.findViewById(R.id.rl_packet_count)
        countBgView!!.setSelected(false)
        moneyBgView = rootView!!.findViewById(R.id.rl_packet_money_bg)
        moneyBgView!!.setSelected(false)
        passwordBgView = rootView!!.findViewById(R.id.rl_setting_password)
        passwordBgView!!.setSelected(false)
        // payType is read here, so onCreate must already have copied it from the arguments.
        if (payType == 2) {
            moneyLeftDesc!!.setText("U币数量")
            unitText!!.setText("个")
            everyMoneyText!!.setText("每个人领取的U币数量随机")
            ungrabText!!.setText("未领取的红包，将在24小时后退回账户")
            moneyText!!.setText("0U币")
            submitButton!!.setText("塞进红包")
        } else {
            moneyLeftDesc!!.setText("总金额")
            unitText!!.setText("元")
            everyMoneyText!!.setText("每个人领取的金额随机")
            ungrabText!!.setText("未领取的红包，将在24小时后发起退款")
            moneyText!!.setText("￥0.00")
            submitButton!!.setText("塞钱进红包")
        }
    }

    override fun initData() {
        val app = application!!
        val groupInfo = app.fragmentCache.groupInfoModel
        team = groupInfo
        // A missing group gives a member count of 0, not an error.
        val count = if (groupInfo != null) groupInfo.members.size else 0
        groupDesc!!.text = "战队共" + count + "人"
        if (payType == 2) {
            //U币模式下限额、金额都 * 100倍处理
            val parameterMax = 100.0
            maxAmount = app.baseSystemConfig.driverRedPacketMaxMoney * parameterMax
            minAmount = 0.01 * parameterMax
            errorTip!!.text = "单次U币个数不可超过" + maxAmount.toInt() + "个"
        } else {
            maxAmount = app.baseSystemConfig.driverRedPacketMaxMoney
            minAmount = 0.01
            errorTip!!.text =
                "单次红包金额不可超过" + AppUtils.formatDecimalSafe(maxAmount) + "元"
        }
        maxCount = app.baseSystemConfig.driverRedPacketMaxNum
        senderId = BaseUserInfoAccessor.getUserId().toInt()
        // This is a placeholder request with empty fields; sendPacket replaces it on submit.
        packetReq =
            RedPackageReq(chatType, 0.0, 0, 0.0, "", "", "" + senderId, "", 1)
        // This primes the form in the same state that onTextChanged shows for an empty password.
        if (passwordEdit != null) {
            if (TextUtils.isEmpty(passwordEdit!!.text.toString())) {
                moneyBgView!!.setSelected(false)
                countBgView!!.setSelected(false)
                errorTip!!.text = "请输入红包口令"
                errorTipPanel!!.visibility = View.VISIBLE
                submitButton!!.setEnabled(false)
                passwordBgView!!.setSelected(true)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.submit_money -> sendPacket()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("fragmentPageIndex", 0)
        }
        val bundle = arguments
        if (bundle != null) {
            payType = bundle.getInt("PacketPayType")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("fragmentPageIndex", pageIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs for whichever watched field changed, yet it always recomputes the displayed amount from
     * totalEdit.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        val editable = s.toString()
        val kugou_index = editable.indexOf(".")
        // Drops a third decimal digit. For "1.234" the dot is at 1 and 5-1-1=3, so delete(4,5)
        // leaves "1.23". Only one character is removed per call, and a dot at index 0 is skipped.
        if (kugou_index > 0 && editable.length - kugou_index - 1 > 2) {
            s.delete(kugou_index + 3, kugou_index + 4)
        }
        var allToal = 0.0
        try {
            if (payType == 2) {
                // Keeps the cursor at the end, since onTextChanged may rewrite the U币 text.
                totalEdit!!.setSelection(totalEdit!!.text.toString().trim { it <= ' ' }.length)
                // In U币 mode a value like "12.5" fails toInt, so allToal stays 0 and "0U币" is
                // shown.
                allToal = totalEdit!!.text.toString().trim { it <= ' ' }.toInt().toDouble()
            } else {
                allToal = totalEdit!!.text.toString().trim { it <= ' ' }.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val color = ColorUtil.getColor(redPackageActivity, R.color.text_Color_000000)
        if (allToal > 0) {
            if (payType == 2) {
                // For 12 the text is "12U币", and the span from length-2 to length styles only the
                // "U币" suffix at size 36 in the color above.
                val tempStr = allToal.toInt().toString() + "U币"
                AppUtils.setSizedColorText(
                    moneyText,
                    tempStr,
                    tempStr.length - 2,
                    tempStr.length,
                    36,
                    color
                )
            } else {
                // Prints the Double as is, so 12.5 shows as "￥12.5", not "￥12.50".
                moneyText!!.text = "￥$allToal"
            }
        } else {
            if (payType == 2) {
                AppUtils.setSizedColorText(moneyText, "0U币", 1, 3, 36, color)
            } else {
                moneyText!!.text = "￥0.00"
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // An empty password blocks everything else; no count or amount message appears until a
        // password is entered.
        if (passwordEdit != null) {
            if (TextUtils.isEmpty(passwordEdit!!.text.toString())) {
                moneyBgView!!.isSelected = false
                countBgView!!.isSelected = false
                errorTip!!.text = "请输入红包口令"
                errorTipPanel!!.visibility = View.VISIBLE
                submitButton!!.isEnabled = false
                passwordBgView!!.isSelected = true
                return
            }
        }
        val countStr = if (countEdit != null) countEdit!!.text.toString() else ""
        var countValue = 0.0
        var totalValue = 0.0
        if (!TextUtils.isEmpty(countStr)) {
            try {
                // A count that fails to parse stays 0 and is then caught by the minCount check.
                countValue = countStr.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        passwordBgView!!.isSelected = false
        countBgView!!.isSelected = true
        moneyBgView!!.isSelected = false
        //红包个数检查
        if (TextUtils.isEmpty(countStr) || countValue > maxCount) {
            moneyBgView!!.isSelected = false
            if (TextUtils.isEmpty(countStr)) {
                countBgView!!.isSelected = false
            } else if (countValue > maxCount) {
                countBgView!!.isSelected = true
            }
            errorTip!!.text = "单次红包个数不可超过" + maxCount + "个"
            errorTipPanel!!.visibility = View.VISIBLE
            submitButton!!.isEnabled = false
            return
        } else if (countValue < minCount) {
            errorTip!!.text = "红包个数至少" + minCount + "个"
            errorTipPanel!!.visibility = View.VISIBLE
            submitButton!!.isEnabled = false
            return
        }

        //金额检查
        var totalStr: String? = ""
        if (totalEdit != null) {
            totalStr = totalEdit!!.text.toString()
            // setText re-runs the watchers with the text without dots before this pass goes on
            // with the string read above.
            if (payType == 2 && totalStr.contains(".")) {//说明输入了小数,去掉小数点
                totalEdit!!.setText(totalStr.replace(".", ""))
            }
        }
        //金额检查
        if (!TextUtils.isEmpty(totalStr)) {
            try {
                totalValue = totalStr!!.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An empty total shows the maximum message without highlighting either row.
        if (TextUtils.isEmpty(totalStr) || totalValue > maxAmount) {

            if (totalValue > maxAmount) {
                moneyBgView!!.setSelected(true)
                countBgView!!.setSelected(false)
            } else {
                moneyBgView!!.setSelected(false)
                countBgView!!.setSelected(false)
            }
            if (payType == 2) {
                errorTip!!.text = "单次U币个数不可超过" + maxAmount.toInt() + "个"
            } else {
                errorTip!!.text =
                    "单次红包金额不可超过" + AppUtils.formatDecimalSafe(maxAmount) + "元"
            }
            errorTipPanel!!.visibility = View.VISIBLE
            submitButton!!.isEnabled = false
            return
        } else if (totalValue < minAmount) {
            moneyBgView!!.setSelected(true)
            countBgView!!.setSelected(false)
            if (payType == 2) {
                errorTip!!.text = "单次U币个数不可小于" + minAmount.toInt() + "个"
            } else {
                errorTip!!.text =
                    "单次红包金额不可小于" + AppUtils.formatDecimalSafe(minAmount) + "元"
            }
            errorTipPanel!!.visibility = View.VISIBLE
            submitButton!!.isEnabled = false
            return
        } else if (totalValue / countValue < minAmount) {//人均分配后的金额不得小于minAmount
            moneyBgView!!.setSelected(true)
            countBgView!!.setSelected(true)
            if (payType == 2) {
                errorTip!!.text = "单个红包金额不可低于" + minAmount.toInt() + "个U币"
            } else {
                errorTip!!.text =
                    "单个红包金额不可低于" + AppUtils.formatDecimalSafe(minAmount) + "元"
            }
            errorTipPanel!!.visibility = View.VISIBLE
            submitButton!!.isEnabled = false
            return
        } else {
            moneyBgView!!.setSelected(false)
            countBgView!!.setSelected(false)
            // This is the only branch that hides the tip and enables submit.
            errorTipPanel!!.visibility = View.GONE
            submitButton!!.isEnabled = true
        }
    }

    private fun sendPacket() {
        val packetPassword = passwordEdit!!.text.toString().trim { it <= ' ' }
        val packetCountStr = countEdit!!.text.toString().trim { it <= ' ' }
        val packetCount = packetCountStr.toInt()
        val packetSum = totalEdit!!.text.toString().trim { it <= ' ' }.toDouble()
        val packetMemo = noteEdit!!.text.toString().trim { it <= ' ' }
        packetReq = RedPackageReq(
            chatType,
            packetSum,
            packetCount,
            0.0,
            packetPassword,
            packetMemo,
            "" + senderId,
            "",
            payType
        )


        // The activity gets this request before either branch below runs, so it holds the same
        // request for the confirm result or the dialog.
        redPackageActivity!!.setRequestCopy(packetReq)
        // Only status 1 or 2 leads anywhere; any other status leaves the screen unchanged.
        if (packetReq!!.status == 1) {
            val intent = IntentRouter.createRedPackageConfirm(redPackageActivity!!)
            val bundle = Bundle()
            // The confirm screen reads the request from the "RedPackageReq" extra, and its result
            // comes back to the activity under REQUEST_CODE_CONFIRM.
            bundle.putParcelable("RedPackageReq", packetReq)
            intent.putExtras(bundle)
            ActivityLauncher.startActivityForResult(redPackageActivity!!, intent, RedPackageActivity.REQUEST_CODE_CONFIRM)
        } else if (packetReq!!.status == 2) {
            redPackageActivity!!.showDialog()
        }
    }
}
