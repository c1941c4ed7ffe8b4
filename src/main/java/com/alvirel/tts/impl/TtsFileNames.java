package com.alvirel.tts.impl;

/**
 * 语音合成模型文件名
 */
public class TtsFileNames {
    /**
     * 本地合成：文本模型文件名称
     */
    public static final String TEXT_MODEL_FILE_NAME = "bd_etts_text232.dat";

    /**
     * 本地合成：语音模型文件名称
     */
    public static final String SPEECH_MODEL_FILE_NAME = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";


}
