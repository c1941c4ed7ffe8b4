/*
 * Receives legacy preview frames and passes each one to two lists of FrameOutputs, using a
 * rotation fixed at construction. The one-shot list gets exactly one frame and is then dropped.
 * The continuous list gets every frame and keeps the callback alive by re-registering it after
 * each delivery.
 */
package com.dradevio.lib.camera1.module;

import android.hardware.Camera;

import com.dradevio.lib.camera1.module.output.FrameOutput;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameCallback implements Camera.PreviewCallback {
    int rotation = 0;
    //预览和快照模块
    List<FrameOutput> oneShotOutputs;
    List<FrameOutput> continuousOutputs;
    AtomicBoolean cancelled = new AtomicBoolean(false);

    public FrameCallback(int rotation) {
        this.rotation = rotation;
    }

    private boolean isCancelled() {
        return cancelled.get();
    }

    public void cancel() {
        cancelled.set(true);
    }

    public void setOneShotOutputs(List<FrameOutput> list) {
        this.oneShotOutputs = list;
    }

    public void setContinuousOutputs(List<FrameOutput> list) {
        this.continuousOutputs = list;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // One-shot outputs are served before continuous ones, and all of them get the same data
        // array.
        if (oneShotOutputs != null) {
            for (int i = 0; i < oneShotOutputs.size(); i++) {
                oneShotOutputs.get(i).onFrame(data, this.rotation);
            }
            oneShotOutputs = null;
        }
        if (continuousOutputs != null) {
            for (int i = 0; i < continuousOutputs.size(); i++) {
                this.continuousOutputs.get(i).onFrame(data, rotation);
            }
        }
        // With no continuous outputs the callback is not re-registered, so frames stop until the
        // next attach; a RuntimeException while re-registering is printed and also ends the loop.
        if (continuousOutputs != null) {
            if (continuousOutputs.size() > 0) {
                try {
                    camera.setOneShotPreviewCallback(this);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
