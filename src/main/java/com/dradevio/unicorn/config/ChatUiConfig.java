package com.dradevio.unicorn.config;

/**
 * Look of the chat page: the service logo, whether avatars show, and the message text colour and size (sp).
 */
public class ChatUiConfig {
    public String logoUri;
    public boolean showAvatar;
    public int textColor;
    public float textSize;

    public void applyLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }
}
