/*
 * Records microphone audio to a file as AMR narrowband through one reused MediaRecorder, with a
 * RecordTimer thread handling progress and the duration limits. start ends any current recording,
 * configures and starts the recorder, then starts the timer. stop halts the MediaRecorder and
 * finishes the timer, which sends the final event. The recording flag and the timer field are
 * guarded by this object's lock, because stop can run from the caller, the timer thread or the
 * recorder's info listener. Exceptions and start errors go to the callback directly; the timer's
 * events go through RecordHandler.
 */
package com.dradevio.record.v3;

import android.content.Context;
import android.media.MediaRecorder;

public class VoiceRecorder {
    Context context;
    private MediaRecorder mediaRecorder = null;
    private boolean recording = false;
    int maxDuration = 60000;// 最大录音时长，时间毫秒
    private int minDuration = 1000;// 最小录音时间，时间毫秒
    RecordCallback callback;
    RecordHandler handler;
    private RecordTimer timer;

    public VoiceRecorder(Context cont) {
        context = cont;
        handler = new RecordHandler();
    }

    /**
     * @return 音量大小 0-1
     */
    private synchronized float getVolumeLevel() {
        float level = 0;
        if (recording) {
            try {
                if (mediaRecorder != null) {
                    // getMaxAmplitude gives the peak since the previous call; dividing by 2000 and
                    // capping at 1 maps 1000 to 0.5 and 5000 to 1.
                    level = (float) mediaRecorder.getMaxAmplitude() / 2000;
                }
                level = level > 1 ? 1 : level;
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(e);
            }
        }
        return level;
    }

    private void prepareRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();

            MediaRecorder.OnInfoListener listener = new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    // The info event for a reached maximum duration ends the recording as a normal
                    // stop.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop(false);
                    }
                }
            };
            mediaRecorder.setOnInfoListener(listener);
        }
    }

    private synchronized void releaseRecorder() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(e);
            }
            // Cleared even if reset or release threw, so the next start builds a new
            // MediaRecorder.
            mediaRecorder = null;
        }
    }

    private void notifyError(Throwable error) {
        if (callback != null)
            callback.onException(error);
    }

    private void startTimer(String path) {
        timer = new RecordTimer(handler, maxDuration, minDuration, path);
        RecordTimer.RecordTimerListener listener = new RecordTimer.RecordTimerListener() {
            @Override
            public float getVolume() {
                return getVolumeLevel();
            }

            @Override
            public void stopRecord() {
                stop(false);
            }
        };
        timer.setListener(listener);
        timer.start();
    }

    private void stopTimer(boolean cancel) {
        RecordTimer t;
        // Taking and clearing the field under the lock means only one caller gets the timer, so
        // each timer is finished once.
        synchronized (this) {
            t = timer;
            timer = null;
        }
        if (t != null) {
            t.finish(cancel);
        }
    }

    public void cancel() {
        stop(false);
        // Releasing nulls the recorder, and the handler clear drops any messages still queued.
        releaseRecorder();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public int getMinDuration() {
        return minDuration;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void setMaxDuration(int duration) {
        maxDuration = duration;
    }

    public void setCallback(RecordCallback l) {
        callback = l;
        handler.setCallback(l);
    }

    public void setMinDuration(int duration) {
        minDuration = duration;
    }

    /**
     * 开始录音
     *
     * @param path 录音存放地址
     */
    public void start(String path) {
        handler.removeCallbacksAndMessages(null);
        stop(false);
        try {
            prepareRecorder();
            // Reset returns a reused recorder to its initial state; the setters then follow the
            // order MediaRecorder requires: source, format, encoder, output file, prepare.
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Set before the timer starts so its first volume poll reads the amplitude instead of
            // returning 0.
            recording = true;
            startTimer(path);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
            recording = false;
            if (callback != null)
                callback.onError("录音失败");
            // On any failure the recorder is released, so a later start begins with a fresh
            // instance.
            releaseRecorder();
        }
    }

    /**
     * 停止录音
     *
     * @param ignore true 表示丢弃此录音，
     *               false 回调事件录音结果
     */
    public void stop(boolean ignore) {
        synchronized (this) {
            if (recording) {
                recording = false;
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyError(e);
                    }
                }
            }
        }
        // Runs outside the lock even when nothing was recording, and passes ignore on as the
        // timer's cancel flag.
        stopTimer(ignore);
    }
}
