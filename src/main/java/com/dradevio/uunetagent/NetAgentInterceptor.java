package com.dradevio.uunetagent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The network agent's interceptor on the Retrofit client (see NetAgentManager).
 */
public class NetAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return NetAgentManager.proceed(chain);
    }
}
