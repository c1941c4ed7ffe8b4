/*
 * Holds a finished order's details on top of the address fields it inherits, and moves them
 * between Android components as a Parcel. Callers fill it through setters and addMultOrders, then
 * either read the getters or pass the object through a Parcel. In that case writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, after the superclass's own
 * fields. The sub-order list is the only collection, and it is shared by reference with whoever
 * calls getMultOrders.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 已完成的订单
 */
public class DoneModel extends OrderAddressModel implements Parcelable {

    private String orderComment;
    private int count2;//订单数量
    /**
     * Starts empty so addMultOrders can append without a null check; the Parcel constructor
     * replaces it with a freshly built list.
     */
    private ArrayList<MultOrder> multOrders = new ArrayList<>();//订单列表
    private int status2;
    private int level2;
    private String orderNo2;//订单号
    private String reason;//取消 原因
    /**
     * Stays 0 until setFinishTime is called, so 0 means no time was set on this object.
     */
    private long finishTime = 0;//完成时间
    private String signature;//签名
    private String imageUrl;
    private double distance;
    private int rating;
    /**
     * These default to empty strings, but a setter or a Parcel can still leave them null, since
     * readString gives back null when null was written.
     */
    private String pickupContact = "";
    private String deliveryContact = "";
    private String startAddress;
    private String quickOrderUrl;
    private int stopByRate;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getQuickOrderUrl() {
        return quickOrderUrl;
    }

    public void setQuickOrderUrl(String quickOrderUrl) {
        this.quickOrderUrl = quickOrderUrl;
    }

    public int getStopByRate() {
        return stopByRate;
    }

    public void setStopByRate(int stopByRate) {
        this.stopByRate = stopByRate;
    }


    public DoneModel() {
    }

    /**
     * Returns the live list, not a copy, so a caller's add or clear changes this order's own
     * sub-orders.
     */
    public ArrayList<MultOrder> getMultOrders() {
        return multOrders;
    }

    public int getRating() {
        return rating;
    }

    public String getDeliveryContact() {
        return deliveryContact;
    }

    public String getPickupContact() {
        return pickupContact;
    }

    public String getOrderNo2() {
        return orderNo2;
    }

    public int getStatus2() {
        return status2;
    }

    public void setCount2(int count) {
        count2 = count;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLevel2(int level) {
        level2 = level;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    /**
     * Appends to the current list instead of replacing it, so passing the same three orders twice
     * leaves six entries; a null argument throws from addAll.
     */
    public void addMultOrders(List<MultOrder> l) {
        multOrders.addAll(l);
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public void setPickupContact(String pickupContact) {
        this.pickupContact = pickupContact;
    }

    public void setOrderNo2(String orderNo2) {
        this.orderNo2 = orderNo2;
    }

    public void setStatus2(int status) {
        status2 = status;
    }

    public int getCount2() {
        return count2;
    }

    public String getSignature() {
        return signature;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Deprecated
    public String getReason() {
        return reason;
    }

    public int getLevel2() {
        return level2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first; the Parcel constructor calls super(in) first so they are
        // read back from the same position.
        super.writeToParcel(dest, flags);
        // The order of writes here is the wire format. The Parcel constructor reads each value in
        // this exact sequence, so a new field must go at the same spot in both methods, or every
        // later read, such as rating after distance, picks up the wrong bytes.
        dest.writeString(this.orderComment);
        dest.writeInt(this.count2);
        // Writes the size and then each MultOrder through its own writeToParcel, which
        // createTypedArrayList reverses using MultOrder.CREATOR.
        dest.writeTypedList(this.multOrders);
        dest.writeInt(this.status2);
        dest.writeInt(this.level2);
        dest.writeString(this.orderNo2);
        dest.writeString(this.reason);
        dest.writeLong(this.finishTime);
        dest.writeString(this.signature);
        dest.writeString(this.imageUrl);
        dest.writeDouble(this.distance);
        dest.writeInt(this.rating);
        dest.writeString(this.pickupContact);
        dest.writeString(this.deliveryContact);
        dest.writeString(this.startAddress);
        dest.writeString(this.quickOrderUrl);
        dest.writeInt(this.stopByRate);
    }

    public long getFinishTime() {
        return finishTime;
    }

    public double getDistance() {
        return distance;
    }

    public String getOrderComment() {
        return orderComment;
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel; it is reached through CREATOR.
     */
    protected DoneModel(Parcel in) {
        super(in);
        this.orderComment = in.readString();
        this.count2 = in.readInt();
        this.multOrders = in.createTypedArrayList(MultOrder.CREATOR);
        this.status2 = in.readInt();
        this.level2 = in.readInt();
        this.orderNo2 = in.readString();
        this.reason = in.readString();
        this.finishTime = in.readLong();
        this.signature = in.readString();
        this.imageUrl = in.readString();
        this.distance = in.readDouble();
        this.rating = in.readInt();
        this.pickupContact = in.readString();
        this.deliveryContact = in.readString();
        this.startAddress = in.readString();
        this.quickOrderUrl = in.readString();
        this.stopByRate = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to turn a Parcel back into a DoneModel; newArray
     * only allocates an array of nulls.
     */
    public static final Creator<DoneModel> CREATOR = new Creator<DoneModel>() {
        @Override
        public DoneModel createFromParcel(Parcel source) {
            return new DoneModel(source);
        }

        @Override
        public DoneModel[] newArray(int size) {
            return new DoneModel[size];
        }
    };
}
