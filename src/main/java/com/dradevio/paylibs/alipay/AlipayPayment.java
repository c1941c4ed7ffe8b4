/*
 * Runs an Alipay payment. pay stores the order string, registers the activity watcher, and starts
 * a new thread that calls PayTask.payV2 and waits for the result. The worker thread unregisters
 * the watcher and posts the outcome to a main-looper Handler, so PayCallback is called on the main
 * thread. A result status of 9000 maps to onSuccess; any other status maps to onFail.
 */
package com.dradevio.paylibs.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dradevio.paylibs.PayCallback;
import com.dradevio.paylibs.PayHandler;

import java.util.Map;

public class AlipayPayment extends PayHandler {

    // 支付宝支付
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_PAY_ERROR = 2;
    AlipayActivityWatcher watcher;
    private String orderInfo;
    private PayTask payTask = null;

    public AlipayPayment(Activity activity, PayCallback callback) {
        super(activity, callback);
        watcher = new AlipayActivityWatcher(activity);
    }

    /**
     * Bound to the main looper, so both callback branches run on the UI thread whichever thread
     * sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    handlePayResult(msg.obj);
                    break;
                case MSG_PAY_ERROR:
                    if (callback != null) {
                        // Status code 0 marks that the payment task could not be created or run,
                        // as opposed to a status returned by Alipay.
                        callback.onFail(0, "无法调用支付宝");
                    }
                    break;
            }
        }
    };

    private void handlePayResult(Object object) {
        @SuppressWarnings("unchecked")
        Map<String, String> map;
        try {
            // A non-Map object throws a ClassCastException here, which is caught and leaves map
            // null; the generic type itself is not checked at runtime.
            map = (Map<String, String>) object;
        } catch (Exception e) {
            map = null;
            e.printStackTrace();
        }
        AlipayResult payResult = new AlipayResult(map);
        String resultInfo = payResult.getMessage();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            // 判断resultStatus 为9000则代表支付成功
            if (null != callback) {
                callback.onSuccess();
            }
        } else {
            if (null != callback) {
                // 其他状态值则为支付失败
                int status = -1;
                try {
                    status = Integer.parseInt(resultStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                callback.onFail(status, resultInfo);
            }
        }
    }

    private void payInBackground() {
        try {
            payTask = new PayTask(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message starts as an error, so a failed PayTask construction, a null task or an
        // exception from payV2 all reach the MSG_PAY_ERROR branch.
        Message msg = new Message();
        msg.what = MSG_PAY_ERROR;
        try {
            if (payTask != null) {
                Map<String, String> result = payTask.payV2(orderInfo, true);
                msg.obj = result;
                msg.what = MSG_PAY_RESULT;
            }
        } catch (Exception e) {
            msg.what = MSG_PAY_ERROR;
            e.printStackTrace();
        }
        // Runs on the worker thread once payV2 has returned, whatever the outcome, so the watcher
        // covers only the time the payment page is open.
        watcher.unregister();
        handler.sendMessage(msg);
    }

    @Override
    public void release() {
        if (null != watcher) {
            watcher.unregister();
        }
        if (handler != null) {
            // A null token removes every pending message, so a result already queued is not
            // delivered after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pay(String str) {
        orderInfo = str;
        watcher.register();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 waits for the result, so it runs off the main thread.
                payInBackground();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
