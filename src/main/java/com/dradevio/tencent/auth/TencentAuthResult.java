/*
 * Serializable outcome of one face verification, sent back as an Intent extra.
 */
package com.dradevio.tencent.auth;

import java.io.Serializable;

public class TencentAuthResult implements Serializable {

    public boolean success;

    public String message;

    public String code;

    public String orderNo;
}
