/*
 * Events an engine raises; SdkTtsEngine fires only onStart, onFinish and onError, each receiving
 * the engine.
 */
package com.dradevio.tts;

public interface TtsListener {
    void onStart(BaseTtsEngine baiduTts);
    void onFinish(BaseTtsEngine baiduTts);
    void onProgress(BaseTtsEngine baiduTts, int progress);
    void onError(BaseTtsEngine baiduTts, TtsError error);
    void onCancel(BaseTtsEngine baiduTts);
    void onPause(BaseTtsEngine baiduTts);
    void onResume(BaseTtsEngine baiduTts);
}
