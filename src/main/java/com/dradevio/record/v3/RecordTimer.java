/*
 * Runs alongside a recording. Roughly every 100 ms it polls the listener for volume and sends
 * volume, elapsed time and the maximum to the RecordHandler. When elapsed time passes maxDuration,
 * the loop ends and asks the listener to stop recording. finish ends the loop and picks the single
 * final event.
 */
package com.dradevio.record.v3;

import android.os.SystemClock;

public class RecordTimer extends Thread {
    RecordTimerListener listener;
    RecordHandler handler;
    long maxDuration = 0;//最大录音时长
    long minDuration = 0;//最小录音时长
    String path = null;//录音路径
    long startTime = 0;
    boolean running = true;

    public RecordTimer(RecordHandler h, long mx,
                       long min, String p) {
        handler = h;
        maxDuration = mx;
        minDuration = min;
        this.path = p;
        startTime = SystemClock.elapsedRealtime();
    }

    private boolean isTooShort() {
        return SystemClock.elapsedRealtime() - startTime < minDuration;
    }

    public void setListener(RecordTimerListener l) {
        listener = l;
    }

    /**
     * @param cancel true  放弃录音
     *               false 表示上一层主动停止录音
     */
    public void finish(boolean cancel) {
        running = false;
        // The interrupt wakes the sleep, so the loop sees running as false without waiting out the
        // 100 ms.
        interrupt();
        // Cancel takes precedence over the duration check. With cancel false and minDuration 1000,
        // 600 ms elapsed sends too-short, while 1500 ms sends stop with 1500 and the path.
        if (isTooShort() && !cancel) {
            handler.sendTooShort();
        } else if (cancel) {
            handler.sendCancel();
        } else {
            handler.sendStop(SystemClock.elapsedRealtime() - startTime, path);
        }
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            float v = 0;
            if (listener != null) {
                v = listener.getVolume();
            }

            if (handler != null) {
                handler.sendProgress(v, SystemClock.elapsedRealtime() - startTime, maxDuration);
            }

            if (!running)
                break;
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!running)
                break;
            if (SystemClock.elapsedRealtime() - startTime > maxDuration) {
                if (running) {
                    // Cleared before stopRecord so the loop exits, even though the listener's stop
                    // in VoiceRecorder leads back to finish on this same thread.
                    running = false;
                    if (listener != null) {
                        listener.stopRecord();
                    }
                }
            }
        }

    }

    public interface RecordTimerListener {
        float getVolume();

        void stopRecord();
    }

}
