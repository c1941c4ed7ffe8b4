package com.alvirel.share;

import java.io.File;

/**
 * An image to share to one platform: a local file, or a path/URL that is fetched when shared.
 */
public class ShareInfo {

    public int type;
    public String imagePath;
    public File file;
    /** Carried to the platform with the message (WeChat hands it back when the message is opened). */
    public String extra;
    public String title;

    public ShareInfo(int type, String imagePath) {
        this.type = type;
        this.imagePath = imagePath;
    }

    public ShareInfo(int type, File file) {
        this(type, file == null ? null : file.getAbsolutePath());
        this.file = file;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
