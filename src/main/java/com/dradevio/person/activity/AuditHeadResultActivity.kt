/*
 * Shows the review result of a profile-photo change on top of BaseAuditResultActivity, filling in
 * the image, title, description and button for each audit state and handling clicks on the result.
 * States 0 (submitted) and 1 (approved) let the user preview the first uploaded photo. Any other
 * state, -1 (rejected) included, reopens the change-head screen and closes this page.
 */
package com.dradevio.person.activity

import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseAuditResultActivity
import com.dradevio.net.driver.AuditResultResponse.AuditResult
import com.dradevio.person.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/person/audit_head_result")
/**
 * 修改头像的审核结果页面，提供查看照片或重新提交功能
 */
class AuditHeadResultActivity : BaseAuditResultActivity() {

    /**
     * 初始化页面数据，设置页面标题
     */
    private fun initData() {
        setBarTitle("修改头像")
    }

    /**
     * 处理结果项点击事件，根据状态跳转到查看照片或重新提交页面
     */
    override fun onResultItemClick(auditResult: AuditResult) {
        if (auditResult.auditState == 0 || auditResult.auditState == 1) {
            val list = auditResult.urls
            // An empty url list makes the click do nothing. Only the first url is previewed, even
            // when several are present.
            if (list.isNotEmpty()) {
                ActivityLauncher.startActivity(this, IntentRouter.createSingleImagePreview(this, list[0]))
            }
        } else {
            ActivityLauncher.startActivity(this, IntentRouter.createChangeHead(this))
            // Finishing takes this result page off the back stack, so leaving the change screen
            // does not return to the old rejected result.
            finish()
        }
    }

    /**
     * 页面创建时初始化数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /**
     * 绑定结果项数据，根据审核状态设置不同的UI样式
     * 状态：0-提交成功，-1-审核失败，1-审核通过
     */
    override fun bindResultItem(auditResult: AuditResult) {
        // A state other than 0, -1 or 1 matches no branch, and this method leaves the views
        // unchanged.
        when (auditResult.auditState) {
            0 -> {
                setResultImage(R.drawable.icon_audit_submit_successful)
                setTitleText("提交成功")
                setDescText("请您耐心等待审核")
                setButtonText("查看照片")
            }
            -1 -> {
                setResultImage(R.drawable.icon_audit_failed)
                setTitleText("审核失败")
                setDescText("失败原因：" + auditResult.reason)
                setButtonText("重新提交")
            }
            1 -> {
                setResultImage(R.drawable.icon_audit_submit_successful)
                setTitleText("审核通过")
                setDescText("")
                setButtonText("查看照片")
            }
        }
    }

    /**
     * 固定返回"1"
     */
    override fun getRequestParam(): String {
        return "1"
    }
}
