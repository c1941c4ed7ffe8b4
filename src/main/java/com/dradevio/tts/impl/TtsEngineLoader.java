/*
 * Finds an installed TextToSpeech engine that can speak Chinese, running as a Runnable on a worker
 * thread. run tries each package from TtsEngineUtils.getInstalledEngines in order. For each one,
 * createEngineForPackage blocks on a CountDownLatch until the engine's asynchronous onInit fires
 * or five seconds pass. The outcome is stored in state and posted to a main-looper Handler, which
 * calls InitCallback.onReady or onFail on the main thread. cancel sets the cancelled flag,
 * releases the latch and drops pending posts so no result is delivered.
 */
package com.dradevio.tts.impl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TTS引擎加载者
 */
public class TtsEngineLoader implements Runnable {
    /**
     * 初始化之前，还未开始
     */
    public static final int STATE_BEFORE_INITIALIZED = 0;
    /**
     * 初始化成功
     */
    public static final int STATE_INITIALIZED_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int STATE_INITIALIZED_FAIL = 2;
    /**
     * 当前状态
     */
    int state = STATE_BEFORE_INITIALIZED;
    /**
     * 是否已经准备完毕
     */
    boolean ready = false;
    /**
     * 是否放弃
     */
    private boolean cancelled = false;

    /**
     * 主线程handler
     */
    Handler handler;
    /**
     * Counted down by onInit, by the finally block and by cancel; whichever comes first wakes the
     * waiting worker.
     */
    CountDownLatch initLatch;
    /**
     * Engine from the last successful run; it is shut down at the start of the next run or by
     * cancel.
     */
    TextToSpeech engine;
    Context context;
    InitCallback callback;

    public TtsEngineLoader(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the state constant posted by run; any value other than success
                // is reported as a failure.
                if (msg.what == STATE_INITIALIZED_SUCCESS) {
                    if (callback != null) {
                        callback.onReady(engine);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 尝试寻找可用的TTS引擎，成功的话创建对象并返回
     */
    private TextToSpeech tryEngines(Context context) {
        TextToSpeech t = null;
        try {
            List<String> installedEngines = TtsEngineUtils.getInstalledEngines(context);
            // Packages are tried in list order, default engine first, and the loop stops at the
            // first one that yields a usable engine; cancel is checked between attempts.
            if (installedEngines != null && installedEngines.size() > 0) {
                for (int i = 0; i < installedEngines.size(); i++) {
                    if (cancelled)
                        break;
                    t = createEngineForPackage(installedEngines.get(i));
                    if (t != null)
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return t;
    }

    /**
     * 初始化TTS引擎，必须在子线程中执行
     */
    private TextToSpeech createEngineForPackage(String pkgName) {
        TextToSpeech result = null;
        // ready is a field because onInit may run on another thread; it starts false, so a timeout
        // with no onInit counts as a failure.
        ready = false;// 记录是否初始化成功
        TextToSpeech.OnInitListener listener = new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ready = true;
                } else {
                    ready = false;
                }
                releaseLatch();
            }
        };
        // After cancel no new latch is made, so the await below is skipped and the method returns
        // without waiting.
        if (!cancelled)
            initLatch = new CountDownLatch(1);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                result = new TextToSpeech(context, listener, pkgName);
            } else {
                result = new TextToSpeech(context, listener);
                result.setEngineByPackageName(pkgName);
            }
            CountDownLatch latch = initLatch;
            // await returns after onInit counts down, after cancel releases the latch, or after
            // five seconds, whichever comes first.
            if (latch != null)
                latch.await(5, TimeUnit.SECONDS);// 因为它还是异步
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Clears the latch even if construction threw, so a later onInit or cancel finds
            // nothing to count down.
            releaseLatch();
        }
        if (ready) {
            int v = result.setLanguage(Locale.CHINA);
            // setLanguage returns a negative code when the locale's data is missing or
            // unsupported, and zero or more when it is available, so only non-negative results
            // keep the engine.
            if (v >= 0) {
                // 初始化成功，且可以使用中文
                Log.i("Finals", "可以使用中文");
            } else {
                ready = false;// 虽然初始化成功了，但是不能使用中文，那么标记为失败
                TtsEngineUtils.shutdownQuietly(result);
                result = null;
            }
        }
        // Covers both an init failure and a timeout: the engine is shut down and null is returned,
        // so the caller tries the next package.
        if (!ready) {
            TtsEngineUtils.shutdownQuietly(result);
            result = null;
        }
        return result;
    }

    private void releaseLatch() {
        // Copied to a local first because onInit, the worker and cancel may call this
        // concurrently; setting the field to null turns later calls into no-ops.
        CountDownLatch latch = initLatch;
        if (latch != null) {
            try {
                latch.countDown();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            initLatch = null;
        }
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * 废弃当前的初始化
     */
    public void cancel() {
        cancelled = true;
        // Together with cancelled, this keeps speakText from restarting the load.
        state = STATE_BEFORE_INITIALIZED;
        releaseLatch();
        // Removes any onReady or onFail message still queued on the main thread.
        handler.removeCallbacksAndMessages(null);
        TextToSpeech current = engine;
        if (current != null)
            TtsEngineUtils.shutdownQuietly(current);
    }

    public interface InitCallback {
        void onReady(TextToSpeech engine);

        void onFail();
    }

    public void setCallback(InitCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        // A new run clears an earlier cancel and shuts down the previous engine before searching
        // again.
        state = STATE_BEFORE_INITIALIZED;//开始
        cancelled = false;// 开始
        TextToSpeech current = engine;
        if (current != null)
            TtsEngineUtils.shutdownQuietly(current);
        engine = tryEngines(context);// 重新初始化
        // If cancel arrived during the search, the found engine is shut down and no callback is
        // posted.
        if (cancelled) {
            TtsEngineUtils.shutdownQuietly(engine);
            engine = null;
        } else if (engine == null) {
            state = STATE_INITIALIZED_FAIL;
            handler.sendEmptyMessage(STATE_INITIALIZED_FAIL);
        } else {
            state = STATE_INITIALIZED_SUCCESS;
            handler.sendEmptyMessage(STATE_INITIALIZED_SUCCESS);
        }
    }
}
