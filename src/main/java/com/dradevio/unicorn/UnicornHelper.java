package com.dradevio.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.Unicorn;

/**
 * Tells the customer-service SDK that the user's phone changed. Without a user id the SDK's user is logged out, so
 * the next chat sends the new details.
 */
public class UnicornHelper {

    public UnicornHelper(Context context) {
    }

    public void sendPhoneChange(String userId, String data) {
        if (userId == null) {
            Unicorn.logout();
        } else {
            Unicorn.setUserInfo(userId, data, null);
        }
    }
}
