// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {}

    public static class Builder {
        public Builder setAutoPlayMuted(boolean v) { return this; }

        public Builder setAutoPlayPolicy(int v) { return this; }

        public Builder setDetailPageMuted(boolean v) { return this; }

        public Builder setEnableUserControl(boolean v) { return this; }

        public Builder setNeedCoverImage(boolean v) { return this; }

        public Builder setEnableDetailPage(boolean v) { return this; }

        public Builder setNeedProgressBar(boolean v) { return this; }

        public VideoOption build() { return new VideoOption(); }
    }
}
