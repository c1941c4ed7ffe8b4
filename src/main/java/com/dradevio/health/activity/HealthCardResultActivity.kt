/*
 * Shows the health card audit result on the shared audit-result screen and sets this screen's
 * title. bindResultItem maps the item's auditState to a title, description, button label and
 * image. onResultItemClick picks the next step for the same states. getRequestParam supplies the
 * fixed value the base class requests with.
 */
package com.dradevio.health.activity

import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseAuditResultActivity
import com.dradevio.health.R
import com.dradevio.net.driver.AuditResultResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 健康证审核结果
 */
@Route(path = "/health/health_card_result")
class HealthCardResultActivity : BaseAuditResultActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBarTitle("健康证")
    }

    override fun bindResultItem(auditResult: AuditResultResponse.AuditResult) {
        auditResult.apply {
            // Only states 0, -1 and 1 are handled; any other value leaves the texts and image as
            // they were.
            when (auditState) {
                0 -> {
                    setTitleText("提交成功")
                    setButtonText("返回信息设置")
                    setDescText("请您耐心等待审核")
                    setResultImage(R.drawable.icon_audit_submit_successful)
                }
                -1 -> {
                    setTitleText("审核失败")
                    setButtonText("重新提交")
                    // The rejection reason is appended straight after the prefix, so a null reason
                    // shows as the text "null".
                    setDescText("失败原因：$reason")
                    setResultImage(R.drawable.icon_audit_failed)
                }
                1 -> {
                    setResultImage(R.drawable.icon_audit_submit_successful)
                    setTitleText("审核通过")
                    setDescText("")
                    setButtonText("查看照片")
                }
            }
        }
    }

    override fun getRequestParam(): String {
        return "2"
    }

    /**
     * A rejected item (-1) opens the submit form and finishes this screen. An approved item (1)
     * previews the first URL and leaves this screen open. With an empty list, tapping does
     * nothing. Every other state, including 0, just finishes.
     */
    override fun onResultItemClick(auditResult: AuditResultResponse.AuditResult) {
        if (auditResult.auditState == -1) {
            // 重新提交
            ActivityLauncher.startActivity(this, IntentRouter.createHealthCardSubmit(this))
            finish()
        } else if (auditResult.auditState == 1) {
            // 预览图片
            val images = auditResult.urls
            if (images.isNotEmpty()) {
                ActivityLauncher.startActivity(
                    this, IntentRouter.createSingleImagePreview(
                        this, images[0]
                    )
                )
            }
        } else {
            finish()
        }
    }
}
