/*
 * Holds the aspect ratio and maximum output size that the fragment passes to the crop screen, and
 * is parcelled inside the config.
 */
package com.dradevio.photo.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectPhotoCropBean implements Parcelable {

    //剪切的宽高比例（X）
    float aspectX = 1;
    //剪切的宽高比例（Y）
    float aspectY = 1;
    //进行拍摄的剪切照片的可选定大小
    int outputWidth = 800;
    int outputHeight = 800;

    /**
     * Both constructors assign every field, so the 1:1 ratio and the 800 by 800 initial values
     * never survive construction.
     */
    public SelectPhotoCropBean(float aspectX, float aspectY, int outputWidth, int outputHeight) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values are written as two floats and then two ints, and the Parcel constructor reads
        // them back in this same order.
        dest.writeFloat(this.aspectX);
        dest.writeFloat(this.aspectY);
        dest.writeInt(this.outputWidth);
        dest.writeInt(this.outputHeight);
    }

    public static final Creator<SelectPhotoCropBean> CREATOR = new Creator<SelectPhotoCropBean>() {
        @Override
        public SelectPhotoCropBean createFromParcel(Parcel source) {
            return new SelectPhotoCropBean(source);
        }

        @Override
        public SelectPhotoCropBean[] newArray(int size) {
            return new SelectPhotoCropBean[size];
        }
    };

    protected SelectPhotoCropBean(Parcel in) {
        this.aspectX = in.readFloat();
        this.aspectY = in.readFloat();
        this.outputWidth = in.readInt();
        this.outputHeight = in.readInt();
    }
}
