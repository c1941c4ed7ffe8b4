/*
 * Uploads one or more image files, with optional header and form parameters given as JSON object
 * strings. startUpload stores the paths and quality and hands a fresh, empty file list to the base
 * upload. doInBackground then fills that list before the base transfer runs, compressing each
 * image into the cache when the quality is 1–99 and using the original files otherwise. Upload
 * progress is shown as a percentage in the loading dialog when one exists.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.net.NetConnection;
import com.alvirel.netlib.BaseNetConnection.NameValuePair;
import com.alvirel.netlib.BaseNetConnection.NetResult;
import com.alvirel.netlib.NetConnectionHelper.NetCallback;
import com.milanix.beltanex.lib.util.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传图片请求
 */
public class UploadImageTask extends NetConnection {
    String[] filePaths;
    int compressQuality;

    public UploadImageTask(Context context, NetCallback cb) {
        super(context, true, false, "正在上传文件，请稍候...", cb);
    }

    /**
     * 组装参数列表
     *
     * @param extendParams 参数
     */
    private List<NameValuePair> parseParams(String extendParams) {
        // Returns null, not an empty list, for an empty string, invalid JSON or an object with no
        // keys; optString converts every value to a string.
        List<NameValuePair> list = null;
        if (!TextUtils.isEmpty(extendParams)) {
            try {
                JSONObject json = new JSONObject(extendParams);
                list = new ArrayList<>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key);
                    list.add(new NameValuePair(key, value));
                }
                if (list.size() == 0) {
                    list = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(NetResult result) {
        super.onPostExecute(result);
    }

    /**
     * 开始上传
     *
     * @param url        请求地址
     * @param files      文件地址
     * @param header     请求头参数
     * @param params     请求参数
     * @param quality    压缩质量
     */
    public void startUpload(String url, String[] files, String header,
                            String params, int quality) {
        // A null or empty file array fails at once through the callback with a parameter error,
        // and no request starts.
        if (files == null || files.length == 0) {
            if (callback != null) {
                callback.onFailure(this, NetResult.paramError());
            }
        } else {
            this.compressQuality = quality;
            this.filePaths = files;
            List<NameValuePair> httpParams = parseParams(params);
            // fileList is assigned inline and passed while still empty; doInBackground adds the
            // files before calling the base upload.
            super.upload(url, 0, httpParams, parseParams(header), 1,
                    fileList = new ArrayList<>(), null, null,
                    null);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (dialog != null) {
            dialog.setMessage("图片已经上传" + values[0] + "%，请稍候...");
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected NetResult doInBackground(String... params) {
        // Quality 0 or below, or 100 and above, skips compression; for example, 100 uploads the
        // original files.
        if (compressQuality >= 1 && compressQuality < 100) {
            for (int i = 0; i < filePaths.length; i++) {
                // After cancellation the remaining files are skipped rather than aborting, and the
                // base call still runs with the files added so far.
                if (!isCancelled()) {
                    String message = CompressHelper
                            .compressToCache(context, filePaths[i], compressQuality);
                    // An empty path from the compressor aborts the whole upload with an
                    // unknown-error result and a retry message.
                    if (TextUtils.isEmpty(message)) {
                        NetResult result = NetResult.unknownError();
                        result.setMessage("压缩图片失败，请重试");
                        return result;
                    } else {
                        fileList.add(new File(message));
                    }
                }
            }

        } else {
            for (int i = 0; i < filePaths.length; i++) {
                fileList.add(new File(filePaths[i]));
            }
        }
        return super.doInBackground(params);
    }
}
