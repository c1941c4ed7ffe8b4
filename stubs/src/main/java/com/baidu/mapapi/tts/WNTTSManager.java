// Stand-in for Baidu walk/ride navigation's TTS manager (com.baidu.mapapi.tts, not served here): keeps the outer
// TTS players the app registers; the navigation engine that would call them does not run here.
package com.baidu.mapapi.tts;

import java.util.ArrayList;
import java.util.List;

public class WNTTSManager {
    public interface IWNOuterTTSPlayerCallback {
        int getTTSState();

        int playTTSText(String text, int mode, int priority);
    }

    private static WNTTSManager instance;
    private final List<IWNOuterTTSPlayerCallback> players = new ArrayList<>();

    public static synchronized WNTTSManager getInstance() {
        if (instance == null) instance = new WNTTSManager();
        return instance;
    }

    public void initTTS(IWNOuterTTSPlayerCallback callback) {
        if (callback != null && !players.contains(callback)) players.add(callback);
    }

    public void removeOutTTSPlayerListener(IWNOuterTTSPlayerCallback callback) { players.remove(callback); }
}
