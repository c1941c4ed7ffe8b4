// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served here; its engine is native code): engine modes.
package com.baidu.tts.client;

public enum TtsMode { ONLINE, MIX }
