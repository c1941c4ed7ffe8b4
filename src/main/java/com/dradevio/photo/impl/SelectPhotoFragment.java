/*
 * Runs one photo request without a visible UI. It reads a config from its arguments, launches a
 * camera, picker, crop or capture screen, and reports the outcome. Every outcome goes through
 * sendResult, which removes the fragment, broadcasts an intent with Success, code and Message
 * extras, and passes that same intent to the listener. A picked photo is saved on a worker thread
 * whose outcome comes back through a main-looper handler. The request code is the config type, but
 * onActivityResult branches on config.type, so config must be loaded before a result arrives.
 */
package com.dradevio.photo.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvirel.common.CameraUtils;
import com.alvirel.common.PhotoPickUtils;
import com.alvirel.common.PhotoSaveError;
import com.dradevio.support.lib.BroadcastUtils;
import com.yalantis.ucrop.UCrop;
import media.capture.VideoCapture;

import java.io.File;

public class SelectPhotoFragment extends Fragment {

    private SelectPhotoConfig config;
    private final static String TAG = "UuPhoto";
    public static String fragmentTag = "uu_selectPhoto";
    protected Activity activity;
    protected ResultListener listener;
    /**
     * These values serve both as config.type and as the request code passed to
     * startActivityForResult.
     */
    public final static int TYPE_PICK = 0;
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_CROP = 2;
    public final static int TYPE_COMPRESS = 3;
    private ProgressDialog progressDialog;
    /**
     * The picked photo while it is being saved. It is kept across a recreation for a configuration
     * change, so the recreated fragment saves it again and reports the result.
     */
    private Intent pickData;
    /**
     * Receives the worker thread's outcome on the main thread. What 1 means the photo was saved;
     * what 2 carries the exception message as obj. pickData is cleared first, so a later state
     * save no longer includes it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            pickData = null;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A message can arrive after the host has started finishing or the fragment was
            // removed, and reporting then would broadcast and call the listener for a screen
            // already leaving.
            if (activity.isFinishing() || !isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    sendResult(true, 0, "成功");
                    break;
                case 2:
                    sendResult(false, -2, (String) msg.obj);
                    break;
            }
        }
    };

    public interface ResultListener {
        void onResult(Intent intent);

    }

    public SelectPhotoFragment() {
    }

    /**
     * Adds the fragment without a container, so it has no view. Returns false when the activity is
     * null or finishing, when the fragment is already added, or when the transaction throws, and
     * true once the commit is scheduled.
     */
    public static boolean addFragment(FragmentActivity activity, SelectPhotoFragment fragment, String tag) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        try {
            if (!fragment.isAdded()) {
                transaction.add(fragment, tag);
            } else {
                Log.d(TAG, "Fragment Always Added");
                return false;
            }
            // commit throws once the manager's state is saved, so the state-loss variant is used
            // in that case.
            if (manager.isStateSaved()) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reuses the fragment the manager holds under fragmentTag, or makes a new one. A null config
     * gives an empty bundle, which later makes loadConfig fail and the fragment report code -3.
     */
    public static SelectPhotoFragment getOrCreate(FragmentActivity activity, SelectPhotoConfig configBean) {
        SelectPhotoFragment fragment = null;
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager != null) {
                Fragment fragment2 = manager.findFragmentByTag(fragmentTag);
                if (fragment2 instanceof SelectPhotoFragment) {
                    fragment = (SelectPhotoFragment) fragment2;
                }
            }
        }
        if (fragment == null) {
            fragment = new SelectPhotoFragment();
        }
        Bundle bundle = new Bundle();
        if (configBean != null) {
            bundle.putParcelable("config", configBean);
        }
        // Arguments cannot be set once the fragment's state is saved, so such a fragment keeps its
        // earlier arguments.
        if (!fragment.isStateSaved()) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Does nothing when config is null, and an unknown type launches nothing and sends no result.
     * Any launch exception, for example no activity able to handle the intent, is reported as code
     * -3 with the exception message.
     */
    public void startSelect() {
        if (config == null) {
            return;
        }
        final Intent intent;
        if (config.type == TYPE_CAMERA) {
            intent = CameraUtils.createCameraIntent(activity, config.filePath, config.cropEnabled, config.compressEnabled);
            try {
                startActivityForResult(intent, config.type);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(false, -3, e.getMessage());
            }
        } else if (config.type == TYPE_PICK) {
            intent = PhotoPickUtils.createPickIntent();
            try {
                startActivityForResult(intent, config.type);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(false, -3, e.getMessage());
            }
        } else if (config.type == TYPE_CROP) {
            try {
                SelectPhotoCropBean cropBean = config.getCropBean();
                // Source and output are the same file at filePath, so the cropped image replaces
                // the input.
                Uri sourceUri = Uri.fromFile(new File(config.filePath));
                Uri outputUri = sourceUri;
                // A null crop bean throws inside this try and is reported as code -3 like any
                // launch failure.
                startActivityForResult(UCrop.of(sourceUri, outputUri)
                        .withAspectRatio(cropBean.aspectX, cropBean.aspectY)
                        .withMaxResultSize(cropBean.outputWidth, cropBean.outputHeight)
                        .getIntent(activity), config.type);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(false, -3, e.getMessage());
            }
        } else if (config.type == TYPE_COMPRESS) {
            intent = VideoCapture.createVideoCaptureIntent(activity, config.filePath, 0.7f);
            try {
                startActivityForResult(intent, config.type);
            } catch (Exception e) {
                e.printStackTrace();
                sendResult(false, -3, e.getMessage());
            }
        }
    }

    /**
     * Returns true only for a FragmentActivity that is not finishing and has an added fragment
     * under tag. Every other case, an exception included, yields false.
     */
    public static boolean isFragmentAdded(Context context, String tag) {
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            try {
                if (activity.isFinishing()) {
                    return false;
                } else {
                    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                    return fragment != null && fragment.isAdded();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false only when the activity is null or finishing or the transaction throws. It
     * still returns true when no fragment was found to remove.
     */
    private static boolean removeFragment(Activity activity, String tag) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof FragmentActivity) {
            try {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                Fragment fragment = manager.findFragmentByTag(tag);
                if (fragment instanceof SelectPhotoFragment) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment);
                    if (fragment.isStateSaved()) {
                        transaction.commitAllowingStateLoss();
                    } else {
                        // commitNow completes the removal before sendResult goes on to broadcast
                        // and call the listener.
                        transaction.commitNow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * A null bundle leaves any config already loaded in place. An unparcelling exception is
     * swallowed, and the return value then depends only on whether config is set.
     */
    protected boolean loadConfig(Bundle bundle) {
        try {
            if (bundle != null) {
                config = bundle.getParcelable("config");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config != null;
    }

    /**
     * Makes the same decision as a first-time onCreate, for a caller restarting the request on an
     * existing fragment.
     */
    public void start() {
        if (loadConfig(getArguments())) {
            startSelect();
        } else {
            sendResult(false, -3, "数据为空");
        }
    }

    /**
     * The fragment removes itself before reporting, so every reported request ends with it gone.
     * Codes are 0 for success or cancel, -2 for a failed save, and -3 for a missing config or a
     * failed launch.
     */
    protected void sendResult(boolean success, int code, String message) {
        if (removeFragment(activity, fragmentTag)) {
            Log.d(TAG, "Remove Success");
        } else {
            Log.d(TAG, "Remove Failed");
        }
        Intent intent = new Intent("com.dradevio.photo.broadcast");
        // When config is loaded, it is echoed in the result under the same "config" key used for
        // the arguments.
        if (config != null) {
            intent.putExtra("config", config);
        }
        intent.putExtra("Success", success);
        intent.putExtra("code", code);
        intent.putExtra("Message", message);
        BroadcastUtils.sendBroadcast(activity, intent);
        if (listener != null) {
            listener.onResult(intent);
        }
    }


    /**
     * Ignores requestCode and picks the handling from config.type. After recreation, onCreate also
     * calls this directly with the saved pick intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (config == null) {
            Log.d(TAG, "No Process");
            return;
        }
        int type = config.getType();
        if (type == TYPE_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                // Kept so that onSaveInstanceState can carry the pick across a configuration
                // change while the save is still running.
                pickData = data;
                // The dialog is not cancelable, so it stays up until the handler or onDestroy
                // dismisses it.
                progressDialog = ProgressDialog.show(activity, "", "正在处理图片...", false, false);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. A null return means the photo was saved to
                        // filePath; otherwise the error's exception message goes back through the
                        // handler.
                        PhotoSaveError result = PhotoPickUtils.savePickedPhoto(activity, data, config.getFilePath());
                        if (result == null) {
                            Message.obtain(handler, 1).sendToTarget();
                        } else {
                            Message.obtain(handler, 2, result.getException().getMessage()).sendToTarget();
                        }
                    }
                });
                thread.start();
            } else {
                // Every non-OK result code counts as a cancel with code 0, the same as for the
                // other types.
                sendResult(false, 0, "用户已取消");
            }

        } else if (type == TYPE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                sendResult(true, 0, "成功");
            } else {
                sendResult(false, 0, "用户已取消");
            }
        } else if (type == TYPE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                sendResult(true, 0, "成功");
            } else {
                sendResult(false, 0, "用户已取消");
            }
        } else if (type == TYPE_COMPRESS) {
            if (resultCode == Activity.RESULT_OK) {
                sendResult(true, 0, "成功");
            } else {
                sendResult(false, 0, "用户已取消");
            }
        } else {
            Log.d(TAG, "No Process");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because later callbacks use it directly, including the worker thread and the
        // handler.
        activity = getActivity();
        boolean loaded = loadConfig(getArguments());
        // The first result is launched only on first creation. After recreation, config is still
        // reloaded so onActivityResult can handle the returning result, and a picked photo whose
        // save was cut off is saved again.
        if (savedInstanceState == null) {
            if (loaded) {
                startSelect();
            } else {
                sendResult(false, -3, "数据为空");
            }
        } else if (loaded && savedInstanceState.getParcelable("pickData") != null) {
            // The replay restarts the save from the beginning and shows a new dialog on the
            // recreated fragment.
            onActivityResult(TYPE_PICK, Activity.RESULT_OK, (Intent) savedInstanceState.getParcelable("pickData"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pickData != null && activity.isChangingConfigurations()) {
            outState.putParcelable("pickData", pickData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the fragment's activity.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Drops queued result messages; a later one is not handled, since the fragment is no longer
        // added, and the dialog reference is already null for it.
        handler.removeCallbacksAndMessages(null);
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }
}
