/*
 * Shared base for feedback screens. onCreate reads order, city, score and online-service
 * parameters from the launching Intent into protected fields, which startOnlineService and
 * isCityAvailable then use. Subclasses may override loadParams, which runs right after the base
 * onCreate.
 */
package com.dradevio.feedback.activity

import android.os.Bundle
import android.os.Parcelable
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.bean.OnlineServiceParams
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

open class FeedbackBaseActivity : BaseActivity() {
    @JvmField
    protected var orderId: String? = null
    @JvmField
    protected var orderCode: String? = null
    protected var cityName: String? = null
    protected var cityId: Int = 0
    @JvmField
    protected var onlineServiceParams: OnlineServiceParams? = null

    /**
     * This stays "2" only when the Intent has no extras at all; when there are extras but no
     * ProblemScore key, loadParams sets "1".
     */
    @JvmField
    protected var problemScore: String = "2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadParams()
    }

    /**
     * 解析参数
     */
    protected open fun loadParams() {
        onlineServiceParams = getIntent().getParcelableExtra<Parcelable?>(
            "OnlineServiceParams"
        ) as OnlineServiceParams?
        val bundle = getIntent().getExtras()
        if (bundle != null) {
            problemScore = bundle.getString(
                "ProblemScore",
                "1"
            )
            orderId =
                bundle.getString("OrderId", "0")
            orderCode = bundle.getString(
                "OrderCode",
                "0"
            )
            cityName = bundle.getString("CityName")
            // The containsKey guard means a missing CityId leaves the previous value, 0 by
            // default, in place.
            if (bundle.containsKey("CityId")) {
                cityId = bundle.getInt("CityId", 0)
            }
        }
    }

    /**
     * 开启会话
     */
    protected fun startOnlineService() {
        // This sends the fields as they stand, so it should only run after loadParams has filled
        // them.
        ActivityLauncher.startActivity(
            this,
            IntentRouter.createOnlineService(
                this,
                orderId,
                orderCode,
                cityName,
                cityId,
                onlineServiceParams,
                problemScore, null
            )
        )
    }

    /**
     * 判断城市是否可用
     */
    open fun isCityAvailable(): Boolean {
        // Delegates to AppUtils.isWorkerOnline with the city name and id parsed from the extras.
        return AppUtils.isWorkerOnline(this.uuApplication, cityName, cityId)
    }
}
