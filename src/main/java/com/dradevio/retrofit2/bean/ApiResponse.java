/*
 * Adds a locally assigned outcome to the server envelope from BaseResponse: a status, an error
 * code, any caught exception and a cache flag. isValid reads the server state while isSuccess
 * reads only the local status, so a response can succeed locally yet be invalid by server state.
 */
package com.dradevio.retrofit2.bean;

public class ApiResponse<T> extends BaseResponse<T> {
    // 此状态码为本地处理结果
    // 0：成功
    // 100：返回结果为空或者异常
    // 300：解析JSON异常
    // 101：连接异常，具体错误码见errorCode
    private int status = 0;
    // errorCode
    private int errorCode;
    // Error Exception
    private Throwable exception;
    /**
     * Package-visible, so code in this package can set it directly as well as through
     * setFromCache.
     */
    boolean fromCache;

    public int getStatus() {
        return status;
    }

    public Throwable getException() {
        return exception;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isValid() {
        return getState() == 1;
    }

    public boolean isSuccess() {
        return getStatus() == 0;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ApiResponse() {
    }

    /**
     * Passes a null body up to BaseResponse; localState becomes the local status.
     */
    public ApiResponse(int state, String msg, int localState) {
        super(state, msg,null);
        this.status = localState;
    }

}
