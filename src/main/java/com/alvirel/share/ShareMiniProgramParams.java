package com.alvirel.share;

/** A WeChat mini program to share: its original id, page path and the web page for old clients. */
public class ShareMiniProgramParams {
    public int type;
    public String url;
    public String id;
    public String path;
    public String title;
    public String subTitle;
    public String img;

    public ShareMiniProgramParams(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
