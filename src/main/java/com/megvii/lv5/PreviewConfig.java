/*
 * Preview settings; the no-argument constructor sets width to 2500 and retryCount to 1.
 */
package com.megvii.lv5;

public class PreviewConfig {

    public int timeout;
    public final int retryCount;
    public int width;
    public PreviewConfig() {
        this(2500, 1, 1.0F);
    }



    public PreviewConfig(int width, int retryCount, float factor) {
        this.width = width;
        this.retryCount = retryCount;
    }
}
