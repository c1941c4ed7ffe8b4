package com.dradevio.unicorn.bean;

/**
 * Where a chat session comes from (page uri, title, custom text) and which service group takes it.
 */
public class ServiceSessionParams {
    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;
    public boolean useDefaultGroup = true;
    public long groupId;

    public ServiceSessionParams(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
