/*
 * Draggable entry shown only while the dispatch config's taskState is a special order kind. A
 * click opens either the net task page for the configured taskId or the driver dispatch map.
 * Because it extends BaseFingerMoveView, a drag never triggers the click.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dradevio.order.utils.OrderKindChecker
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class DispatchFlowView(
    context: Context?,
    attrs: AttributeSet? = null
) : BaseFingerMoveView(context, attrs), View.OnClickListener {

    public companion object{
        /**
         * Reads taskState fresh on each call, so the result follows the current dispatch config.
         */
        fun isOrderActive(): Boolean {
            return OrderKindChecker.isSpecialKind(AppServices.getBaseDispatchConfig().taskState)
        }
    }

    init {
        setOnClickListener(this)
    }

    /**
     * Callers must call this again whenever taskState changes; the view does not observe the
     * config itself.
     */
    fun updateVisibility(){
        if (isOrderActive()) {
            visibility = VISIBLE
        }else{
            visibility = GONE
        }
    }



    override fun onClick(v: View?) {
        val type=AppServices.getBaseDispatchConfig().taskState
        // Task states that are type zero open the net task page with the current taskId; any other
        // state opens the driver dispatch map.
        if(OrderKindChecker.isTypeZero(type)) {
            val intent = IntentRouter.createDispatchNetTask(
                context,
                AppServices.getBaseDispatchConfig().taskId
            )
            ActivityLauncher.startContextActivity(context, intent)
        }else{
            val intent = IntentRouter.createDriverDispatchMap(context)
            ActivityLauncher.startContextActivity(context, intent)
        }
    }

}
