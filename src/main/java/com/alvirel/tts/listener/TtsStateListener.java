package com.alvirel.tts.listener;

import com.alvirel.tts.impl.TtsSpeechListener;

/** Playback state of a TtsPlayer. */
public interface TtsStateListener extends TtsSpeechListener {
}
