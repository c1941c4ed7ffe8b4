/*
 * Hosts the screen for confirming an order's goods money. onCreate builds a SureGoodsProcessor
 * from the orderId extra, restores its picture list from saved state and renders the Compose
 * Content from the processor's state. Photos chosen on another screen come back through
 * onActivityResult and are appended to the processor. onSaveInstanceState writes the pictures and
 * the entered amount into the bundle. The processor must exist before setContent and
 * startStatusQuery run, and its dismissAll is called when the activity is destroyed.
 */
package com.dradevio.sendgetbuy.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.sendgetbuy.process.SureGoodsProcessor
import com.dradevio.sendgetbuy.view.Content
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 确认货款金额
 */
@Route(path = "/sendgetbuy/sure_goods_money")
class SureGoodsMoneyActivity : BaseActivity() {

    companion object {
        const val REQUEST_PHOTO = 0x20
    }
    var processor: SureGoodsProcessor ? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
            // If the result carries no PhotoData list, the method returns early and nothing is
            // added.
            val paths = data!!.getStringArrayListExtra("PhotoData") ?: return
            processor?.addPictures(paths)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pictures = savedInstanceState?.getStringArrayList("pictures")
        // A missing orderId becomes an empty string, so the processor never receives null.
        val orderId = intent.getStringExtra("orderId")?:""
        processor = SureGoodsProcessor(this,orderId)
        pictures?.let {
            // Clearing first means the restored paths replace whatever the new processor started
            // with, so no path is added twice.
            processor!!.pictures.clear()
            processor!!.pictures.addAll(it)
        }
        setContent {
            Content(processor!!.pictures,processor!!.moneyLimit.value,processor!!.submitEnabled,processor)
        }
        processor?.startStatusQuery()
    }

    override fun onDestroy() {
        super.onDestroy()
        processor?.dismissAll()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The paths are copied into an ArrayList because putStringArrayList only accepts that
        // type.
        val list = ArrayList<String>()
        val pictures = processor?.pictures
        pictures?.forEach {
            list.add(it)
        }
        pictures?.let {
            outState.putStringArrayList("pictures",list)
        }
        val inputValue = processor?.goodsMoney?.value
        inputValue?. let {
            outState.putString("inputValue",it)
        }
    }

}
