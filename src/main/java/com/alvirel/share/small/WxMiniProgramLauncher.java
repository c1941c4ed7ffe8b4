/*
 * Wraps the WeChat OpenSDK to open a mini program. The IWXAPI handle is created on the first
 * launch call for the stored appId, reused by later calls, and dropped by detachApi so the next
 * launch creates a fresh one. launchMiniProgram is the type-0 shortcut.
 */
package com.alvirel.share.small;

import android.content.Context;

import com.alvirel.common.CommonUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgramLauncher {

    private Context context;
    private String appId;
    private IWXAPI api = null;

    public WxMiniProgramLauncher(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void detachApi() {
        try {
            if (api != null) {
                api.detach();
                api = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchMiniProgram(String username, String path) {
        launchMiniProgramType(username, path, 0);
    }

    public void launchMiniProgramType(String username, String path, int miniProgramType) {

        if (null == api) {
            api = WXAPIFactory.createWXAPI(context, appId);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        // Only 0, 1 and 2 are copied; any other value leaves req.miniprogramType at whatever the
        // Req constructor set.
        if (miniProgramType == 0) {
            req.miniprogramType = 0;
        } else if (miniProgramType == 1) {
            req.miniprogramType = 1;
        } else if (miniProgramType == 2) {
            req.miniprogramType = 2;
        }
        try {
            // Without WeChat installed no request is sent and only a toast appears. SDK exceptions
            // are printed and swallowed, so callers get no failure signal.
            if (api.isWXAppInstalled()) {
                api.sendReq(req);
            } else {
                CommonUtils.showToast(context, "请先安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
