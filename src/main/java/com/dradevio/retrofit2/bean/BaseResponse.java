package com.dradevio.retrofit2.bean;

/**
 * The server reply {"State":..,"Msg":..,"Body":..}. Callers also read the state as code, the body as data and
 * the msg as message.
 */
public class BaseResponse<T> {
    private int state;
    private String msg;
    private T body;

    public BaseResponse() {
    }

    public BaseResponse(int state, String msg, T body) {
        this.state = state;
        this.msg = msg;
        this.body = body;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int getCode() {
        return state;
    }

    public void setCode(int code) {
        this.state = code;
    }

    public T getData() {
        return body;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }
}
