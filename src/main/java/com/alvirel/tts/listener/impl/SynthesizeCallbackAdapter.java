/*
 * Routes synthesis events into a WavRecorder: start calls open, each arriving chunk is written as
 * a whole array, and finish calls finish. If the recorder is null, every event is ignored.
 */
package com.alvirel.tts.listener.impl;

import com.alvirel.tts.impl.WavRecorder;
import com.alvirel.tts.impl.TtsSynthesizeListener;

public class SynthesizeCallbackAdapter implements TtsSynthesizeListener {

    /**
     * Package-private and not final; each handler copies it to a local before the null check.
     */
    WavRecorder delegate;

    public SynthesizeCallbackAdapter(WavRecorder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSynthesizeStart(String s) {
        WavRecorder delegate = this.delegate;
        if (delegate != null) {
            delegate.open();
        }
    }

	@Override
	public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        WavRecorder delegate = this.delegate;
        if (delegate != null) {
            delegate.write(bytes);
        }
	}

	@Override
	public void onSynthesizeFinish(String s) {
        WavRecorder delegate = this.delegate;
        if (delegate != null) {
            delegate.finish();
        }
	}

}
