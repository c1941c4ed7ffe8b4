package com.dradevio.unicorn;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dradevio.unicorn.bean.ServiceSessionParams;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * Opens the chat page as a fragment and sends text into the open session.
 */
public final class UnicornServiceHelper {
    private static final UnicornServiceHelper INSTANCE = new UnicornServiceHelper();

    private UnicornServiceHelper() {
    }

    public static UnicornServiceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Empty text is not sent.
     */
    public static void sendMessage(UnicornServiceHelper helper, String content) {
        if (helper != null && !TextUtils.isEmpty(content)) {
            Unicorn.sendText(content);
        }
    }

    /**
     * Returns null when the SDK can't open a session page. With the default group the session goes to group 0.
     */
    public static Fragment createServiceFragment(String title, ServiceSessionParams params, ViewGroup rightPanel) {
        long groupId = params.useDefaultGroup ? 0 : params.groupId;
        return Unicorn.newServiceFragment(title, params.sourceUri, params.sourceTitle, params.custom, groupId,
                rightPanel);
    }
}
