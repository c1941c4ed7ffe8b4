package com.dradevio.kuangshi.bean;

import java.io.Serializable;

/** Outcome of one face verification, returned under "extra_auth_result". */
public class AuthResult implements Serializable {
    public boolean success;
    public String code;
    public String message;
    public String bizToken;
}
