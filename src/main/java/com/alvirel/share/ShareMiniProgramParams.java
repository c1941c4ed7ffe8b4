package com.alvirel.share;

/**
 * A WeChat mini program card: the program's original id, the page path, the web page shown to old clients,
 * title, subtitle and cover image.
 */
public class ShareMiniProgramParams {

    public int type;
    public String id;
    public String url;
    public String path;
    public String title;
    public String subTitle;
    public String img;

    public ShareMiniProgramParams(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
