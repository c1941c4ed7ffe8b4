/*
 * Lets subclasses add headers to each outgoing OkHttp request. intercept copies the request into a
 * builder and passes both to addHeaders. It then either aborts with ProxyException when isBlocked
 * is true or sends the rebuilt request down the chain.
 */
package com.dradevio.retrofit2.interceptor;

import java.io.IOException;

import com.dradevio.retrofit2.global.ProxyException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 重新处理请求
        Request.Builder builder = request.newBuilder();
        // 添加自定义参数
        addHeaders(builder, request);
        // 判断是否允许发起请求
        if (isBlocked()) {
            throw new ProxyException();
        }
        return chain.proceed(builder.build());
    }

    /**
     * Never blocks by default. addHeaders has already run when this is checked.
     */
    protected boolean isBlocked() {
        return false;
    }

    protected abstract void addHeaders(Request.Builder builder, Request request);
}
