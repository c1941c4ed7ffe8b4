/*
 * Drives a TtsEngine through a TtsThread message queue. The public control methods post numbered
 * messages, and the thread's callback hands each one back to dispatch, which maps it to an engine
 * call. dispatch and release share the instance lock, so a release never overlaps a dispatched
 * engine call. After release clears engine and messageQueue, later messages and calls do nothing.
 * The listener setters and isSpeaking bypass the queue and use the engine directly.
 */
package com.alvirel.tts;

import android.content.Context;
import android.util.Log;

import com.alvirel.tts.impl.TtsEngine;
import com.alvirel.tts.listener.TtsErrorListener;
import com.alvirel.tts.listener.TtsStateListener;

public class TtsPlayer {
    //消息控制变量
    private static final int MSG_SPEAK = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_ENQUEUE = 3;
    private static final int MSG_STOP = 4;
    private static final int MSG_FLUSH = 5;
    //TTS控制核心类
    private TtsEngine engine;
    //消息控制线程
    private TtsThread messageQueue;

    /**
     * Code 0 has no constant here and runs engine.init. MSG_PAUSE and MSG_STOP both call
     * engine.stop, MSG_FLUSH calls engine.resume, and MSG_ENQUEUE calls engine.synthesize rather
     * than speak. Text messages are converted with toString and skipped when null.
     */
    private synchronized void dispatch(int what, Object obj) {
        if (what == 0) {//初始化
            if (engine != null) {
                engine.init();
            }
        } else if (what == MSG_SPEAK) {//播报
            if (obj != null && engine != null) {
                engine.speak(obj.toString());
            }
        } else if (what == MSG_PAUSE) {//暂停
            if (engine != null) {
                engine.stop();
            }
        } else if (what == MSG_ENQUEUE) {//入队
            if (obj != null && engine != null) {
                engine.synthesize(obj.toString());
            }
        } else if (what == MSG_STOP) {//停止
            if (engine != null) {
                engine.stop();
            }
        } else if (what == MSG_FLUSH) {//刷新
            if (engine != null) {
                engine.resume();
            }
        }
    }


    public TtsPlayer(Context context) {
        engine = new TtsEngine(context);
        messageQueue = new TtsThread();
        // The queue thread starts here, so messages can be posted as soon as the constructor
        // returns.
        messageQueue.startWithCallback((what, obj) -> dispatch(what, obj));
    }


    //判断当前的引擎是否被释放
    public boolean isReleased() {
        return engine == null;
    }

    //播放器是否在播放
    public boolean isSpeaking() {
        // Reads engine state immediately, so it does not reflect speak requests still waiting in
        // the queue.
        return engine != null && engine.isSpeaking();
    }


    /**
     * 停止
     */
    public void stop() {
        if (messageQueue != null) {
            messageQueue.postEmptyMessage(MSG_STOP);
        }
    }

    /**
     * 释放辅助类
     */
    public synchronized void release() {
        if (engine != null) {
            engine.release();
            // Once engine is null, any message the thread still delivers falls through the null
            // checks in dispatch.
            engine = null;
        }
        if (messageQueue != null) {
            messageQueue.stopThread();
            messageQueue = null;
        }
    }

    /**
     * 冲洗播放器
     */
    public void flush() {
        if (messageQueue != null) {
            messageQueue.postEmptyMessage(MSG_FLUSH);
        }
    }

    /**
     * 设置状态回调
     */
    public void setStateListener(TtsStateListener listener) {
        if (engine != null) {
            engine.setSpeechListener(listener);
        }

    }

    /**
     * 设置错误回调
     */
    public void setErrorListener(TtsErrorListener listener) {
        if (engine != null) {
            engine.setErrorListener(listener);
        }
    }

    /**
     * 播报
     */
    public void speak(String msg) {
        if (messageQueue != null) {
            messageQueue.postMessage(MSG_SPEAK, msg);
        } else {
            // After release, speak logs an error, while the other control methods ignore the call
            // silently.
            Log.e("TtsPlayer", "资源已经释放");
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (messageQueue != null) {
            messageQueue.postEmptyMessage(MSG_PAUSE);
        }
    }


    /**
     * 队列顺序播报
     */
    public void enqueue(String msg) {
        if (messageQueue != null) {
            messageQueue.postMessage(MSG_ENQUEUE, msg);
        }
    }
}
