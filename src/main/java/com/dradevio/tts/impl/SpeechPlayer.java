/*
 * Plays text aloud through an Android TextToSpeech engine that TtsEngineLoader finds and prepares
 * on a background thread. A caller constructs it, optionally sets a PlaybackListener, then calls
 * startInit. Text passed to speak before the engine is ready is held in pendingText and spoken
 * when the loader's onReady arrives on the main thread. Engine progress events are relayed to the
 * PlaybackListener, and the stopped flag decides whether a finished utterance is reported as a
 * stop or a finish. A failed speak or a failed load triggers another startInit, and release
 * cancels the loader.
 */
package com.dradevio.tts.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一个简单的支持中文的语音播报器
 */
public class SpeechPlayer {
    /**
     * 监听器
     */
    PlaybackListener listener;
    /**
     * 上下文
     */
    Context context;
    /**
     * TTS
     */
    TextToSpeech tts;
    /**
     * Loader that supplies tts through its callback; its load state is also checked by speakText
     * before it retries.
     */
    TtsEngineLoader initializer;

    /**
     * 将要进行播放的
     */
    CharSequence pendingText;
    /**
     * 是否手动停止
     */
    AtomicBoolean stopped = new AtomicBoolean(false);

    public SpeechPlayer(Context context) {
        this.context = context;
        this.initializer = new TtsEngineLoader(this.context);
        TtsEngineLoader.InitCallback callback = new TtsEngineLoader.InitCallback() {
            @Override
            public void onReady(TextToSpeech engine) {
                // Runs on the main thread, because the loader delivers its result through a
                // main-looper handler.
                tts = engine;
                // The progress listener is attached before speaking so that the first utterance's
                // events reach the PlaybackListener.
                attachListener(tts);
                if (!TextUtils.isEmpty(pendingText)) {
                    // tryInit is false here, so a speak error right after a load does not
                    // immediately start another load.
                    speakText(pendingText, false);
                }
            }

            // A failed load leaves tts null; the next speak call sees the loader's failed state
            // and retries.
            @Override
            public void onFail() {

            }
        };
        this.initializer.setCallback(callback);
    }

    /**
     * Routes engine events to the current PlaybackListener, read when each event fires, so a
     * listener set later still receives them.
     */
    private void attachListener(TextToSpeech engine) {
        if (engine == null) {
            return;
        }
        // UtteranceProgressListener is used from API 15 on; older releases only offer a completion
        // callback, so they get finish or stop events but no start or error events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onDone(String utteranceId) {
                    if (listener != null) {
                        // stopSpeaking sets this flag before stopping the engine, so the
                        // completion that follows is reported as onStop; speakText clears it
                        // again.
                        if (stopped.get()) {
                            listener.onStop();
                        } else {
                            listener.onFinish();
                        }
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    if (listener != null) {
                        // This single-argument variant carries no error code, so 0 is passed.
                        listener.onError2(0);
                    }
                }

                @Override
                public void onError(String utteranceId, int errorCode) {
                    if (listener != null) {
                        listener.onError2(errorCode);
                    }
                    super.onError(utteranceId, errorCode);
                }
            });
        } else {
            engine.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    if (stopped.get()) {
                        listener.onStop();
                    } else {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Runs the loader on AsyncTask's shared thread pool, because loading blocks on engine
     * initialisation for up to five seconds per package.
     */
    public void startInit() {
        if (initializer != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(initializer);
        }
    }

    /**
     * 正在播报中
     */
    public boolean isSpeaking() {
        if (tts != null) {
            try {
                return tts.isSpeaking();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reports false when no engine is loaded yet or when the engine call throws.
        return false;
    }

    /**
     * 对象即将销毁，释放资源
     */
    public void release() {
        // Clearing the pending text keeps a late onReady from speaking it; cancel also drops
        // queued loader results and shuts down the loader's engine.
        pendingText = "";
        if (initializer != null) {
            initializer.cancel();
        }
    }

    /**
     * 设置播报监听器
     */
    public void setListener(PlaybackListener l) {
        this.listener = l;
    }

    /**
     * 将文本转换为语音播报并排队
     */
    public void speak(CharSequence text) {
        speakText(text, true);
    }

    /**
     * 播报文本，播报失败或引擎初始化失败时可重新初始化引擎
     *
     * @param text 要朗读的内容
     */
    public void speakText(CharSequence text, boolean tryInit) {
        // Stored even when the engine is ready, so a reload started by a failed speak replays this
        // text from onReady; only the latest text is kept.
        pendingText = text;
        if (tts != null) {
            try {
                stopped.set(false);// 清空停止标记
                int v;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5 Lollipop
                    // QUEUE_ADD appends behind any utterance still playing rather than
                    // interrupting it; every call uses the same utterance ID.
                    v = tts.speak(text, TextToSpeech.QUEUE_ADD, null, "1");
                } else {
                    v = tts.speak(text.toString(), TextToSpeech.QUEUE_ADD, null);
                }
                // TextToSpeech.ERROR means the request was not queued; only then is a reload
                // started.
                if (v == TextToSpeech.ERROR && tryInit) {// 失败了
                    startInit();// 重新启动初始化引擎
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {// 如果失败了，尝试重新初始化
            if (tryInit && initializer != null) {
                // A load still in progress is left alone, since its onReady will speak
                // pendingText; after a cancel no reload is started.
                if (initializer.state == TtsEngineLoader.STATE_INITIALIZED_FAIL && !initializer.isCancelled()) {
                    startInit();// 重新启动初始化引擎
                }
            }
        }
    }

    /**
     * 停止播放语音
     */
    public void stopSpeaking() {
        // Clearing pendingText keeps a later onReady from speaking text the caller has stopped.
        pendingText = "";
        if (tts != null) {
            stopped.set(true);// 手动停止的
            try {
                tts.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 语音播放事件监听
     */
    public interface PlaybackListener {
        /**
         * 出错了
         *
         * @param errorCode 错误代号
         */
        void onError2(int errorCode);

        /**
         * 播放完毕
         */
        void onFinish();

        /**
         * 开始播放
         */
        void onStart();

        /**
         * 手动停止
         */
        void onStop();
    }
}
