/*
 * Extends the order model with freight-specific text fields, time windows, action buttons, an
 * income protection entry and a set of integer flags, all public so callers read and write them
 * directly. Its only logic is Parcel support. writeToParcel first lets the superclass write its
 * fields, then writes this class's fields, and the Parcel constructor reads them back in the
 * identical order. The nested FreightOrderTime, FreightOrderButton and
 * FreightOrderIncomeProtection values each parcel themselves through their own CREATOR.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 跑腿货运订单
 */
public class FreightOrderModel extends OrderModel implements Parcelable {

    public String pickupTime;
    public String deliveryTime2;
    public String orderTitle2;
    public String serviceType2;
    public String payType2;
    public String remarks;
    public String goodsType2;
    public String goodsWeight;
    public String mobile;
    public String statusText;
    /**
     * May be null; writeStringArray and createStringArray carry null through as null rather than
     * as an empty array.
     */
    public String[] photos2;
    /**
     * A null array survives a Parcel round trip as null, because writeTypedArray records a length
     * of -1 for it.
     */
    public FreightOrderTime[] times;
    public FreightOrderButton[] buttons;
    public FreightOrderIncomeProtection incomeProtection;
    /** Order JSON members under their JSON names (FreightOrderParser). */
    public String sysTime, acceptTime, verCode, realSenderPhone, realReceiverPhone, isShowDistance, timeNote, specialVocabularyTips;
    public int cityConfigVer, closeConfirmCode, robCountdown, payComplete, showPhone, creatorCanCall, senderCanCall;


    public FreightOrderModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, matching super(in) in the Parcel constructor, so the superclass reads
        // its own fields before this class reads pickupTime.
        super.writeToParcel(dest, flags);
        dest.writeString(this.pickupTime);
        dest.writeString(this.deliveryTime2);
        dest.writeString(this.orderTitle2);
        dest.writeString(this.serviceType2);
        dest.writeString(this.payType2);
        dest.writeString(this.remarks);
        dest.writeString(this.goodsType2);
        dest.writeString(this.goodsWeight);
        dest.writeString(this.mobile);
        dest.writeString(this.statusText);
        dest.writeStringArray(this.photos2);
        dest.writeTypedArray(this.times, flags);
        dest.writeTypedArray(this.buttons, flags);
        // Writes the concrete class name before the contents; the constructor resolves that name
        // with this class's loader, and a null field comes back null.
        dest.writeParcelable(this.incomeProtection, flags);
        dest.writeString(this.sysTime);
        dest.writeString(this.acceptTime);
        dest.writeString(this.verCode);
        dest.writeString(this.realSenderPhone);
        dest.writeString(this.realReceiverPhone);
        dest.writeString(this.isShowDistance);
        dest.writeString(this.timeNote);
        dest.writeString(this.specialVocabularyTips);
        // The int fields follow all the strings; moving one here without the same move in the
        // constructor shifts every later read.
        dest.writeInt(this.cityConfigVer);
        dest.writeInt(this.closeConfirmCode);
        dest.writeInt(this.robCountdown);
        dest.writeInt(this.payComplete);
        dest.writeInt(this.showPhone);
        dest.writeInt(this.creatorCanCall);
        dest.writeInt(this.senderCanCall);
    }

    /**
     * Reached through CREATOR; each read mirrors one write in writeToParcel, line for line.
     */
    protected FreightOrderModel(Parcel in) {
        super(in);
        this.pickupTime = in.readString();
        this.deliveryTime2 = in.readString();
        this.orderTitle2 = in.readString();
        this.serviceType2 = in.readString();
        this.payType2 = in.readString();
        this.remarks = in.readString();
        this.goodsType2 = in.readString();
        this.goodsWeight = in.readString();
        this.mobile = in.readString();
        this.statusText = in.readString();
        this.photos2 = in.createStringArray();
        this.times = in.createTypedArray(FreightOrderTime.CREATOR);
        this.buttons = in.createTypedArray(FreightOrderButton.CREATOR);
        this.incomeProtection = in.readParcelable(FreightOrderIncomeProtection.class.getClassLoader());
        this.sysTime = in.readString();
        this.acceptTime = in.readString();
        this.verCode = in.readString();
        this.realSenderPhone = in.readString();
        this.realReceiverPhone = in.readString();
        this.isShowDistance = in.readString();
        this.timeNote = in.readString();
        this.specialVocabularyTips = in.readString();
        this.cityConfigVer = in.readInt();
        this.closeConfirmCode = in.readInt();
        this.robCountdown = in.readInt();
        this.payComplete = in.readInt();
        this.showPhone = in.readInt();
        this.creatorCanCall = in.readInt();
        this.senderCanCall = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling a FreightOrderModel.
     */
    public static final Creator<FreightOrderModel> CREATOR = new Creator<FreightOrderModel>() {
        @Override
        public FreightOrderModel createFromParcel(Parcel source) {
            return new FreightOrderModel(source);
        }

        @Override
        public FreightOrderModel[] newArray(int size) {
            return new FreightOrderModel[size];
        }
    };
}
