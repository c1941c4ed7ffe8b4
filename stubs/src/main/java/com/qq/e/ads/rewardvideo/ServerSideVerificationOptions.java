// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private final String userId, customData;

    private ServerSideVerificationOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    public String getUserId() { return userId; }

    public String getCustomData() { return customData; }

    public static class Builder {
        private String userId, customData;

        public Builder setUserId(String v) { userId = v; return this; }

        public Builder setCustomData(String v) { customData = v; return this; }

        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(userId, customData); }
    }
}
