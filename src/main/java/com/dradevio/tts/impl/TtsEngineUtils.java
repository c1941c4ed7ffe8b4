/*
 * Lists the package names of installed TextToSpeech services, putting the engine named in the
 * system default-engine setting first. It also offers a helper that shuts an engine down while
 * swallowing exceptions. TtsEngineLoader uses the list order as the order in which it tries
 * engines.
 */
package com.dradevio.tts.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TtsEngineUtils {

    /**
     * 获取当前系统安装的所有TTS引擎包名，列表中第一个元素为系统默认首选的TTS引擎，
     * 后面的元素为其他引擎
     */
    public static List<String> getInstalledEngines(Context ctx) {
        final PackageManager pm = ctx.getPackageManager();
        final Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        List<ResolveInfo> resolveInfos = null;
        try {
            resolveInfos = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when the package query fails; TtsEngineLoader treats null like an empty
        // list.
        if (resolveInfos == null) {
            return null;
        }
        // 应用内固定的过滤列表
        String[] nameStore = { "" };
        // 首选引擎名字
        String systemEngineName = null;
        try {
            systemEngineName = Settings.Secure.getString(ctx.getContentResolver(), "tts_default_synth");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 用于存放最终的引擎列表
        final List<String> engStorage = new ArrayList<String>(resolveInfos.size());
        // 首选引擎优先放在前面
        if (systemEngineName != null && !containsString(systemEngineName, nameStore)) {
            engStorage.add(systemEngineName);
        }
        // 遍历当前系统安装了的所有TTS引擎
        for (ResolveInfo resolveInfo : resolveInfos) {
            final ServiceInfo serviceInfo = resolveInfo.serviceInfo;

            // Skips the default engine so it is not listed twice.
            if (TextUtils.equals(serviceInfo.packageName, systemEngineName)) {// 过滤首选引擎
                continue;
            }
            // Package names found in nameStore are left out of the list.
            if (containsString(serviceInfo.packageName, nameStore))// 过滤在过滤列表中的引擎
                continue;
            engStorage.add(serviceInfo.packageName);
        }
        return engStorage;
    }

    /**
     * TextUtils.equals treats two nulls as equal; a null array matches nothing.
     */
    private static boolean containsString(String src, String[] target) {
        if (target != null) {
            for (int i = 0; i < target.length; i++) {
                // 判断是否指定的TTS引擎
                if (TextUtils.equals(src, target[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used wherever an engine is discarded, so a failing shutdown does not interrupt loading or
     * cancelling.
     */
    public static void shutdownQuietly(TextToSpeech tts) {
        if (tts != null) {
            try {
                tts.shutdown();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
