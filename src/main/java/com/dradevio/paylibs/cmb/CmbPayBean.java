package com.dradevio.paylibs.cmb;

import java.io.Serializable;

/**
 * What CmbPayActivity hands to the CMB app: app id, return links, method and request data.
 */
public class CmbPayBean implements Serializable {
    private String appId;
    private String jumpUrl;
    private String h5Url;
    private String method;
    private String requestData;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getJumpUrl() { return jumpUrl; }

    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }

    public String getH5Url() { return h5Url; }

    public void setH5Url(String h5Url) { this.h5Url = h5Url; }

    public String getMethod() { return method; }

    public void setMethod(String method) { this.method = method; }

    public String getRequestData() { return requestData; }

    public void setRequestData(String requestData) { this.requestData = requestData; }
}
