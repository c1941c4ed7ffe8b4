/*
 * Shows an order-check failure screen chosen by the integer "type" extra: 2 for location, 7 for
 * network, 8 for server and 9 for push. onCreate sets the layout and binds views in initViews,
 * then loadIntentData reads the extras, fills the screen through showErrorByType, writes a device
 * model and version line and renders a QR code. Each show method sets the bar title, icon,
 * headline, confirm text and message, preferring the message text from the system config. The
 * confirm button's action in onClick also depends on type, so type is shared state read after
 * loading.
 */
package com.dradevio.ordercheck.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.alvirel.push.PushManager
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.orderdetection.R
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route
import zxing.qrcode.QrCodeUtils

@Route(path = "/orderdetection/test_order_error")
class TestOrderErrorActivity : BaseActivity(), View.OnClickListener {

    var appBar: AppBar? = null

    var context: Context? = null

    var titleView: TextView? = null
    var messageView: TextView? = null
    var phoneView: TextView? = null
    var codeView: TextView? = null
    var confirmView: TextView? = null
    var iconView: ImageView? = null
    var codeImage: ImageView? = null

    /**
     * Falls back to 0 when the extra is missing; 0 or any value other than 2, 7, 8 and 9 leaves
     * the layout's own texts in place and makes the confirm button do nothing.
     */
    var type = 0

    // 错误消息
    var errorInfo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run before loadIntentData, which dereferences phoneView and codeImage
        // with !! and would throw if they were still null.
        setContentView(R.layout.activity_test_order_error)
        context = this
        initViews()
        loadIntentData()
    }

    private fun loadIntentData() {
        val intent = intent
        if (intent != null) {
            type = intent.getIntExtra("type", 0)
            errorInfo = intent.getStringExtra("errorInfo")
            // The code line is visible only for type 2 with a non-empty errorInfo; for example,
            // type 2 with "E1" shows 错误码(E1), while type 7 with "E1" hides the line.
            if (type == 2 && !TextUtils.isEmpty(errorInfo)) {
                if (codeView != null) {
                    codeView!!.text = "错误码($errorInfo)"
                }
                if (codeView != null) {
                    codeView!!.visibility = View.VISIBLE
                }
            } else {
                if (codeView != null) {
                    codeView!!.visibility = View.GONE
                }
            }
            // Runs after type and errorInfo are assigned, because the network and server screens
            // read the errorInfo field.
            showErrorByType()
            val phoneStr = ("手机型号:" + DeviceInfo.getModel() + "  当前版本:"
                    + DeviceInfo.getVersion(context))
            phoneView!!.text = phoneStr
        }

        // 生成二维码
        val message = StringBuilder()
        // The payload is the comma-joined fields type, user extra, push registration id and
        // formatted server time, so it has four fields, or five for type 9. It is built even when
        // there is no intent, in which case type is still 0.
        message.append(type)
        message.append(",")
        message.append(BaseUserInfoAccessor.getUserExtra())
                .append(",")
        message.append(
                PushManager.getRegistrationId2(
                        this@TestOrderErrorActivity
                )
        )
                .append(",")
        message.append(AppUtils.getFormattedServerTime(this@TestOrderErrorActivity))
        if (type == 9) {
            message.append(",")
            // Only type 9 adds the push-enabled flag as the fifth field.
            message.append(PushManager.isPushEnabled(uuApplication))
        }
        // The code is rendered at 800 by 800 pixels.
        val qrBitmap: Bitmap? = QrCodeUtils.createQrCode(message.toString(), 800, 800, 0)
        codeImage!!.setImageBitmap(qrBitmap)
    }

    private fun initViews() {
        appBar = findViewById<View>(R.id.app_bar) as AppBar?
        appBar!!.setOnHeadViewClickListener(
                object : AppBar.OnHeadViewClickListener {
                    // Position 0 of the bar's head views closes the screen.
                    override fun onHeadViewClick(position: Int, view: View?) {
                        if (position == 0) {
                            finish()
                        }
                    }
                })
        iconView = findViewById<View>(R.id.iv_icon) as ImageView?
        titleView = findViewById<View>(R.id.tv_error_title) as TextView?
        messageView = findViewById<View>(R.id.tv_error_message) as TextView?
        phoneView = findViewById<View>(R.id.tv_error_phone) as TextView?
        codeView = findViewById<View>(R.id.tv_error_code) as TextView?
        confirmView = findViewById<View>(R.id.tv_confirm) as TextView?
        confirmView!!.setOnClickListener(this)
        codeImage = findViewById<View>(R.id.code) as ImageView?
    }

    // 展示不同的消息页面
    private fun showErrorByType() {
        // Every branch only writes view texts and images; none of them changes type.
        when (type) {
            8 -> showServerError()
            7 -> showNetworkError()
            9 -> showPushError()
            2 -> showLocationError()
            else -> {
            }
        }
    }

    /**
     * 定位服务异常
     */
    private fun showLocationError() {
        if (appBar != null) {
            appBar!!.setTitle("定位服务")
        }
        if (iconView != null) {
            iconView!!.setImageResource(R.drawable.icon_gps_error)
        }
        if (confirmView != null) {
            confirmView!!.text = "前往大厅"
        }
        if (titleView != null) {
            titleView!!.text = "位置获取失败"
        }
        // This local shadows the errorInfo field, so the location message never uses the intent's
        // errorInfo, which appears in codeView instead.
        val errorInfo = uuApplication.systemConfig.locationExceptionText
        if (!TextUtils.isEmpty(errorInfo)) {
            if (messageView != null) {
                messageView!!.text = errorInfo
            }
        } else {
            if (messageView != null) {
                messageView!!.text = "可返回重新检测或在大厅刷新位置"
            }
        }
    }

    /**
     * 网络连接质量异常
     */
    private fun showNetworkError() {
        if (appBar != null) {
            appBar!!.setTitle("网络连接质量")
        }
        if (iconView != null) {
            iconView!!.setImageResource(R.drawable.icon_net_error)
        }
        if (confirmView != null) {
            confirmView!!.text = "返回重新检测"
        }
        if (titleView != null) {
            titleView!!.text = "网络连接异常"
        }
        // The message precedence is the config text, then the intent's errorInfo, then a fixed
        // default.
        val ncErrorInfo = uuApplication.systemConfig.networkExceptionText
        if (!TextUtils.isEmpty(ncErrorInfo)) {
            if (messageView != null) {
                messageView!!.text = ncErrorInfo
            }
        } else {
            if (!TextUtils.isEmpty(errorInfo)) {
                if (messageView != null) {
                    messageView!!.text = errorInfo
                }
            } else {
                if (messageView != null) {
                    messageView!!.text = "请检查网络设置后返回重新检测"
                }
            }
        }
    }

    /**
     * 推送通知异常
     */
    private fun showPushError() {
        if (appBar != null) {
            appBar!!.setTitle("推送服务")
        }
        if (iconView != null) {
            iconView!!.setImageResource(R.drawable.icon_push_error)
        }
        if (confirmView != null) {
            confirmView!!.text = "前往大厅订单列表"
        }
        if (titleView != null) {
            titleView!!.text = "订单推送异常"
        }
        // Unlike the network and server screens, there is no errorInfo fallback here: the message
        // is the config text or else the default.
        val pushErrorInfo = uuApplication.systemConfig.orderPushExceptionText
        if (!TextUtils.isEmpty(pushErrorInfo)) {
            if (messageView != null) {
                messageView!!.text = pushErrorInfo
            }
        } else {
            if (messageView != null) {
                messageView!!.text = "请查看网络设置后 重新检测可在大厅列表抢单"
            }
        }
    }

    /**
     * 服务器连接异常
     */
    private fun showServerError() {
        if (appBar != null) {
            appBar!!.setTitle("服务器连接")
        }
        if (iconView != null) {
            iconView!!.setImageResource(R.drawable.icon_server_error)
        }
        if (confirmView != null) {
            confirmView!!.text = "返回重新检测"
        }
        if (titleView != null) {
            titleView!!.text = "服务器连接异常"
        }
        // Uses the same three-level fallback as the network screen, namely config text, then
        // errorInfo, then the default.
        val serverErrorInfo = uuApplication.systemConfig.serverExceptionText
        if (!TextUtils.isEmpty(serverErrorInfo)) {
            if (messageView != null) {
                messageView!!.text = serverErrorInfo
            }
        } else {
            if (!TextUtils.isEmpty(errorInfo)) {
                if (messageView != null) {
                    messageView!!.text = errorInfo
                }
            } else {
                if (messageView != null) {
                    messageView!!.text = "请查看网络设置后返回重新检测"
                }
            }
        }
    }

    /**
     * The only view with this listener is confirmView, so the check below passes only for that
     * button.
     */
    override fun onClick(view: View) {
        if (view == confirmView) {
            when (type) {
                // The network and server screens just close.
                7, 8 -> finish()
                // Types 9 and 2 both open the main page with argument 0 and leave this screen in
                // place.
                9 -> ActivityLauncher.startActivity(
                        this,
                        IntentRouter.createFreightMainPage(context, 0)
                )
                2 -> ActivityLauncher.startActivity(
                        this,
                        IntentRouter.createFreightMainPage(context, 0)
                )
                else -> {
                }
            }
        }
    }
}
