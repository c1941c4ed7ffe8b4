// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served here; its engine is native code): the engine cannot load here and its licence check refuses, so initTts fails and every call answers
// with the error code ENGINE_UNAVAILABLE.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "PARAM_TTS_TEXT_MODEL_FILE";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "PARAM_TTS_SPEECH_MODEL_FILE";
    public static final String PARAM_MIX_MODE = "PARAM_MIX_MODE";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
    public static final String PARAM_SPEAKER = "PARAM_SPEAKER";
    public static final String PARAM_VOLUME = "PARAM_VOLUME";
    public static final String PARAM_SPEED = "PARAM_SPEED";
    public static final String PARAM_PITCH = "PARAM_PITCH";
    public static final int ENGINE_UNAVAILABLE = -1;
    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;

    private SpeechSynthesizer() {}

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {}

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener value) { listener = value; }

    public int setParam(String key, String value) { params.put(key, value); return 0; }

    public int setAppId(String appId) { return 0; }

    public int setApiKey(String apiKey, String secretKey) { return 0; }

    public AuthInfo auth(TtsMode mode) { return new AuthInfo(); }

    public int initTts(TtsMode mode) { return ENGINE_UNAVAILABLE; }

    public int speak(String text) { return ENGINE_UNAVAILABLE; }

    public int synthesize(String text) { return ENGINE_UNAVAILABLE; }

    public int pause() { return ENGINE_UNAVAILABLE; }

    public int resume() { return ENGINE_UNAVAILABLE; }

    public int stop() { return ENGINE_UNAVAILABLE; }

    public int release() { instance = null; return 0; }
}
