/*
 * Wraps the SpeechSynthesizer singleton. init makes sure both model files exist in app storage,
 * copying them from assets when missing or empty. It then configures the synthesizer with those
 * paths, the credentials and voice parameters, and initializes it in MIX mode; if that first
 * attempt fails, it authorizes and retries once. speak, synthesize, pause, resume and stop act
 * only once initialized is true, and speak and synthesize call init lazily. All events pass
 * through one SpeechEventDispatcher, whose speaking flag lets speak stop current playback first.
 */
package com.alvirel.tts.impl;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.alvirel.tts.listener.impl.SynthesizeCallbackAdapter;

import java.io.File;

public class TtsEngine {
    private Context context;
    private AssetCopier modelCopier;
    private SpeechEventDispatcher listenerDispatcher;
    private SpeechSynthesizer synthesizer;
    private TtsErrorCallback errorListener;
    boolean initialized = false;

    public TtsEngine(Context context) {
        this.context = context;
        listenerDispatcher = new SpeechEventDispatcher();
    }


    /**
     * Maps any exception from initTts to -1, so callers only need to compare the result with 0 for
     * success.
     */
    private int initSdk(TtsMode modeType) {
        int i = -1;
        try {
            i = synthesizer.initTts(modeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Reports with a null utterance id and code -1, carrying only the exception message.
     */
    private void notifyError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(null, -1, e.getMessage());
        }
    }

    /**
     * Once it succeeds, later calls return true at once. Copy results are ignored; the exists
     * check below decides instead, which works because AssetCopier creates the target only on a
     * complete copy. Listener, model paths, credentials and mix mode are set only when the
     * synthesizer is first obtained, while speaker, volume, speed and pitch are set on every
     * attempt. Returns false when storage, a model copy, authorization or initialization fails.
     */
    public boolean init() {
        if (!initialized) {
            File textFile = AssetCopier.getFile(context, TtsFileNames.TEXT_MODEL_FILE_NAME);
            File speechFile = AssetCopier.getFile(context, TtsFileNames.SPEECH_MODEL_FILE_NAME);
            if (textFile != null && speechFile != null) {
                //比对SD卡中文本模型文件大小是否缺少文件
                if (!textFile.exists() || textFile.length() == 0) {
                    modelCopier = new AssetCopier(context, TtsFileNames.TEXT_MODEL_FILE_NAME, textFile);
                    modelCopier.copy();
                }
                //比对SD卡中语音模型文件大小是否缺少文件
                if (!speechFile.exists() || speechFile.length() == 0) {
                    modelCopier = new AssetCopier(context, TtsFileNames.SPEECH_MODEL_FILE_NAME, speechFile);
                    modelCopier.copy();
                }

                if (textFile.exists() && speechFile.exists()) {
                    if (synthesizer == null) {
                        synthesizer = SpeechSynthesizer.getInstance();
                        synthesizer.setContext(context);
                        synthesizer.setSpeechSynthesizerListener(listenerDispatcher);
                        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFile.getAbsolutePath());
                        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechFile.getAbsolutePath());
                        synthesizer.setAppId(TtsConfig.APP_ID);
                        synthesizer.setApiKey(TtsConfig.API_KEY, TtsConfig.SECRET_KEY);
                        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
                    }
                    synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                    synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
                    synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                    synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "6");


                    TtsMode modeType = TtsMode.MIX;
                    if (initSdk(modeType) != 0) {

                        AuthInfo auth = null;
                        try {
                            auth = synthesizer.auth(modeType);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyError(e);
                        }
                        if (auth != null && auth.isSuccess()) {
                            if (initSdk(modeType) == 0) {
                                initialized = true;
                            }
                        }
                    } else {
                        initialized = true;
                    }
                }
            }
        }
        return initialized;
    }

    public boolean isSpeaking() {
        if (listenerDispatcher != null) {
            return listenerDispatcher.isSpeaking();
        } else {
            return false;
        }
    }

    /**
     * -10086 marks a call made before a successful init or without a synthesizer; otherwise the
     * SDK's own result is returned. resume uses -1 for the same case.
     */
    public int pause() {
        if (initialized) {
            if (synthesizer != null) {
                return synthesizer.pause();
            }
        }
        return -10086;
    }

    /**
     * Runs even if init never succeeded. Afterwards the dispatcher is null, so setSpeechListener
     * and the listener setup in synthesize do nothing, and isSpeaking returns false.
     */
    public int release() {

        int r = -10086;
        if (synthesizer != null) {
            try {
                r = synthesizer.release();
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(e);
            }
        }
        listenerDispatcher = null;
        errorListener = null;
        return r;
    }

    public int resume() {
        if (initialized) {
            if (synthesizer != null) {
                return synthesizer.resume();
            }
        }
        return -1;
    }

    public void setErrorListener(TtsErrorCallback ttsErrorCallback) {
        this.errorListener = ttsErrorCallback;
    }

    public void setSpeechListener(TtsSpeechListener ttsSpeechListener) {
        if (listenerDispatcher != null) {
            this.listenerDispatcher.setSpeechListener(ttsSpeechListener);
        }
    }

    /**
     * Stops current playback first whenever the dispatcher reports speaking, then starts the new
     * utterance.
     */
    public int speak(String utterance) {
        int r;
        if (!initialized) {
            init();
        }
        if (initialized) {
            if (isSpeaking()) {
                stop();
            }
            if (synthesizer != null) {
                r = synthesizer.speak(utterance);
                Log.e("Finals", "Code = " + r);
                return r;
            }
        }
        return -10086;
    }

    public int stop() {
        int r = -10086;
        if (initialized) {
            if (synthesizer != null) {
                r = synthesizer.stop();
            }
            if (listenerDispatcher != null) {
                listenerDispatcher.setSpeaking(false);
            }
        }
        return r;
    }

    /**
     * Each call installs a fresh SynthesizeCallbackAdapter around a new WavRecorder, so this
     * synthesis's data goes to that recorder. This happens before init, and even if init then
     * fails.
     */
    public int synthesize(String utterance) {
        if (listenerDispatcher != null) {
            SynthesizeCallbackAdapter adapter = new SynthesizeCallbackAdapter(new WavRecorder(context));
            listenerDispatcher.setSynthesizeListener(adapter);
        }
        int r = -10086;
        if (!initialized) {
            init();
        }
        if (initialized) {
            if (synthesizer != null) {
                r = synthesizer.synthesize(utterance);
                Log.e("Finals", "Code = " + r);
            }
        }
        return r;
    }

}
