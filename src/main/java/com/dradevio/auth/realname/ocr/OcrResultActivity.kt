/*
 * Shows the name and ID number recognised by OCR and returns the user's choice to the caller. The
 * extras Name, IdCard and AuthType are read once at start. The next button returns RESULT_OK with
 * type 1 plus the name, ID number and authType. The retry button returns RESULT_OK with type 0,
 * and the back arrow returns RESULT_CANCELED.
 */
package com.dradevio.auth.realname.ocr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.auth.R
import com.dradevio.auth.v2.view.InforBottomBtnView
import com.dradevio.auth.v2.view.InforNameIdcardView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auth/ocr_result")
class OcrResultActivity : BaseActivity() {

    private var backImage: ImageView? = null
    private var nameIdcardView: InforNameIdcardView? = null
    private var bottomBtnView: InforBottomBtnView? = null
    private var name: String? = null
    private var idCard: String? = null
    /**
     * Stays 1 when the caller sends no AuthType.
     */
    private var authType = 1

    private fun cancelResult() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun returnVerifiedResult() {
        Intent().run {
            putExtra("type", 1)
            putExtra("name", name)
            // Output keys are lower-case "name" and "idNum", not the "Name" and "IdCard" keys read
            // on entry.
            putExtra("idNum", idCard)
            putExtra("authType", authType)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    private fun returnEditResult() {
        Intent().run {
            // Both buttons give RESULT_OK, so the caller must read type to tell confirm (1) from
            // edit again (0).
            putExtra("type", 0)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    private fun handleBottomButton(type: Int) {
        when (type) {
            InforBottomBtnView.tagNext -> returnVerifiedResult()
            // Other tags are ignored, and the screen stays open.
            InforBottomBtnView.tagAgain -> returnEditResult()
            else -> {}
        }
    }

    private fun initView() {
        backImage = findViewById(R.id.iv_back)
        backImage?.setOnClickListener { v: View? ->
            this.onClick(v!!)
        }
        nameIdcardView = findViewById(R.id.infor_name_idcard)
        bottomBtnView = findViewById(R.id.infor_bottom_btn)
        bottomBtnView?.setOnBottomBtnClick(object : InforBottomBtnView.OnBottomBtnClickListener {
            override fun onBottomBtnClick(tag: Int) = handleBottomButton(tag)
        })
        // Runs after the views are found because it writes into nameIdcardView; called earlier,
        // the null view would skip the display.
        readIntentExtras()
    }

    private fun readIntentExtras() {
        intent.run {
            name = getStringExtra("Name")
            idCard = getStringExtra("IdCard")
            authType = getIntExtra("AuthType", 1)
        }

        nameIdcardView?.run {
            setNameAndIdcard(name, idCard)
        }
    }

    fun onClick(v: View) {
        if (v === backImage) {
            cancelResult()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_info_confirm)
        initView()
    }
}
