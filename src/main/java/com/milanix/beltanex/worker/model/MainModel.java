/*
 * Holds an order's sender, addresses, price, payment type, status and sub-orders as plain fields
 * with getters and setters, on top of the inherited address data. It adds no Parcel handling of
 * its own and no logic beyond storing values.
 */
package com.milanix.beltanex.worker.model;

import java.util.ArrayList;
import java.util.List;

public class MainModel extends OrderAddressModel {

    private String senderName;
    private String deliveryAddress;
    private String pickupAddress;
    private String memo;
    private int payType;
    private int status4;
    private String senderPhone;
    /**
     * count3 and distance start at 0 and stay there until their setters run.
     */
    private int count3 = 0;
    private double price;
    private String contactPhone;
    /**
     * Starts empty; addMultOrders appends to it and getMultOrders returns this same list, so
     * changes made through either are shared.
     */
    private ArrayList<MultOrder> multOrders = new ArrayList<>();//订单列表
    /**
     * Package-private, so classes in this package can also set it without going through
     * setCreateTime.
     */
    long createTime;
    private String orderNo3;
    private double distance = 0;

    public ArrayList<MultOrder> getMultOrders() {
        return multOrders;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Reads the orderNo3 field; setOrderNo4 is its matching setter.
     */
    public String getOrderNo4() {
        return orderNo3;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public double getPrice() {
        return price;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setStatus4(int status) {
        status4 = status;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setCount3(int count) {
        count3 = count;
    }

    /**
     * Appends rather than replaces: two calls with the same two orders give four entries, and a
     * null list throws.
     */
    public void addMultOrders(List<MultOrder> l) {
        multOrders.addAll(l);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOrderNo4(String orderNo4) {
        orderNo3 = orderNo4;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSenderName() {
        return senderName;
    }

    public double getDistance() {
        return distance;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getMemo() {
        return memo;
    }

    public int getPayType() {
        return payType;
    }

    public int getStatus4() {
        return status4;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public int getCount3() {
        return count3;
    }

    /**
     * Public field that starts as an empty string and is read and written directly rather than
     * through accessors.
     */
    public String goodsMoneyTip = "";
}
