package com.alvirel.share;

import java.io.File;

/** An image to share: the platform type (0 WeChat friend, 1 moments, 2 QQ, 3 QZone) and its path or URL. */
public class ShareInfo {
    public int type;
    public String imagePath;
    public String title;
    public String extra;

    public ShareInfo(int type, String imagePath) {
        this.type = type;
        this.imagePath = imagePath;
    }

    public ShareInfo(int type, File file) {
        this(type, file.getAbsolutePath());
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
