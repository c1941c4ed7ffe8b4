package com.alvirel.share;

/**
 * The user's profile a platform returns after a login authorisation.
 */
public class ShareAuthInfo {

    public String nickname;
    public String headimgurl;

    public ShareAuthInfo(String nickname, String headimgurl) {
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}
