package com.dradevio.talnoro.callback;

/**
 * 登录回调
 *
 * @see com.dradevio.talnoro.TalnoRoManager
 */
public interface LoginCallback {

    /**
     * 获取成功
     *
     * @param msg   附加信息
     * @param token 令牌
     */
    void onSuccess(String msg, String token);

    /**
     * 获取失败
     *
     * @param code 错误码
     * @param msg  错误消息
     */
    void onFailure(int code, String msg);
}
