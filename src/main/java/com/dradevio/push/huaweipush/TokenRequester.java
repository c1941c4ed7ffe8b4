package com.dradevio.push.huaweipush;

import android.app.Activity;
import android.text.TextUtils;

import com.dradevio.push.basepushlib.PushStatusStore;

/**
 * Asks for the HMS push token. Without the HMS core on the device the token is the one
 * HuaweiUuPushService received last (onNewToken); until then the request fails.
 */
public class TokenRequester {
    public interface TokenCallback {
        void onSuccess(String token);

        void onFailure(Exception exception);
    }

    private final Activity activity;

    public TokenRequester(Activity activity) {
        this.activity = activity;
    }

    public void fetchToken(TokenCallback callback) {
        String token = PushStatusStore.getToken(activity, 3);
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(new IllegalStateException("no HMS token yet"));
        } else {
            callback.onSuccess(token);
        }
    }
}
