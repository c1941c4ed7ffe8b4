package com.dradevio.driver.dialog.bean;

/**
 * DialogBean for ImageDialogProcess: adds the text of its third (sub sure) button and the image
 * background resource (0 keeps the current one).
 */
public class ImageDialogBean extends DialogBean {
    private String subSureText;
    private int imageResource;

    public String getSubSureText() {
        return subSureText;
    }

    public void setSubSureText(String subSureText) {
        this.subSureText = subSureText;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
