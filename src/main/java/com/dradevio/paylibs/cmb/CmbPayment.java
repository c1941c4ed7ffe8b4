/*
 * Starts a CMB payment and turns its result into PayCallback calls. buildRequest packs the fields
 * into the JSON string that pay later parses. pay registers a receiver for ACTION_PAY_RESULT,
 * copies the JSON fields into a CmbPayBean and launches CmbPayActivity with it. The receiver
 * unregisters itself on the first matching broadcast and maps errCode 0 to onSuccess and any other
 * code to onFail. release unregisters the receiver if no result has come.
 */
package com.dradevio.paylibs.cmb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradevio.paylibs.PayCallback;
import com.dradevio.paylibs.PayHandler;
import com.dradevio.support.lib.BroadcastUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CmbPayment extends PayHandler {

    /**
     * CmbPayActivity.returnResult broadcasts with this same constant, so both sides always agree
     * on the action.
     */
    public static final String ACTION_PAY_RESULT = "com.paydemo.cmb_pay";
    private BroadcastReceiver resultReceiver;

    public CmbPayment(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    /**
     * Example: requestData {"a":1} is stored as jsonRequestData=%7B%22a%22%3A1%7D. If a put fails,
     * the error is only logged, and the keys added so far are still returned.
     */
    public static String buildRequest(String appId, String jumpUrl, String h5Url, String method,
                                      String requestData) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppId", appId);
            jsonObject.put("JumpUrl", jumpUrl);
            jsonObject.put("H5Url", h5Url);
            jsonObject.put("Method", method);
            jsonObject.put("RequestData", "jsonRequestData=" + URLEncoder.encode(requestData, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void registerReceiver() {
        // The null check keeps a second pay call from registering another receiver while one is
        // still waiting.
        if (null == resultReceiver) {
            resultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ACTION_PAY_RESULT.equals(intent.getAction())) {
                        // Unregisters before calling back, so a repeated broadcast cannot fire the
                        // callback twice.
                        unregisterReceiver();
                        // A broadcast without errCode counts as a failure with code -1.
                        int result = intent.getIntExtra("errCode", -1);
                        String message = intent.getStringExtra("errorMessage");
                        if (result == 0) {
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        } else {
                            if (null != callback) {
                                callback.onFail(result, message);
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(ACTION_PAY_RESULT);
            BroadcastUtils.registerReceiver(activity, resultReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (null != resultReceiver) {
            BroadcastUtils.unregisterReceiver(activity, resultReceiver);
            // Clearing the field lets registerReceiver create a new receiver on the next pay call.
            resultReceiver = null;
        }
    }

    @Override
    public void release() {
        unregisterReceiver();
    }

    @Override
    public void pay(String str) {
        // Registered before the JSON is parsed; if parsing fails, the receiver stays registered
        // until release or a later result.
        registerReceiver();
        try {
            JSONObject jsonObject = new JSONObject(str);
            CmbPayBean payBean = new CmbPayBean();
            // optString returns an empty string for an absent key, so missing fields do not throw
            // here and reach the activity as empty values.
            payBean.setAppId(jsonObject.optString("AppId"));
            payBean.setJumpUrl(jsonObject.optString("JumpUrl"));
            payBean.setH5Url(jsonObject.optString("H5Url"));
            payBean.setMethod(jsonObject.optString("Method"));
            payBean.setRequestData(jsonObject.optString("RequestData"));
            Intent intent = new Intent(activity, CmbPayActivity.class);
            // Sent as a Serializable extra under the key that CmbPayActivity reads with
            // getSerializableExtra.
            intent.putExtra("CmbPayBean", payBean);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                // Malformed JSON is reported directly as -1, without starting the activity.
                callback.onFail(-1, "数据异常");
            }
        }
    }
}
