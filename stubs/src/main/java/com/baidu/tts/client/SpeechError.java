// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served here; its engine is native code): an engine error.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
