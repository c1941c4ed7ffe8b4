/*
 * Carries the request settings from the caller to the fragment as a Parcelable, first as an intent
 * extra and then as a fragment argument. The crop settings are nested inside it as their own
 * Parcelable.
 */
package com.dradevio.photo.impl;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectPhotoConfig implements Parcelable {

    SelectPhotoCropBean cropBean;
    //选择可选照片的限制数量，当类型为多选照片时
    int count;
    //选择类型,0表示选择照片，1表示拍摄照片，3录像,2为剪切照片；
    int type;
    //保存文件的路径
    String filePath;
    //是否进行剪切
    boolean cropEnabled;
    //是否需要压缩
    boolean compressEnabled;

    public SelectPhotoConfig(int count, String filePath, int type, boolean cropEnabled, boolean compressEnabled, SelectPhotoCropBean cropBean) {
        this.count = count;
        this.filePath = filePath;
        this.type = type;
        this.cropEnabled = cropEnabled;
        this.compressEnabled = compressEnabled;
        this.cropBean = cropBean;
    }

    public SelectPhotoCropBean getCropBean() {
        return cropBean;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getCount() {
        return count;
    }

    public boolean isCompressEnabled() {
        return compressEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so the write order here must match the Parcel constructor
        // exactly. The nested bean is written first, and a null bean is written as a null marker.
        dest.writeParcelable(this.cropBean, flags);
        dest.writeInt(this.count);
        dest.writeString(this.filePath);
        dest.writeInt(this.type);
        // Each boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (this.cropEnabled ? 1 : 0));
        dest.writeByte((byte) (this.compressEnabled ? 1 : 0));
    }

    /**
     * The Parcelable contract requires this static field, and the framework looks it up by name to
     * rebuild instances from a parcel.
     */
    public static final Creator<SelectPhotoConfig> CREATOR = new Creator<SelectPhotoConfig>() {
        @Override
        public SelectPhotoConfig createFromParcel(Parcel source) {
            return new SelectPhotoConfig(source);
        }

        @Override
        public SelectPhotoConfig[] newArray(int size) {
            return new SelectPhotoConfig[size];
        }
    };

    protected SelectPhotoConfig(Parcel in) {
        // The bean's class loader is passed so the parcel can find SelectPhotoCropBean's CREATOR
        // while unparcelling.
        this.cropBean = in.readParcelable(SelectPhotoCropBean.class.getClassLoader());
        this.count = in.readInt();
        this.filePath = in.readString();
        this.type = in.readInt();
        this.cropEnabled = in.readByte() != 0;
        this.compressEnabled = in.readByte() != 0;
    }
}
