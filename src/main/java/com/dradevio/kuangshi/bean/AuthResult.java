package com.dradevio.kuangshi.bean;

import java.io.Serializable;

/**
 * Outcome of one liveness check, handed back in the result intent.
 */
public class AuthResult implements Serializable {
    public boolean success;
    public String code = "";
    public String message = "";
    public String bizToken = "";
}
