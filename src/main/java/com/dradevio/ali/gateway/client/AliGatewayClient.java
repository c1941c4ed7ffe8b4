/*
 * Wraps a WebSocket gateway client as one shared instance that builds logout, register, command
 * and notify requests and sends them asynchronously. Each request's response goes through an
 * ApiResponseAdapter wrapped around the caller's callback. initWithHost sets the WebSocket scheme
 * and the host on the builder parameters and passes them to the parent init. Each send method
 * catches anything thrown while dispatching, prints it, and reports a failure to the callback when
 * one is given.
 */
package com.dradevio.ali.gateway.client;

import com.alibaba.cloudapi.sdk.client.uu.UuWebSocketApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.enums.WebSocketApiType;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.WebSocketClientBuilderParams;

import callback.ApiCallback;
import adapter.ApiResponseAdapter;

public class AliGatewayClient extends UuWebSocketApiClient {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    static AliGatewayClient instance = new AliGatewayClient();

    public static AliGatewayClient getInstance() {
        return instance;
    }

    public void logout(ApiCallback<?> callback) {
        ApiRequest request =new ApiRequest(HttpMethod.POST_FORM,"/Logout");
        // Tagged UNREGISTER, the counterpart of the REGISTER type set in register.
        request.setWebSocketApiType(WebSocketApiType.UNREGISTER);
        try {
            sendAsyncRequest(request, new ApiResponseAdapter<>(callback));
        } catch (Exception ex) {
            ex.printStackTrace();
            if(callback != null) {
                callback.onFailure(ex);
            }
        }
    }

    public void register(String userName,String passwd,String plat,ApiCallback<?> callback) {
        ApiRequest request =new ApiRequest(HttpMethod.POST_FORM,"/Register");
        // All three credentials go in the form body flagged true, unlike the false flag
        // sendCommand uses for its params.
        request.addParam("Username",userName, ParamPosition.BODY,true);
        request.addParam("Passwd",passwd, ParamPosition.BODY,true);
        request.addParam("Plat",plat, ParamPosition.BODY,true);
        request.setWebSocketApiType(WebSocketApiType.REGISTER);
        try {
            sendAsyncRequest(request, new ApiResponseAdapter<>(callback));
        } catch (Exception ex) {
            ex.printStackTrace();
            if(callback != null) {
                // Reports a fixed "No Init" exception rather than the caught one, so the caller
                // sees that message whatever failed.
                callback.onFailure(new Exception("No Init"));
            }
        }
    }

    public void sendCommand(String type,String token,String content,ApiCallback<?> callback) {
        ApiRequest request =new ApiRequest(HttpMethod.POST_FORM,"/Command");
        // Type, Token and Content are body params flagged false, and no WebSocket API type is set
        // on this request.
        request.addParam("Type",type, ParamPosition.BODY,false);
        request.addParam("Token",token, ParamPosition.BODY,false);
        request.addParam("Content",content, ParamPosition.BODY,false);
        try {
            sendAsyncRequest(request, new ApiResponseAdapter<>(callback));
        } catch (Exception ex) {
            ex.printStackTrace();
            if(callback != null) {
                callback.onFailure(ex);
            }
        }
    }

    public void sendNotify(String deviceId, byte[] body,ApiCallback<?> callback) {
        // The raw bytes form the request body, while the device id travels as the x-ca-deviceid
        // header.
        ApiRequest request =new ApiRequest(HttpMethod.POST_BODY ,"/Notify",body);
        request.addParam("x-ca-deviceid",deviceId, ParamPosition.HEAD,true);
        request.setWebSocketApiType(WebSocketApiType.NOTIFY);
        try {
            sendAsyncRequest(request, new ApiResponseAdapter<>(callback));
        } catch (Exception ex) {
            ex.printStackTrace();
            if(callback != null) {
                callback.onFailure(new Exception("No Init"));
            }
        }
    }

    public void initWithHost(WebSocketClientBuilderParams builderParams,String host) {
        // Overrides any scheme already set on builderParams; the caller's object is modified
        // before super.init receives it.
        builderParams.setScheme(Scheme.WEBSOCKET);
        builderParams.setHost(host);
        super.init(builderParams);
    }
}
