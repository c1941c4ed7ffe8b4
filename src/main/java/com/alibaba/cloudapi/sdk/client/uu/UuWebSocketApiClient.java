package com.alibaba.cloudapi.sdk.client.uu;

import com.alibaba.cloudapi.sdk.client.WebSocketApiClient;

/**
 * The app's base for its gateway clients (AliGatewayClient): the SDK's WebSocket client, whose
 * init and request methods the subclasses call.
 */
public abstract class UuWebSocketApiClient extends WebSocketApiClient {
}
