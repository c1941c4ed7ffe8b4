/*
 * Base activity for the app's screens. Before `super.onCreate`, on API levels above P, it sets the
 * local night mode from the stored theme choice. After `super.onCreate` it fetches the application
 * object and paints the status bar. Pause and resume forward to analytics through overridable
 * hooks. A `ScreenshotHandler` is created on the first screenshot callback, reused after that, and
 * released and cleared in `onDestroy`.
 */
package com.milanix.beltanex.worker.activity

import analytics.umeng.UmengAnalytics
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.milanix.beltanex.worker.acom.AppThemeStore
import com.milanix.beltanex.worker.shot.ScreenshotCallback
import com.milanix.beltanex.worker.shot.ScreenshotHandler
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.R
import com.dradevio.system.app.UuApplication
import com.dradevio.utils.StatusBarUtils

/**
 * Activity基类
 */
open class BaseActivity : AppCompatActivity(), ScreenshotCallback {

    /**
     * Kotlin and Java would otherwise both generate `getUuApplication()` for this property and the
     * open function below, so the property getter is renamed on the JVM.
     */
    @get:JvmName("uuApplication")
    protected lateinit var uuApplication: UuApplication

    /**
     * Throws `UninitializedPropertyAccessException` if called before `onCreate` assigns the
     * lateinit field.
     */
    open fun getUuApplication(): UuApplication = uuApplication

    protected var shotHelper: ScreenshotHandler? = null

    override fun onPhotoSelected(uri: Uri?) {
        // The handler is built once and reused for later callbacks; the uri is passed on as given,
        // even when null.
        if (shotHelper == null) {
            shotHelper = ScreenshotHandler(this)
        }
        shotHelper?.onScreenshot(uri)
    }

    /**
     * 隐藏键盘
     */
    protected fun hideSoftInput() {
        val view = window.peekDecorView()
        // `peekDecorView` does not create the decor view, so this returns early if no view exists
        // yet or the view is not attached to a window.
        if (view != null && view.windowToken != null) {
            val softManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            softManager.hideSoftInputFromWindow(
                view
                    .windowToken, 0
            )
        }
    }

    protected open fun pauseTracking() {
        UmengAnalytics.onPause(this)
    }

    protected open fun resumeTracking() {
        UmengAnalytics.onResume(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is set before `super.onCreate` so the delegate applies it when the
        // activity is created; on P and below the default mode is left alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Throws `NullPointerException` if `create` returns null.
            val themeStore = AppThemeStore.create(this)!!
            // 2: 跟随系统, 1: 深色, 其他: 浅色
            when (themeStore.getTheme()) {
                2 -> {
                    // In follow-system mode the system dark state is read once, at creation.
                    if (AppUtils.isDarkMode(applicationContext)) {
                        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
                    } else {
                        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                    }
                }
                1 -> {
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
                }
                else -> {
                    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
                }
            }
        }
        super.onCreate(savedInstanceState)
        // uuApplication is lateinit and set only here. Subclasses must not read it before calling
        // super.onCreate.
        uuApplication = AppUtils.getBaseApplication(this)
        // This runs after the application is set, so overrides may use `uuApplication`.
        setStatusBarColor()
    }

    /**
     * 设置状态栏颜色
     */
    protected open fun setStatusBarColor() {
        StatusBarUtils.setColor(
            this,
            ColorUtil.getColor(this, R.color.bg_Line_F2F2F2)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared after release so a later `onPhotoSelected` builds a fresh handler
        // instead of reusing a released one.
        shotHelper?.let {
            it.release()
            shotHelper = null
        }
    }

    override fun onPause() {
        super.onPause()
        pauseTracking()
    }

    override fun onResume() {
        super.onResume()
        resumeTracking()
    }
}
