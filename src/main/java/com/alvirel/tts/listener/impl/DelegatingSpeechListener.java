/*
 * Forwards speech and error events to one replaceable TtsBinderServiceListener, passing the sid on
 * only for speech marks, where it becomes the utterance argument. Each handler reads the field
 * once into a local, so a clearCallback between the null check and the call cannot cause a null
 * dereference. Each handler also catches and prints any exception the listener throws, so the
 * exception never reaches the code that raised the event.
 */
package com.alvirel.tts.listener.impl;

import com.alvirel.tts.TtsBinderServiceListener;
import com.alvirel.tts.impl.TtsErrorCallback;
import com.alvirel.tts.impl.TtsSpeechListener;

public class DelegatingSpeechListener implements TtsSpeechListener, TtsErrorCallback {

	/**
	 * Null means every event is silently dropped; setCallback and clearCallback may swap it at any
	 * time.
	 */
	private TtsBinderServiceListener callback;

	@Override
	public void onError(String sid, int displayErrorMessageId, String message) {
		TtsBinderServiceListener listener = callback;
		if (listener != null) {
			try {
				listener.onError(displayErrorMessageId, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void clearCallback() {
		callback = null;
	}
	
	public void setCallback(TtsBinderServiceListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSpeechMark(String sid) {
		TtsBinderServiceListener listener = callback;
		if (listener != null) {
			try {
				listener.onUtterance(sid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSpeechFinish(String sid) {
		TtsBinderServiceListener listener = callback;
		if (listener != null) {
			try {
				listener.onFinish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSpeechProgressChanged(String sid, int percent) {
		TtsBinderServiceListener listener = callback;
		if (listener != null) {
			try {
				listener.onProgress(percent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSpeechStart(String sid) {
		TtsBinderServiceListener listener = callback;
		if (listener != null) {
			try {
				listener.onStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
