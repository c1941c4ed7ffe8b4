/*
 * Turns a network-layer Throwable into fields of an ApiResponse. State 0 and status 101 are always
 * set, then a single instanceof chain picks an errorCode and a user-facing message. Branch order
 * matters, because several of the checked types are subclasses of types tested later. Some
 * branches set only a message and leave errorCode as it was, which is 0 on a freshly built
 * response.
 */
package com.dradevio.retrofit2.global;

import android.text.TextUtils;

import com.dradevio.retrofit2.bean.ApiResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

public class ErrorMapper {

    /**
     * 转换异常错误
     *
     * @param t        异常
     * @param response 放置的错误位置
     */
    public static void mapError(Throwable t, ApiResponse response) {
        // Set before any branch, so even an unrecognised throwable ends with state 0 and status
        // 101.
        response.setState(0);
        response.setStatus(101);
        // 判断异常,这边可以按照错误类型来处理
        if (t instanceof NoRouteToHostException) {
            response.setErrorCode(1);
            response.setMsg("手机网络出故障啦，请重新设置网络连接后再启动APP。[4]"); // Net Error
        } else if (t instanceof UnknownHostException) {
            // 无网络异常
            response.setErrorCode(2);
            response.setMsg("手机网络出故障啦，请重新设置网络连接后再启动APP。[5]");
        } else if (t instanceof SocketTimeoutException) {
            // 请求超时
            response.setErrorCode(3);
            response.setMsg("手机网速较慢，请稍后重新启动APP。[6]");
        } else if (t instanceof ConnectException) {
            // 连接错误
            String message = t.getMessage();
            // Only a message that begins with "Failed to connect to" sets errorCode 4. Any other
            // message, or an empty one, sets only a text with its own bracketed tag, so errorCode
            // stays unchanged.
            if (!TextUtils.isEmpty(message)) {
                if (message.startsWith("Failed to connect to")) {
                    response.setErrorCode(4);
                    response.setMsg("连接服务器失败");
                } else {
                    response.setMsg("手机网络不稳定，请稍后重新启动APP。[3]");
                }
            } else {
                response.setMsg("手机网络不稳定，请稍后重新启动APP。[30]");
            }
        } else if (t instanceof SocketException) {
            String message = t.getMessage();
            // Substrings are tested in order and the first match wins. A non-empty message that
            // matches none gets errorCode 9, while an empty message leaves errorCode unchanged.
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("Socket closed")) {
                    response.setErrorCode(6);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[91]");
                } else if (message.contains("SSL handshake timed out")) {
                    response.setErrorCode(7);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[92]");
                } else if (message.contains("AliPermission")) {
                    response.setErrorCode(8);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[93]");
                } else {
                    response.setErrorCode(9);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[9]");
                }
            } else {
                response.setMsg("手机网速较慢，请稍后重新启动APP。[90]");
            }
        } else if (t instanceof SSLHandshakeException) {
            // 证书校验或握手失败
            String message = t.getMessage();
            if (!TextUtils.isEmpty(message)) {
                // A message containing "Certificate not valid until" directs the user to the
                // device clock with errorCode 10. Other non-empty messages fall through to the
                // later substring tests, then to 14, while an empty message keeps the current
                // errorCode.
                if (message.contains("Certificate not valid until")) {
                    response.setErrorCode(10);
                    response.setMsg("您的手机时间可能不正确,请修改下时间重试!");
                } else if (message.contains("CertPathValidatorException")) {
                    response.setErrorCode(11);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[71]");
                } else if (message.contains("SSL handshake aborted")) {
                    response.setErrorCode(12);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[72]");
                } else if (message.contains("Connection closed by peer")) {
                    response.setErrorCode(13);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[73]");
                } else {
                    response.setErrorCode(14);
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[7]");
                }
            } else {
                response.setMsg("手机网速较慢，请稍后重新启动APP。[70]");
            }
        } else if (t instanceof SSLException) {
            // SSLHandshakeException is itself an SSLException and is handled above, so this branch
            // gets only the remaining SSL failures.
            response.setErrorCode(15);
            response.setMsg("手机网速较慢，请稍后重新启动APP。[8]");
        } else if (t instanceof StreamResetException) {
            response.setErrorCode(16);
            response.setMsg("手机网速较慢，请稍后重新启动APP。[10]");
        } else if (t instanceof ConnectionShutdownException) {
            response.setErrorCode(17);
            response.setMsg("手机网速较慢，请稍后重新启动APP。[14]");
        } else if (t instanceof InterruptedIOException) {
            response.setErrorCode(18);
            // Reached only by InterruptedIOException types other than SocketTimeoutException,
            // which matched earlier.
            response.setMsg("手机网速较慢，请稍后重新启动APP。[12]");
        } else if (t instanceof NoSuchElementException) {
            response.setErrorCode(20);
            response.setMsg("手机网络环境不佳，请稍后重试。[20]");
        } else if (t instanceof ProxyException) {
            response.setErrorCode(30);
            response.setMsg("检测到您正在使用代理上网，可能影响到您的账号安全性，请关闭代理上网以保证您的账号安全");
        } else if (t instanceof HttpStatusException) {
            HttpStatusException exception = (HttpStatusException) t;
            // The exception's own status becomes errorCode, and its message replaces msg
            // unchanged.
            response.setErrorCode(exception.getStatus());
            response.setMsg(exception.getMessage());
        } else if (t instanceof IOException) {
            // Catches any IOException that no earlier branch matched. A message containing
            // "Canceled" gets errorCode 19 and an empty msg.
            String message = t.getMessage();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("Canceled")) {
                    // 请求被取消，不提示
                    response.setErrorCode(19);
                    response.setMsg("");
                } else {
                    response.setMsg("手机网速较慢，请稍后重新启动APP。[13]");
                }
            } else {
                response.setMsg("手机网速较慢，请稍后重新启动APP。[130]");
            }
        } else {
            // Anything else, including throwables that are not I/O failures, gets errorCode -1 and
            // a message that ends with the throwable's toString text.
            response.setErrorCode(-1);
            response.setMsg("未知错误" + t);
        }
    }
}
