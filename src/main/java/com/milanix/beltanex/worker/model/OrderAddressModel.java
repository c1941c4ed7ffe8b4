/*
 * Adds sender and receiver address data to the base order model and makes it parcelable; it is the
 * shared parent of DoneModel, MainModel and MultOrder. Most members store and return one field
 * each. The district accessors instead forward to the base class's start and end point location,
 * so setting a sender district and setting the start point change the same value. Parceling writes
 * the base class's fields first, then thirteen of this class's fields in a fixed order that the
 * Parcel constructor reads back. Subclasses extend that sequence by calling super first in both
 * directions.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 包含城市区域信息的订单Model
 */
public class OrderAddressModel extends BaseOrderModel implements Parcelable {

    /**
     * Some string fields default to "" and others to null; don't assume non-null, since setters
     * and readString can store null either way.
     */
    private String receiverName = "";//收货人姓名
    private String receiverPhone = "";//收货人电话
    private String senderAddress;//发货地址
    private String receiverAddress = "";//收货地址
    private String senderDetail;//发货地址详情
    private String receiverDetail;//收货地址详情
    private String senderCity = "";//发货人城市
    private String receiverCity;//收货人城市

    /**
     * addressType and both latitudes stay 0 until they are set or unparceled.
     */
    private int addressType = 0;//地址类型
    private double senderLatitude = 0;
    private double receiverLatitude = 0;
    private String remark2;
    /**
     * Exposed through getEstimatedTime and setEstimatedTime, not under its own name.
     */
    private int estimatedTimeValue;


    public OrderAddressModel() {
    }

    public int getEstimatedTime() {
        return estimatedTimeValue;
    }

    public String getRemark2() {
        return remark2;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public double getSenderLatitude() {
        return senderLatitude;
    }

    /** The end point ("lng,lat") is kept once, as BaseOrderModel's endPointLocation. */
    public String getReceiverDistrict() {
        // No local field backs this, and the value is not among those written by writeToParcel
        // here, so it travels in a Parcel only if the base class writes it.
        return getEndPointLocation();
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public double getReceiverLatitude() {
        return receiverLatitude;
    }

    @Deprecated
    public String getReceiverDetail() {
        return receiverDetail;
    }

    public String getSenderDetail() {
        return senderDetail;
    }

    public String getReceiverName() {
        return receiverName;
    }

    /** The start point ("lng,lat") is kept once, as BaseOrderModel's startPointLocation. */
    public String getSenderDistrict() {
        return getStartPointLocation();
    }

    public int getAddressType() {
        return addressType;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setEstimatedTime(int estimatedTime) {
        estimatedTimeValue = estimatedTime;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public void setSenderLatitude(double senderLatitude) {
        this.senderLatitude = senderLatitude;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        // Writes through to the base end point, so getReceiverDistrict and the base class's end
        // point getter return the same value afterwards.
        setEndPointLocation(receiverDistrict);
    }

    public void setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
    }

    public void setReceiverLatitude(double receiverLatitude) {
        this.receiverLatitude = receiverLatitude;
    }

    public void setReceiverDetail(String receiverDetail) {
        this.receiverDetail = receiverDetail;
    }

    public void setSenderDetail(String senderDetail) {
        this.senderDetail = senderDetail;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderDistrict(String senderDistrict) {
        // The same forwarding for the sender side, onto the start point.
        setStartPointLocation(senderDistrict);
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first; subclasses call this before writing their own, so the overall
        // layout is base fields, then these thirteen, then the subclass's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.senderAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.senderDetail);
        dest.writeString(this.receiverDetail);
        dest.writeString(this.senderCity);
        dest.writeString(this.receiverCity);
        dest.writeInt(this.addressType);
        dest.writeDouble(this.senderLatitude);
        dest.writeDouble(this.receiverLatitude);
        dest.writeString(this.remark2);
        dest.writeInt(this.estimatedTimeValue);
    }

    /**
     * Mirrors writeToParcel field by field; DoneModel and MultOrder call it through super(in)
     * before their own reads.
     */
    protected OrderAddressModel(Parcel in) {
        super(in);
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.senderAddress = in.readString();
        this.receiverAddress = in.readString();
        this.senderDetail = in.readString();
        this.receiverDetail = in.readString();
        this.senderCity = in.readString();
        this.receiverCity = in.readString();
        this.addressType = in.readInt();
        this.senderLatitude = in.readDouble();
        this.receiverLatitude = in.readDouble();
        this.remark2 = in.readString();
        this.estimatedTimeValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a plain OrderAddressModel; DoneModel and MultOrder declare their own CREATOR so
     * that their own type comes back.
     */
    public static final Creator<OrderAddressModel> CREATOR = new Creator<OrderAddressModel>() {
        @Override
        public OrderAddressModel createFromParcel(Parcel source) {
            return new OrderAddressModel(source);
        }

        @Override
        public OrderAddressModel[] newArray(int size) {
            return new OrderAddressModel[size];
        }
    };
}
