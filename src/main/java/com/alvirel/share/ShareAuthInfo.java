package com.alvirel.share;

/** The signed-in user's profile a platform hands back after authorisation. */
public class ShareAuthInfo {
    public String nickname;
    public String headimgurl;
}
