/*
 * Turns press-and-hold touches on a view into a voice recording shown with a tips dialog. A down
 * event starts the VoiceRecorder. Moving shows dialog state 1 or 0 depending on vertical distance
 * from the press point, and release either cancels or stops. The controller registers itself as
 * the recorder's RecordCallback, updates or closes the dialog on each event, then forwards the
 * event to an optional outer callback. Subclasses decide whether recording is enabled and what a
 * disabled press does.
 */
package com.dradevio.record.v3;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dradevio.record.v3.ui.SpeechTipsDialog;

public abstract class VoiceRecordController implements View.OnTouchListener,RecordCallback {

    private VoiceRecorder recorder;
    protected Context context;
    private String path;
    SpeechTipsDialog dialog;
    RecordCallback callback;
    /**
     * Y position of the down event, used as the reference for the 200-pixel cancel distance.
     */
    float startY = 0;

    private void logDebug(String s){
        Log.e("Finals", s);
    }

    private void startRecording() {
        if (recorder != null) {
            recorder.start(path);
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop(false);
        }
    }

    private void cancelRecording() {
        if (recorder != null)
            recorder.stop(true);
    }

    private void showDialog() {
        // Any earlier dialog is closed first so only one stays on screen.
        dismissDialog();
        dialog = new SpeechTipsDialog(context);
        dialog.showStatus(0);
        dialog.show();
    }

    private void updateDialogVolume(int volume) {
        if (dialog != null)
            dialog.setPercent(volume);
    }

    @Override
    public void onException(Throwable throwable) {
        if (callback != null) {
            callback.onException(throwable);
        }
    }

    @Override
    public void onStart() {
        logDebug("录音开始");
        showDialog();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onProgress(float volume, long dur, long max) {
        String msg = "录音进度更新" + dur;
        logDebug(msg);
        // Volume from 0 to 1 becomes a whole percent; for example, 0.374 gives 37.
        int vol = (int) (volume * 100);
        updateDialogVolume(vol);
        if (callback != null) {
            callback.onProgress(volume, dur, max);
        }
    }

    @Override
    public void onTooShort() {
        logDebug("录音内容过短");
        // The dialog stays up showing state 2 instead of being dismissed.
        setDialogState(2);
        if (callback != null) {
            callback.onTooShort();
        }
    }

    @Override
    public void onStop(long duration, String path) {
        logDebug("录音结束");
        dismissDialog();
        if (callback != null) {
            callback.onStop(duration, path);
        }
    }

    @Override
    public void onCancel() {
        logDebug("录音取消了");
        dismissDialog();
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onError(String errMsg) {
        logDebug("录音异常");
        dismissDialog();
        if (callback != null) {
            callback.onError(errMsg);
        }
    }

    /**
     * 按钮未启用时，OnTouch事件回调
     */
    protected abstract void onPressDisabled();

    /**
     * @return 按钮是否响应操作
     */
    protected abstract boolean isRecordEnabled();

    public void setPath(String p) {
        path = p;
    }

    public void setMaxDuration(int dur) {
        if (recorder != null)
            recorder.setMaxDuration(dur);
    }

    public void setCallback(RecordCallback l) {
        callback = l;
    }

    /**
     * VoiceRecorder.cancel stops with ignore false, so an active recording still reports stop or
     * too-short before the recorder is released.
     */
    public void release() {
        if (recorder != null)
            recorder.cancel();
        dismissDialog();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        if (!isRecordEnabled()) {
            // Returning false on a disabled down event leaves it to the view's own handling; every
            // other disabled event is consumed.
            if (motion.getAction() == MotionEvent.ACTION_DOWN) {
                onPressDisabled();
                return false;
            }
            return true;
        } else {
            switch (motion.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setSelected(true);
                    startY = motion.getY();
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setSelected(false);
                    // 上滑超过 200 像素时放弃录音
                    if (Math.abs(motion.getY() - startY) > 200) {
                        cancelRecording();
                    } else {
                        stopRecording();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(motion.getY() - startY) > 200) {
                        setDialogState(1);
                    } else {
                        setDialogState(0);
                    }
                    break;
            }
            return true;
        }
    }

    protected void setDialogState(int state) {
        if (dialog != null)
            dialog.showStatus(state);
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The recorder is created here, so the recorder null checks above pass for every instance;
     * setCallback also hands this controller to the recorder's handler.
     */
    public VoiceRecordController(Context cont) {
        context = cont;
        recorder = new VoiceRecorder(context);
        recorder.setCallback(this);
    }
}
