// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): ads are not served here; loads answer with an error.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private final String codeId;
    private final int width, height;

    private AdSlot(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public String getCodeId() { return codeId; }

    public static class Builder {
        private String codeId;
        private int width, height;

        public Builder setCodeId(String id) { codeId = id; return this; }

        public Builder setImageAcceptedSize(int w, int h) { width = w; height = h; return this; }

        public AdSlot build() { return new AdSlot(codeId, width, height); }
    }
}
