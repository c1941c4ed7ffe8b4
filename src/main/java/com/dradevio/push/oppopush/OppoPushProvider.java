/*
 * HeytapPushManager-backed provider with platform id 1. register initialises the SDK, then
 * registers with the AppKey and AppSecret from configMap and a callback built by createCallback.
 * Each callback event goes to the JPush OPushCallback first, then updates PushStatusStore.
 * getToken reads the register id from the SDK on each call instead of caching it.
 */
package com.dradevio.push.oppopush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.OPushCallback;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.dradevio.push.basepushlib.PushChannel;
import com.dradevio.push.basepushlib.PushProvider;
import com.dradevio.push.basepushlib.PushStatusStore;

import java.util.List;
import java.util.Map;

/**
 * 描述功能：OPPO推送
 */
public class OppoPushProvider extends PushProvider {

    public OppoPushProvider(Context context) {
        super(context);
    }

    public static boolean isSupported(Context context) {
        return OppoPushHelper.isSupported(context);
    }

    @Override
    public void disablePush() {
        HeytapPushManager.pausePush();
    }

    @Override
    public void enablePush() {
        HeytapPushManager.resumePush();
    }

    @Override
    public String getToken() {
        return HeytapPushManager.getRegisterID();
    }

    @Override
    public void register(Map<String, String> configMap) {
        OppoPushHelper.init(context);
        // The keys are exactly "AppKey" and "AppSecret". A missing entry passes null to register.
        String appKey = configMap.get("AppKey");
        String appSecret = configMap.get("AppSecret");
        HeytapPushManager.register(context, appKey, appSecret, createCallback());
    }

    @Override
    public void createChannels(List<PushChannel> channels) {
        // A null list does nothing, and null entries are skipped. For example, [a, null, b]
        // creates channels for a and b only.
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                PushChannel model = channels.get(i);
                if (model != null) {
                    PushChannel.createChannel(context, model);
                }
            }
        }
    }

    @Override
    public void unregister() {
        HeytapPushManager.unRegister();
    }

    @Override
    public int getPlatformId() {
        return 1;
    }


    private ICallBackResultService createCallback() {
        ICallBackResultService mPushCallback = new ICallBackResultService() {
            // Each callback built by createCallback gets its own OPushCallback instance.
            final OPushCallback opushCallback = new OPushCallback();

            @Override
            public void onRegister(int code, String registerID) {
                opushCallback.onRegister(code, registerID);
                Log.e("Finals", "Oppo Token = " + registerID);
                // The register id is logged whatever the code, but saved only when code is
                // CODE_OK.
                if (code == ResultCode.CODE_OK) {
                    PushStatusStore.saveToken(context, 1, registerID);
                }
            }

            @Override
            public void onUnRegister(int code) {
                opushCallback.onUnRegister(code);
            }

            @Override
            public void onSetPushTime(int code, String time) {
                opushCallback.onSetPushTime(code, time);
            }

            @Override
            public void onGetPushStatus(int code, int status) {
                opushCallback.onGetPushStatus(code, status);
                // For example, code 0 with status 0 saves true. Status 1 saves false whatever the
                // code is. Status 2, or a non-zero code with status 0, leaves the stored state
                // unchanged.
                if (code == ResultCode.CODE_OK && status == ResultCode.CODE_OK) {
                    PushStatusStore.savePushState(context, 1, true);
                } else if (status == ResultCode.CODE_ERROR) {
                    PushStatusStore.savePushState(context, 1, false);
                }
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
                opushCallback.onGetNotificationStatus(code, status);
            }

            @Override
            public void onError(int code, String msg) {

            }
        };
        return mPushCallback;
    }


    /**
     * These values are compared against both the code and the status arguments in the callback.
     */
    public class ResultCode {
        public static final int CODE_OK = 0; //请求成功

        public static final int CODE_ERROR = 1; // 请求失败

        public static final int CODE_PENDING = 2; // 请求中
    }
}
