/*
 * Reads the recommend-driver and recommend-user URLs and rule texts from the session holder of the
 * application resolved from the given context.
 */
package com.dradevio.homebase.process

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.UuApplication

/**
 * 推荐配置辅助类
 */
@StabilityInferred(parameters = 0)
class RecommendConfigHelper(mContext: Context) {
    /**
     * Resolved once at construction. Each getter reads the session holder again on every call, and
     * a null application makes any getter throw.
     */
    var application: UuApplication? = AppUtils.getUuApplication(mContext)
    var context: Context = mContext
    
    fun getRecommendDriverUrl(): String {
        return application!!.getSessionHolder().getRecommendDriverUrl()
    }
    
    fun getRecommendDriverRule(): String {
        return application!!.getSessionHolder().getRecommendDriverRule()
    }
    
    fun getRecommendDriverRuleInfo(): String {
        return application!!.getSessionHolder().getRecommendDriverRuleInfo()
    }
    
    fun getRecommendUserUrl(): String {
        return application!!.getSessionHolder().getRecommendUserUrl()
    }

    fun getRecommendUserRule(): String {
        return application!!.getSessionHolder().getRecommendUserRule()
    }

    fun getRecommendUserRuleInfo(): String {
        return application!!.getSessionHolder().getRecommendUserRuleInfo()
    }
}
