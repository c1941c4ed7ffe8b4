package com.alibaba.cloudapi.sdk.client.uu;

import com.alibaba.cloudapi.sdk.client.WebSocketApiClient;

/**
 * The gateway's WebSocket client as the app's clients extend it: WebSocketApiClient's constructor
 * opened to subclasses outside the SDK's package.
 */
public abstract class UuWebSocketApiClient extends WebSocketApiClient {
    protected UuWebSocketApiClient() {
        super();
    }
}
