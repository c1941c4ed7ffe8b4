/*
 * Cost summary panel. The constructor wires item clicks to web pages whose addresses are read from
 * SharedPrefsHelper. update pulls three figures from AppServices.getCustomUserInfo2, formats two
 * of them with formatAmount and binds all three. formatAmount wraps the part after the dot in
 * braces and passes the result to SpanTextHelper with the content_20sp dimen and text_Color_000000
 * color resources.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.dradevio.freight.self.R
import com.dradevio.freight.self.ui.FreightSelfCost
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringUtils

class FreightSelfCostImpl @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : FreightSelfCost(context,
    attrs
) {

    init {
        // Index 0 opens a page with a title and index 1 opens one without. Each URL is read from
        // preferences under the keys "39" and "40" at tap time, so a changed preference applies on
        // the next tap. Any other index does nothing.
        setOnItemClickListener {
            when(it){
                0 -> {
                    ActivityLauncher.startContextActivity(
                        context,
                        WebPageLauncher.openUrlWithTitle(
                            context,
                            "账户余额",
                            SharedPrefsHelper.readString(
                                this@FreightSelfCostImpl.context,
                                "39"
                            )
                        )
                    )
                }
                1 -> {
                    ActivityLauncher.startContextActivity(
                        context,
                        WebPageLauncher.openUrl(
                            context,
                            SharedPrefsHelper.readString(
                                this@FreightSelfCostImpl.context,
                                "40"
                            )
                        )
                    )
                }
            }

        }
    }

    fun update(){
        // getCustomUserInfo2 is called separately for each figure rather than once and reused.
        val costAmount = AppServices.getCustomUserInfo2().totalFinishMoney
        // The order count is passed as plain text and skips the sized formatting applied to the
        // other two.
        val freeAmount = AppServices.getCustomUserInfo2().todayFinishNum.toString()
        val cashAmount = AppServices.getCustomUserInfo2().onlineTime
        val formattedCostAmount = formatAmount(costAmount)
        val formattedFreeAmount = freeAmount
        val formattedCashAmount = formatAmount(cashAmount)
        // The values reach bind in this order: total finished money, today's finished count,
        // online time.
        bind(formattedCostAmount, formattedFreeAmount.toString(), formattedCashAmount)
    }

    private fun formatAmount(text: String): CharSequence {
        val values = StringUtils.splitSafe(text, "\\.")
        // A null split result or a value without a dot is passed on unchanged. For example,
        // "12.50" becomes "12{.50}" while "12" stays "12".
        val amount = if (values != null) {
            if (values.size >= 2) {
                "${values[0]}{.${values[1]}}"
            } else {
                text
            }
        }else {
            text
        }
        return SpanTextHelper.getSizedTextByDp(context, amount, R.dimen.content_20sp, R.color.text_Color_000000, 1)
    }
}
