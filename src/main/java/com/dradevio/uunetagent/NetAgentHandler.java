package com.dradevio.uunetagent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The network agent's interceptor on the legacy (NetConnection) client (see NetAgentManager).
 */
public class NetAgentHandler implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return NetAgentManager.proceed(chain);
    }
}
