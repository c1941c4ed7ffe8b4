// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served here; its engine is native code): the licence check's answer; here it always refuses.
package com.baidu.tts.auth;

public class AuthInfo {
    public boolean isSuccess() { return false; }
}
