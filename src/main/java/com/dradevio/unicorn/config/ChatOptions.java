package com.dradevio.unicorn.config;

import com.dradevio.unicorn.event.ServiceRedirectCheck;

import chat.OpenUriCallback;

/**
 * What CustomerService.initialize hands to the SDK. A null UI config keeps the SDK's own look.
 */
public class ChatOptions {
    private final ChatUiConfig uiConfig;
    private ServiceRedirectCheck redirectCheck;
    private OpenUriCallback openUriCallback;

    public ChatOptions(ChatUiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public ServiceRedirectCheck getRedirectCheck() {
        return redirectCheck;
    }

    public void setRedirectCheck(ServiceRedirectCheck redirectCheck) {
        this.redirectCheck = redirectCheck;
    }

    public OpenUriCallback getOpenUriCallback() {
        return openUriCallback;
    }

    public void setOpenUriCallback(OpenUriCallback openUriCallback) {
        this.openUriCallback = openUriCallback;
    }
}
