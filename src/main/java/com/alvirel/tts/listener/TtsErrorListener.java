package com.alvirel.tts.listener;

import com.alvirel.tts.impl.TtsErrorCallback;

/** Engine errors of a TtsPlayer. */
public interface TtsErrorListener extends TtsErrorCallback {
}
