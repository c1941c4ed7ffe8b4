// Stand-in for the Baidu TTS SDK (com.baidu.tts, not served here; its engine is native code): the SDK's log switch.
package com.baidu.tts.chainofresponsibility.logger;

public final class LoggerProxy {
    private static boolean printable;

    private LoggerProxy() {}

    public static void printable(boolean value) { printable = value; }
}
