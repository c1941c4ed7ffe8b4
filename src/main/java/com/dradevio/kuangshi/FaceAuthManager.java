/*
 * Starts a liveness face check through MegLiveManager and reports the outcome to an
 * AuthResultListener. startDetect2 first copies the bundled model from assets into app external
 * storage with copyModelFile. It then fills a MegLiveDetectConfig from the AuthConfig and hands
 * the SDK a LivenessDetectListener that wraps the caller's listener. If the copy yields no path,
 * onFailed gets "-1" and detection never starts.
 */
package com.dradevio.kuangshi;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveManager;
import com.dradevio.kuangshi.bean.AuthConfig;

import liveness.LivenessDetectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FaceAuthManager {

    /**
     * Name of the copy on disk, which differs from the asset name "faceidmodel.bin" that
     * startDetect2 passes in.
     */
    private static String MODEL_FILE_NAME = "faceidmodel1.bin";

    private AuthResultListener listener;

    private static String copyModelFile(Context context, String modelName, String directory) {
        // 将 assets 中的模型文件拷贝到应用外部存储目录，返回拷贝后的文件路径
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File modelDir = new File(downloadDir, directory);
        if (!modelDir.exists()) {
            boolean b = modelDir.mkdirs();
            if (!b) {
                return null;
            }
        }
        File file = new File(modelDir, MODEL_FILE_NAME);
        // A non-empty copy from an earlier call is reused as is, so a changed asset does not
        // refresh an existing copy.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }

        // Data goes to a ".tmp" file and is renamed only after the whole copy succeeds, so a
        // failed copy never leaves a partial file under the final name; the next call truncates
        // and rewrites the ".tmp" file.
        File newFile = new File(modelDir, MODEL_FILE_NAME + ".tmp");
        FileOutputStream fileOutputStream = null;
        InputStream ins = null;
        try {
            byte[] buffer = new byte[1024];
            int byteCount;
            fileOutputStream = new FileOutputStream(newFile);
            ins = context.getAssets().open(modelName);
            while ((byteCount = ins.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            fileOutputStream.close();
            ins.close();

            // At this point the target can only exist with length zero; removing it keeps the
            // rename from meeting an existing file.
            if (file.exists()) {
                file.delete();
            }
            boolean success = newFile.renameTo(file);
            if (success) {
                return file.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes again on the exception path, where the closes inside the try were skipped.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (ins != null) {
                    ins.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public void release() {
        listener = null;
    }

    public void startDetect2(Context context, AuthConfig config, AuthResultListener listener) {
        this.listener = listener;
        MegLiveDetectConfig megConfig = new MegLiveDetectConfig();
        //服务端获取的bizToken
        megConfig.setBizToken(config.getBizToken());
        //检测服务器域名
        megConfig.setHost(config.getHost());
        //语言
        megConfig.setLanguage(config.getLanguage());
        //是否显示 logo
        megConfig.setShowLogo(config.isShowLogo());
        //true 开启音量调整提醒
        megConfig.setSuggestVolume(config.isSuggestVolume());
        //true 开启自动调整音量
        megConfig.setAutoAdjustVolume(config.isAutoAdjustVolume());
        //将模型拷贝到外部存储目录后设置模型路径
        String modelPath = copyModelFile(context, "faceidmodel.bin", "model");
        // A null path covers directory, copy and rename failures alike.
        if (TextUtils.isEmpty(modelPath)) {
            if (listener != null) {
                listener.onFailed("-1", "旷视模型失败");
            }
            return;
        }
        megConfig.setModelPath(modelPath);

        LivenessDetectListener detectListener = new LivenessDetectListener(listener);
        MegLiveManager.getInstance().startDetect(context, megConfig, detectListener);
    }
}
