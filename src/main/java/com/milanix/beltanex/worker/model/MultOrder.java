/*
 * One item of a multi-item order: goods count, type, name, sequence, a distance label, a
 * queue-time label and an index, on top of the inherited address and order fields. It is built
 * from a level, status and pay status, or rebuilt from a Parcel; DoneModel parcels lists of it
 * through CREATOR. writeToParcel and the Parcel constructor handle the superclass fields first,
 * then this class's seven fields in one shared order.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 多件订单
 */
public class MultOrder extends OrderAddressModel implements Parcelable {
    private int goodsCount = 0;//商品数量
    private String goodsType;//商品类型
    /**
     * Starts at 1, so an item whose sequence is never set reads as the first.
     */
    private int sequence = 1;//订单序号
    private String goodsName = "";
    /**
     * Held as display text, unlike the double distance fields in DoneModel and MainModel.
     */
    private String distance = "";//距离文字 (Distance)
    private String lineUpTimeInfo = "";//排队时间
    private int orderIndex;//订单序号 (parent order id)


    /**
     * Passes each argument to the matching inherited setter; the other fields keep their defaults,
     * e.g. new MultOrder(2, 1, 0) has goodsCount 0 and sequence 1.
     */
    public MultOrder(int level, int status, int payStatus) {
        setLevel(level);
        setStatus(status);
        setPayStatus(payStatus);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, as super(in) does in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.goodsCount);
        dest.writeString(this.goodsType);
        dest.writeInt(this.sequence);
        dest.writeString(this.goodsName);
        dest.writeString(this.distance);
        dest.writeString(this.lineUpTimeInfo);
        dest.writeInt(this.orderIndex);
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLineUpTimeInfo() {
        return lineUpTimeInfo;
    }

    public void setLineUpTimeInfo(String lineUpTimeInfo) {
        this.lineUpTimeInfo = lineUpTimeInfo;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Reads the seven fields in the order writeToParcel wrote them.
     */
    protected MultOrder(Parcel in) {
        super(in);
        this.goodsCount = in.readInt();
        this.goodsType = in.readString();
        this.sequence = in.readInt();
        this.goodsName = in.readString();
        this.distance = in.readString();
        this.lineUpTimeInfo = in.readString();
        this.orderIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets DoneModel's createTypedArrayList rebuild each entry.
     */
    public static final Creator<MultOrder> CREATOR = new Creator<MultOrder>() {
        @Override
        public MultOrder createFromParcel(Parcel source) {
            return new MultOrder(source);
        }

        @Override
        public MultOrder[] newArray(int size) {
            return new MultOrder[size];
        }
    };
}
