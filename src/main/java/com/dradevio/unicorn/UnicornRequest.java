package com.dradevio.unicorn;

import android.app.Dialog;
import android.os.Handler;

import com.dradevio.unicorn.bean.UnicornRequestParams;
import com.dradevio.unicorn.impl.ResultCallback;
import com.dradevio.unicorn.impl.WeakResultCallback;
import com.qiyukf.unicorn.api.Unicorn;

import callback.UnicornCallback;

/**
 * Hands the user's id and data to the customer-service SDK before a chat opens. The dialog shows while the request
 * runs. Results are posted to the handler, or delivered on the SDK's thread when it is null.
 */
public class UnicornRequest {
    private final Handler handler;
    private ResultCallback result;

    public UnicornRequest(Handler handler) {
        this.handler = handler;
    }

    public void execute(UnicornRequestParams params, final Dialog dialog, final UnicornCallback callback) {
        if (dialog != null) {
            dialog.show();
        }
        result = new ResultCallback() {
            @Override
            public void onSuccess() {
                deliver(dialog, callback::onSuccess);
            }

            @Override
            public void onFailed(final int code, final Throwable exception) {
                deliver(dialog, () -> {
                    if (exception != null) {
                        callback.onException(exception);
                    } else {
                        callback.onFailed(code);
                    }
                });
            }
        };
        Unicorn.setUserInfo(params.key, params.content, new WeakResultCallback(result));
    }

    private void deliver(final Dialog dialog, final Runnable report) {
        Runnable r = () -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            report.run();
        };
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
