/*
 * Network request that sends a city-area request to the configured base URL, either asynchronously
 * through the callback or synchronously by returning the result. Parameters come from buildParams
 * on the request's string form, and a null result is reported as a parameter error without sending
 * anything. When a response's JSON Body carries a non-empty CityID, the whole Body is saved in the
 * order cache as that city's item rule before the base post-processing runs.
 */
package com.milanix.beltanex.worker.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.net.NetConnection;
import com.alvirel.netlib.BaseNetConnection.NameValuePair;
import com.alvirel.netlib.BaseNetConnection.NetResult;
import com.alvirel.netlib.NetConnectionHelper.NetCallback;
import com.milanix.beltanex.worker.req.CityAreaReq;

import java.util.List;

import org.json.JSONObject;

/**
 * 交互请求
 *
 */
public class InteractTask extends NetConnection {

    public InteractTask(Context context, NetCallback cb) {
        super(context, true, false, "正在交互请稍后。。。", cb);
    }

    /**
     * When true, results with state -3 or -5 skip the base handleResponse and are returned
     * unchanged.
     */
    boolean ignoreSpecialErrors = false;

    /**
     * 开始请求
     *
     * @param req 请求
     */
    public void startInteract(CityAreaReq req) {
        super.reset();
        List<NameValuePair> params = buildParams(req.toString(), 0);
        if (params != null) {
            super.startRequest(app.getBaseSystemConfig().getBaseUrl(),
                    1, params);
        } else {
            // With no callback, a parameter error in the asynchronous path is not reported
            // anywhere.
            if (callback != null) {
                callback.onFailure(this, NetResult.paramError());
            }
        }
    }

    /**
     * 同步交互
     *
     * @param req 交互请求
     */
    public NetResult interactSync(CityAreaReq req) {
        List<NameValuePair> params = buildParams(req.toString(), 0);
        if (params != null) {
            return super.requestSync(app.getBaseSystemConfig().getBaseUrl(), 1, params);
        }
        return NetResult.paramError();
    }

    public void setIgnoreSpecialErrors(boolean ignore) {
        ignoreSpecialErrors = ignore;
    }

    @Override
    protected NetResult handleResponse(NetResult result) {
        if (ignoreSpecialErrors
                && (result.getState() == -3
                || result.getState() == -5)) {
            return result;
        } else {
            return super.handleResponse(result);
        }
    }

    @Override
    protected NetResult postProcess(NetResult result) throws Exception {
        JSONObject json = result.getJson();
        if (json != null && !json.isNull("Body")) {
            JSONObject body = json.optJSONObject("Body");
            if (body != null) {
                String code = body.optString("CityID");
                // optString yields an empty string for a missing CityID, so saving is skipped in
                // that case too.
                if (!TextUtils.isEmpty(code)) {
                    app.getOrderCache().saveItemRule(code, body.toString());
                }
            }
        }
        return super.postProcess(result);
    }
}
