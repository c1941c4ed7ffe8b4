/*
 * Shows two invite QR panels, one for drivers and one for users, filled from a
 * RecommendConfigHelper. Construction inflates the layout, looks up the child views, creates the
 * helper and calls bindData, which runs bindDriverInfo and then bindUserInfo. Each of those loads
 * a QR image built from the configured URL with an error placeholder, and shows the reward and
 * rule texts only when they are non-empty. Each then posts a pass that sets margins as fractions
 * of this view's width. In edit mode the lookups, helper and binding are skipped, so the fields
 * stay null; updateBackground is separate and picks day or night asset images.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homebase.R
import com.dradevio.homebase.process.RecommendConfigHelper
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.QrImage

@StabilityInferred(parameters = 0)
class InviteQRImageView(context: Context, set: AttributeSet?) : LinearLayout(
    context, set
) {
    /**
     * Child view references stay null until initViews finds them. The bind and layout methods
     * dereference them with !!, so each must exist in the inflated layout.
     */
    var qr_img_user: ImageView? = null
    var recommend_text_user: TextView? = null
    var txt_reward_user: TextView? = null

    var qr_img_driver: ImageView? = null
    var recommend_text_driver: TextView? = null
    var txt_reward_driver: TextView? = null

    var recommend_driver_qr_bg: View? = null
    var recommend_user_qr_bg: View? = null

    var driver_layout: View? = null
    var user_layout: View? = null

    // 骑手新二维码
    var qr_img_logo_driver: View? = null
    var recommend_text_driver_ll: View? = null

    // 用户新二维码
    var qr_img_logo_user: View? = null
    var recommend_text_user_ll: View? = null

    /**
     * Source of the QR URLs and texts; created once in initViews and required by both bind
     * methods.
     */
    var mInviteQRProcess: RecommendConfigHelper? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_invite_qrimg, this)
        // In the layout preview the method stops here, so nothing below runs and every field keeps
        // null.
        if (isInEditMode) {
            return
        }
        qr_img_user = findViewById(R.id.qr_img_user)
        txt_reward_user = findViewById(R.id.txt_reward_user)
        recommend_text_user = findViewById(R.id.recommend_text_user)
        qr_img_driver = findViewById(R.id.qr_img_driver)
        txt_reward_driver = findViewById(R.id.txt_reward_driver)
        recommend_text_driver = findViewById(R.id.recommend_text_driver)
        driver_layout = findViewById(R.id.driver_layout)
        user_layout = findViewById(R.id.user_layout)
        recommend_driver_qr_bg = findViewById(R.id.recommend_driver_qr_bg)
        recommend_user_qr_bg = findViewById(R.id.recommend_user_qr_bg)

        // 获取骑手新二维码布局控件
        qr_img_logo_driver = findViewById(R.id.qr_img_logo_driver)
        recommend_text_driver_ll = findViewById(R.id.recommend_text_driver_ll)

        // 获取用户新二维码布局控件
        qr_img_logo_user = findViewById(R.id.qr_img_logo_user)
        recommend_text_user_ll = findViewById(R.id.recommend_text_user_ll)

        mInviteQRProcess = RecommendConfigHelper(context)
        // Must come after the helper and view lookups above, since binding uses both.
        bindData()
    }

    /**
     * Reached through post, so the width is read after binding returns; all offsets scale with it.
     */
    private fun layoutDriverViews(view: InviteQRImageView) {
        val width = view.width.toFloat()
        var params = view.txt_reward_driver!!.layoutParams as LinearLayout.LayoutParams
        // With width 1000 the reward text gets a 276 px top margin.
        params.setMargins(0, (width * 0.276f).toInt(), 0, 0)
        view.txt_reward_driver!!.layoutParams = params

        // 对骑手端新二维码logo布局及可邀请文案布局位置进行动态设置
        params = view.qr_img_logo_driver!!.layoutParams as LinearLayout.LayoutParams
        // Centers the logo in a band 46% of the width tall. Worked example: width 1000 and logo
        // height 60 give spaceTop (460 - 60) / 2 = 200, and the text block gets the same top
        // margin so both line up.
        val spaceTop = ((width * 0.46f - view.qr_img_logo_driver!!.height) / 2).toInt()
        params.setMargins(3, spaceTop, 0, 0)
        view.qr_img_logo_driver!!.layoutParams = params

        params = view.recommend_text_driver_ll!!.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, spaceTop, 0, 0)
        view.recommend_text_driver_ll!!.layoutParams = params
    }

    private fun bindUserInfo(context: Context) {
        // The same variable later holds the rule text and then the rule-info text.
        var url = mInviteQRProcess!!.getRecommendUserUrl()
        var mImageOptions = ImageOptions()
        mImageOptions.setErrorImage(R.drawable.qr_code_fail)
        ImageLoader.with(context).load(
            qr_img_user,
            QrImage.createDefault(
                context,
                url
            ), mImageOptions
        )
        url = mInviteQRProcess!!.getRecommendUserRule()
        // Visibility is only ever set to VISIBLE, so a rebind with empty text leaves the earlier
        // text and visibility in place.
        if (!TextUtils.isEmpty(url)) {
            txt_reward_user!!.visibility = VISIBLE
            txt_reward_user!!.text = url
        }
        url = mInviteQRProcess!!.getRecommendUserRuleInfo()
        if (!TextUtils.isEmpty(url)) {
            recommend_text_user!!.visibility = VISIBLE
            val spanString = SpanTextHelper.getSizedTextByDp(
                context,
                url, R.dimen.content_16sp, R.color.black, 1
            )
            recommend_text_user!!.text = spanString
        }
        this.post { layoutUserViews(this) }
    }

    private fun layoutUserViews(view: InviteQRImageView) {
        val width = view.width.toFloat()
        // 动态设置控件位置
        var params = view.txt_reward_user!!.layoutParams as LinearLayout.LayoutParams
        // The user panel uses 0.225 instead of the driver's 0.276; width 1000 gives a 225 px top
        // margin.
        params.setMargins(0, (width * 0.225f).toInt(), 0, 0)
        view.txt_reward_user!!.layoutParams = params

        // 对用户端新二维码logo布局及可邀请文案布局位置进行动态设置
        params = view.qr_img_logo_user!!.layoutParams as LinearLayout.LayoutParams
        // Uses the logo's measured height, so if that is still zero the margin is half of 46% of
        // the width.
        val spaceTop = ((width * 0.46f - view.qr_img_logo_user!!.height) / 2).toInt()
        params.setMargins(3, spaceTop, 0, 0)
        view.qr_img_logo_user!!.layoutParams = params

        params = view.recommend_text_user_ll!!.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, spaceTop, 0, 0)
        view.recommend_text_user_ll!!.layoutParams = params
    }

    /**
     * Can be called again to refresh both panels from the helper; each half posts its own layout
     * pass.
     */
    fun bindData() {
        // 初始化骑手端数据
        bindDriverInfo(context)
        // 初始化用户端数据
        bindUserInfo(context)
    }

    fun updateBackground() {
        // Dark mode is checked on each call, so calling again after a theme change loads the
        // matching asset.
        val isDark = AppUtils.isDarkMode(context)
        // The null checks cover edit mode, where the lookups never ran.
        if (recommend_driver_qr_bg != null) {
            if (isDark) {
                ImageLoader.with(context).load(
                    recommend_driver_qr_bg,
                    "file:///android_asset/qr_recommend_night/top.png"
                )
            } else {
                ImageLoader.with(context).load(
                    recommend_driver_qr_bg,
                    "file:///android_asset/qr_recommend/top.png"
                )
            }
        }
        if (recommend_user_qr_bg != null) {
            if (isDark) {
                ImageLoader.with(context).load(
                    recommend_user_qr_bg,
                    "file:///android_asset/qr_recommend_night/bottom.png"
                )
            } else {
                ImageLoader.with(context).load(
                    recommend_user_qr_bg,
                    "file:///android_asset/qr_recommend/bottom.png"
                )
            }
        }
    }

    /**
     * Public and takes a nullable Context, unlike bindUserInfo, but otherwise follows the same
     * steps for the driver panel.
     */
    fun bindDriverInfo(context: Context?) {
        var url = mInviteQRProcess!!.getRecommendDriverUrl()
        var mImageOptions = ImageOptions()
        mImageOptions.setErrorImage(R.drawable.qr_code_fail)
        ImageLoader.with(context).load(
            qr_img_driver,
            QrImage.createDefault(
                context,
                url
            ),
            mImageOptions
        )
        url = mInviteQRProcess!!.getRecommendDriverRule()
        if (!TextUtils.isEmpty(url)) {
            txt_reward_driver!!.visibility = VISIBLE
            txt_reward_driver!!.text = url
        }
        url = mInviteQRProcess!!.getRecommendDriverRuleInfo()
        if (!TextUtils.isEmpty(url)) {
            recommend_text_driver!!.visibility = VISIBLE
            val spanString = SpanTextHelper.getSizedTextByDp(
                context,
                url, R.dimen.content_16sp, R.color.black, 1
            )
            recommend_text_driver!!.text = spanString
        }
        this.post { layoutDriverViews(this) }
    }
}
