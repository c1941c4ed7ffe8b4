package com.alvirel.share;

/**
 * A web link to share: title, description and url, with an optional icon (logo, else imageUrl).
 */
public class ShareLinkParams {

    public int type;
    public String title;
    public String content;
    public String url;
    public String logo;
    public String imageUrl;

    public ShareLinkParams(int type, String title, String content, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
