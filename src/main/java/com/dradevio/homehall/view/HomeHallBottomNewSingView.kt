/*
 * Shows the sign-up prompt of the home hall bottom bar. It inflates view_new_sign_bottom and binds
 * its description and button views in init, before bindContent can run on these lateinit fields.
 * bindContent then fills them from the JSON string returned by getSignNav.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.CommonUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import org.json.JSONObject

class HomeHallBottomNewSingView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context!!, attrs) {
    private val app: UuApplication? = AppUtils.getUuApplication(getContext())
    private lateinit var tvDesc: TextView
    private lateinit var tvBtn: TextView

    init {
        inflate(context, R.layout.view_new_sign_bottom, this)
        initView()
    }

    private fun initView() {
        tvDesc = findViewById(R.id.tv_desc)
        tvBtn = findViewById(R.id.tv_btn)
    }

    /**
     * An empty config leaves the previous text in place. A malformed string throws in JSONObject
     * and is only printed. Missing keys become empty strings.
     */
    fun bindContent() {
        val config = AppServices.getCustomUserInfo().getSignNav()
        try {
            if (CommonUtils.isNotEmptyText(config)) {
                JSONObject(config).apply {
                    tvDesc.text = optString("Content", "")
                    tvBtn.text = optString("BtnTxt", "")
                    // The Url is read from the same JSONObject when the button is tapped, not when
                    // content is bound.
                    tvBtn.setOnClickListener {
                        val url = optString("Url", "")
                        AppUtils.openInternalLink(context, url)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
