/*
 * Displays a single image taken from HomeToolLoader and hides the view when the loader returns
 * nothing. Clicking the image calls the loader's openTool, and the image only appears after
 * refreshAd is called.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.lib.imageloader.ImageLoader

@StabilityInferred(parameters = 0)
class HomeSingleAdView(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), View.OnClickListener {

    /**
     * Created in init and never cleared afterwards, so the safe calls below always find it.
     */
    private var adHelper: HomeToolLoader? = null

    init {
        setOnClickListener(this)
        initHelper(context)
    }

    private fun initHelper(context: Context){
        adHelper = HomeToolLoader(context)
    }

    override fun onClick(view: View?){
        adHelper?.openTool()
    }

    fun refreshAd() {
        // A null result, whether from the loader or the helper, sets visibility to GONE instead of
        // loading a stale image.
        val tools = adHelper?.loadTools()
        if (tools != null) {
            visibility = View.VISIBLE
            ImageLoader.with(context).load(this, tools.imageUrl)
        } else {
            visibility = View.GONE
        }
    }
}
