/*
 * Carries a protection entry's type code, title and description as public fields, and lets it
 * travel inside a Parcel, as FreightOrderModel does for its incomeProtection field. writeToParcel
 * and the Parcel constructor handle the three fields in the same order: the int, then the title,
 * then the description.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FreightOrderIncomeProtection implements Parcelable {

    public int protectionType;
    public String protectionTitle;
    public String protectionDesc;


    public FreightOrderIncomeProtection() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.protectionType);
        dest.writeString(this.protectionTitle);
        dest.writeString(this.protectionDesc);
    }

    protected FreightOrderIncomeProtection(Parcel in) {
        this.protectionType = in.readInt();
        this.protectionTitle = in.readString();
        this.protectionDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory that Android uses to rebuild instances; readParcelable finds it by this exact
     * field name.
     */
    public static final Creator<FreightOrderIncomeProtection> CREATOR = new Creator<FreightOrderIncomeProtection>() {
        @Override
        public FreightOrderIncomeProtection createFromParcel(Parcel source) {
            return new FreightOrderIncomeProtection(source);
        }

        @Override
        public FreightOrderIncomeProtection[] newArray(int size) {
            return new FreightOrderIncomeProtection[size];
        }
    };
}
