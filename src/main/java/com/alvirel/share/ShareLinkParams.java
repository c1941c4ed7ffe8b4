package com.alvirel.share;

/** A web page to share, with the platform type as in ShareInfo. */
public class ShareLinkParams {
    public int type;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String logo;

    public ShareLinkParams(int type, String title, String content, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
