/*
 * Runs the start-work appeal screen, which reads the timeLimit and sceneType extras and hands the
 * photo, upload and submit work to a ComplaintPhotoHelper. The screen reacts to the helper through
 * three callbacks: a taken photo refreshes the image area, a submit result sets the activity
 * result and closes, and submit data refreshes the image and rule text. sceneType decides between
 * the online and login variants, which differ in the app bar title and in whether the commit
 * button counts down first. In onCreate the callbacks are registered before the helper restores
 * state or requests an upload key.
 */
package com.milanix.beltanex.worker.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.TimeChronometer
import finals.AppBar
import finals.view.VerifyChronometer
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 开工申诉页面
 */
@Route(path = "/worker/start_work_appeal")
class StartWorkAppealActivity : BaseActivity() {

    private lateinit var mAppBar: AppBar
    private lateinit var mTvTitle: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mIvAppealImg: ImageView
    private lateinit var mLlAppealImgRule: LinearLayout
    private lateinit var mTvTextRule: TextView
    private lateinit var mBtCommit: VerifyChronometer

    /**
     * Both values come from the intent; timeLimit feeds the remaining-time calculation and
     * submission, and sceneType selects the online or login flow.
     */
    private var timeLimit: String = ""
    private var sceneType: String = ""

    private lateinit var process: ComplaintPhotoHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_work_appeal)
        // getStringExtra returns null for a missing extra, and toString() on that null yields the
        // text "null" rather than an empty string.
        timeLimit = intent.getStringExtra("timeLimit").toString()
        sceneType = intent.getStringExtra("sceneType").toString()

        process = ComplaintPhotoHelper(this)
        initCallbacks()
        process.onRestoreState(savedInstanceState)
        initViews()
        setListener()
        updateCommitButton(timeLimit)

        process.requestUploadKey(sceneType)
    }

    /**
     * A countdown runs only for an online scene whose remaining time is positive; for example,
     * 45500 ms left gives 45 seconds through integer division. In every other case the button
     * shows the submit label at once, which is the same label the chronometer's onFinish sets
     * later.
     */
    private fun updateCommitButton(timeLimit: String){
        if (process.isOnlineScene(sceneType)) {
            val remaining = process.getRemainingMillis(timeLimit)
            if (remaining > 0) {
                mBtCommit.startCountdown((remaining / 1000).toInt())
                mBtCommit.setEnabled(true)
            } else {
                mBtCommit.setText("确认并提交申诉")
            }
        } else {
            mBtCommit.setText("确认并提交申诉")
        }
    }

    private fun initViews() {
        mAppBar = findViewById(R.id.app_bar)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDesc = findViewById(R.id.tv_desc)
        mIvAppealImg = findViewById(R.id.iv_appeal_img)
        mLlAppealImgRule = findViewById(R.id.ll_appeal_img_rule)
        mTvTextRule = findViewById(R.id.tv_text_rule)
        mBtCommit = findViewById(R.id.bt_commit)
        // The title depends on sceneType, so initViews must run after sceneType is read from the
        // intent.
        if (process.isOnlineScene(sceneType)) {
            mAppBar.setTitle("上线申诉")
        } else {
            mAppBar.setTitle("登录申诉")
        }
    }

    private fun setListener() {
        // Only header view id 0 closes the screen; other ids are ignored.
        mAppBar.setOnHeadViewClickListener { id: Int, _: View? ->
            if (id == 0) {
                finish()
            }
        }
        mIvAppealImg.setOnClickListener {
            process.takePhoto()
        }
        mBtCommit.setOnClickListener {
            process.submit(timeLimit, sceneType)
        }

        mBtCommit.setOnTimeChronometerListener(object : TimeChronometer.OnTimeChronometerListener {
            override fun onTick(time: Long) {}
            // When the countdown ends, the button gets the same submit label used when no
            // countdown is needed.
            override fun onFinish() {
                mBtCommit.setText("确认并提交申诉")
            }
        })
    }

    /**
     * Each callback forwards helper events to view updates; the result callback always finishes
     * the screen, returning RESULT_OK on success and RESULT_CANCELED otherwise.
     */
    private fun initCallbacks(){
        process.setCallbacks(
            takePhotoCallBack = { url ->
                showImage(url)
            },
            resultCallback = { success ->
                setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                finish()
            },
            submitCallback = { hasText, url, text ->
                showImage(url)
                if (hasText) {
                    // Rule text is replaced only when the helper reports that text exists;
                    // otherwise the previous text stays.
                    setTextRule(text)
                }
            }
        )
    }

    /**
     * A null or blank url resets the screen to its prompt state with the rule panel and default
     * placeholder image. Any other url hides the rule panel, shows the description and loads the
     * url into the image view.
     */
    private fun showImage(url: String?) {
        if (url.isNullOrBlank()) {
            mTvTitle.text = "请拍照上传本人照片进行申诉"
            mTvDesc.visibility = View.GONE
            mLlAppealImgRule.visibility = View.VISIBLE
            mIvAppealImg.setImageResource(R.drawable.img_appeal_default)
        } else {
            mTvTitle.text = "请确认认证照片是本人"
            mTvDesc.text = "若非本人接单将自行承担责任"
            mTvDesc.visibility = View.VISIBLE
            mLlAppealImgRule.visibility = View.GONE
            ImageLoader.with(this).load(mIvAppealImg, url)
        }
    }

    private fun setTextRule(rule: String) {
        mTvTextRule.text = rule
    }

    companion object {
        const val REQUEST_CODE = 7
    }
}
