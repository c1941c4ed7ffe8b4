package com.dradevio.kuangshi.bean;

import java.io.Serializable;

/** Settings of one face verification, handed to KSAuthDispatchActivity under "config". */
public class AuthConfig implements Serializable {
    private String bizToken;
    private String apiKey;
    private String host;
    private String language;
    private boolean showLogo;
    private boolean autoAdjustVolume;
    private int suggestVolume;
    private int verticalDetection;

    public String getBizToken() { return bizToken; }

    public void setBizToken(String bizToken) { this.bizToken = bizToken; }

    public String getApiKey() { return apiKey; }

    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public boolean isShowLogo() { return showLogo; }

    public void setShowLogo(boolean showLogo) { this.showLogo = showLogo; }

    public boolean isAutoAdjustVolume() { return autoAdjustVolume; }

    public void setAutoAdjustVolume(boolean autoAdjustVolume) { this.autoAdjustVolume = autoAdjustVolume; }

    public int isSuggestVolume() { return suggestVolume; }

    public void setSuggestVolume(int suggestVolume) { this.suggestVolume = suggestVolume; }

    public int getVerticalDetection() { return verticalDetection; }

    public void setVerticalDetection(int verticalDetection) { this.verticalDetection = verticalDetection; }
}
