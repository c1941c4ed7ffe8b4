/*
 * Adapts liveness-detection SDK callbacks to an auth result listener. Each status code is turned
 * into a string and passed with its message to onSuccess or onFailed. A null listener makes every
 * callback a no-op.
 */
package liveness;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.dradevio.kuangshi.AuthResultListener;

public class LivenessDetectListener implements MegLiveDetectListener {
    private AuthResultListener callback;

    public LivenessDetectListener(AuthResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onPreDetectFinish(int code, String message) {
        // Only failures are reported here; a pre-detect code of 1000, the value onDetectFinish
        // treats as success, produces no callback.
        if (code != 1000) {
            if (callback != null) {
                callback.onFailed("" + code, message);
            }
        }
    }

    @Override
    public void onDetectFinish(int code, String message, String data) {
        if (callback != null) {
            if (code == 1000) {//检测成功
                callback.onSuccess("" + code, message);
            } else {//检测失败
                callback.onFailed("" + code, message);
            }
        }
    }

    @Override
    public void onLivenessFileCallback(String path) {
    }

    @Override
    public void onLivenessLocalFileCallBack(MegliveLocalFileInfo megliveLocalFileInfo) {
    }
}
