/*
 * Holds a start and end time string for a freight order and parcels them as two strings, start
 * first. The defaults are empty strings, but both constructors can store null, hence the @Nullable
 * marks.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class FreightOrderTime implements Parcelable {

    @Nullable
    String startTime = "";
    @Nullable
    String endTime = "";

    /**
     * Stores the given values as they are, including null, replacing the empty-string defaults.
     */
    public FreightOrderTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    protected FreightOrderTime(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * Used by FreightOrderModel's createTypedArray to rebuild each time entry.
     */
    public static final Creator<FreightOrderTime> CREATOR = new Creator<FreightOrderTime>() {
        @Override
        public FreightOrderTime createFromParcel(Parcel source) {
            return new FreightOrderTime(source);
        }

        @Override
        public FreightOrderTime[] newArray(int size) {
            return new FreightOrderTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
