package com.dradevio.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.Unicorn;

import q5.UnregisterCallback;

/**
 * Stops customer-service pushes to this device on logout by logging the SDK's user out.
 */
public class UnicornPushClient {

    public UnicornPushClient(Context context) {
    }

    public void unregister(String token, UnregisterCallback callback) {
        Unicorn.logout();
        callback.onSuccess();
    }
}
