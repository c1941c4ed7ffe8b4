package gateway;

import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.alibaba.cloudapi.sdk.model.ApiWebSocketListner;
import com.alibaba.cloudapi.sdk.model.WebSocketClientBuilderParams;
import com.dradevio.ali.gateway.client.AliGatewayClient;

import callback.ApiCallback;

/**
 * The app's entry to the Aliyun long-connection gateway, over the shared AliGatewayClient.
 */
public final class AliGatewaySdk {
    private AliGatewaySdk() {
    }

    /**
     * Connects to host with the app key and secret. The callback gets 200 when the client is set
     * up, and any failure of setting up or of the connection later on.
     */
    public static void init(String host, String appKey, String appSecret, final ApiCallback<String> callback) {
        WebSocketClientBuilderParams params = new WebSocketClientBuilderParams();
        params.setAppKey(appKey);
        params.setAppSecret(appSecret);
        params.setApiWebSocketListner(new ApiWebSocketListner() {
            @Override
            public void onNotify(String message) {
                // The app sends over the gateway only; nothing reads pushed frames.
            }

            @Override
            public void onFailure(Throwable cause, ApiResponse response) {
                callback.onFailure(cause instanceof Exception ? (Exception) cause : new Exception(cause));
            }
        });
        try {
            AliGatewayClient.getInstance().initWithHost(params, host);
            callback.onResponse(200, host);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /** Registers the connection under the user, the encrypted token and the account. */
    public static void login(String user, String password, String account, ApiCallback<String> callback) {
        AliGatewayClient.getInstance().register(user, password, account, callback);
    }

    public static void logout(ApiCallback<String> callback) {
        AliGatewayClient.getInstance().logout(callback);
    }

    /** Sends one command of the given type with the token and the (encrypted) content. */
    public static void sendMessage(String type, String token, String content, ApiCallback<String> callback) {
        AliGatewayClient.getInstance().sendCommand(type, token, content, callback);
    }
}
