/*
 * Public entry point for choosing an image, a video, a cropped image or a camera photo. Every
 * route goes through startPicker with a type code: selectImage passes 0, takePhoto 1, selectCrop 2
 * and selectVideo 3. startPicker fills in a temporary path when none is given and builds a
 * SelectPhotoConfig. Inside a FragmentActivity it runs a fragment that returns results directly to
 * dispatchResult. From any other context it launches SelectPhotoActivity and receives the result
 * through the broadcast path in onReceive. Both routes end in dispatchResult, which reads count
 * and path from the config sent back. The callback should be set before starting, since outcomes
 * are dropped while it is null. Local failures use codes -1 (permission denied), -2 (fragment not
 * added, or crop without a path) and -3 (no path).
 */
package com.dradevio.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dradevio.permission.PermissionUtils;
import com.dradevio.permission.impl.normal.PermissionNormalRequester;
import com.dradevio.photo.impl.SelectPhotoActivity;
import com.dradevio.photo.impl.SelectPhotoConfig;
import com.dradevio.photo.impl.SelectPhotoCropBean;
import com.dradevio.photo.impl.SelectPhotoFragment;

public class SelectPhotoUtils extends SelectPhotoBaseUtils {
    private SelectPhotoListener callback = null;

    public SelectPhotoUtils(Context context) {
        super(context);
    }

    private void startWithPermissions(int count, String filePath, boolean needCompress, boolean
            isFront, String[] permissions, boolean[] result) {
        // Starts camera capture only when every requested permission was granted.
        boolean granted = result != null && result.length > 0;
        // A null or empty result counts as denied; otherwise every entry is ANDed, so {true,
        // false} yields false and an onFail with -1.
        if (granted) {
            for (boolean r : result) {
                granted &= r;
            }
        }
        if (!granted) {
            if (callback != null) {
                callback.onFail(count, -1, "没有权限");
            }
            return;
        }
        startPicker(1, count, filePath, needCompress, isFront,
                null);
    }

    private void startPicker(int type, int count, String filePath, boolean needCompress,
                             boolean isFront, SelectPhotoCropBean cropBean) {
        String targetPath = filePath;
        // An empty path is replaced with a temporary one for this type, so a video request gets an
        // ".mp4" name.
        if (TextUtils.isEmpty(targetPath)) {
            targetPath = getTempPath(type);
        }
        // A temporary path can still be empty only if resolution returned null, which is reported
        // as -3.
        if (!TextUtils.isEmpty(targetPath)) {
            SelectPhotoConfig config = new SelectPhotoConfig(count, targetPath, type, needCompress
                    , isFront, cropBean);
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                SelectPhotoFragment photoFragment = SelectPhotoFragment.getOrCreate(activity,
                        config);
                // The listener is set on every call, so a reused fragment reports to this
                // instance.
                photoFragment.setResultListener(this::dispatchResult);
                if (photoFragment.isAdded()) {
                    photoFragment.startSelect();
                } else {
                    boolean result = SelectPhotoFragment.addFragment(activity, photoFragment,
                            SelectPhotoFragment.fragmentTag);
                    // Failing to add the fragment reports -2 without starting selection.
                    if (!result) {
                        if (callback != null) {
                            callback.onFail(count, -2, "切换失败");
                        }
                    }
                }
            } else {
                // 注册广播
                registerReceiver();
                // The receiver is registered before the launch so that the activity's result
                // broadcast reaches onReceive; a non-Activity context also needs a new task.
                Intent intent = new Intent(context, SelectPhotoActivity.class);
                intent.putExtra("config", config);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            if (callback != null) {
                callback.onFail(count, -3, "没有路径");
            }
        }
    }

    private void dispatchResult(Intent intent) {
        boolean success = intent.getBooleanExtra("Success", false);
        int code = intent.getIntExtra("code", 0);
        String msg = intent.getStringExtra("Message");
        // A missing message becomes "" so onFail never receives null text.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        SelectPhotoConfig config =
                intent.getParcelableExtra("config");
        // Without the config extra there is no count or path to report, so nothing is delivered.
        if (config != null) {
            if (success) {
                if (callback != null) {
                    callback.onSuccess(config.getCount(), config.getFilePath());
                }
            } else {
                if (callback != null) {
                    callback.onFail(config.getCount(), code, msg);
                }
            }
        }
    }

    public void selectCrop(int count, String filePath, SelectPhotoCropBean cropBean) {
        // Cropping needs an explicit output path; an empty one fails with -2 before any picker
        // starts, and crops are always compressed with isFront false.
        if (TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                callback.onFail(count, -2, "参数错误");
            }
        } else {
            startPicker(2,
                    count, filePath, true, false, cropBean);
        }
    }

    public void selectImage(int count, String filePath) {
        startPicker(0, count, filePath, true, false, null);
    }

    public void selectVideo(int count, String filePath) {
        startPicker(3, count, filePath, true, false, null);
    }

    public void setCallback(SelectPhotoListener callback) {
        this.callback = callback;
    }

    public void takePhoto(int count, String filePath, boolean needCompress, boolean isFront) {
        // Without camera permission it first asks for it and continues in startWithPermissions,
        // keeping the caller's compress and front-camera flags.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            new PermissionNormalRequester(context).request(new String[]{Manifest.permission.CAMERA},
                    (permissions, results) -> startWithPermissions(count, filePath, needCompress, isFront, permissions, results));
        } else {
            startPicker(1, count, filePath, needCompress, isFront,
                    null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call unregisters before the result is dispatched, so a second broadcast does
        // not reach this receiver.
        super.onReceive(context, intent);
        dispatchResult(intent);
    }

    /**
     * count is passed through unchanged from the request so callers can match replies to calls.
     */
    public interface SelectPhotoListener {
        void onSuccess(int count, String filePath);

        void onFail(int count, int code, String msg);
    }
}
