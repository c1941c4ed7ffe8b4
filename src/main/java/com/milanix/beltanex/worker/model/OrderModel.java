/*
 * Holds one delivery order's details as a mutable bean that is filled through setters and passed
 * between Android components as a Parcelable. Most accessors plainly read and write a field, but
 * the list getters create an empty list on first read, and two string getters turn null into "".
 * setServerTime and getCountdownText share serverTime and localTickTime to move a server-supplied
 * time forward by the device time elapsed since it was set. writeToParcel and the Parcel
 * constructor must keep the same field order, after the superclass's own fields, and CREATOR is
 * how Android rebuilds the object. The public fields at the end of the class take no part in that
 * Parcel exchange.
 */
package com.milanix.beltanex.worker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradevio.util.DateUtil;

import java.util.ArrayList;

/**
 * Inherits address data from OrderAddressModel; both parcel methods call super first, so the
 * superclass's fields lead the Parcel stream and the fields declared here follow them.
 */
public class OrderModel extends OrderAddressModel implements Parcelable {
    private String orderId;
    private String orderNo2;
    /**
     * Starts as "" so a new object holds no null here, but setGoodsDesc and the Parcel constructor
     * can still store null; getGoodsDesc covers that case.
     */
    private String goodsDesc = "";
    private int itemCount = 0;
    private String receiverNote = "";
    private String distance = "";
    /**
     * SystemClock.elapsedRealtime() captured when setServerTime last ran; getCountdownText
     * measures how far the device clock has moved since then. It stays 0 until setServerTime runs
     * or a Parcel sets it.
     */
    private long localTickTime = 0;
    /**
     * Defaults to 1 only for objects built with the no-arg constructor; the Parcel constructor
     * replaces it with whatever value was written.
     */
    private int sendStatus = 1;
    /**
     * Has no access modifier, so classes in this package can read and write it directly without
     * going through setSendMode.
     */
    int sendMode = 0;
    private int orderMode = 0;
    /**
     * Starts at -1 instead of the int default 0; setCancelStatus and the Parcel constructor
     * overwrite it.
     */
    private int cancelStatus = -1;
    private String goodsName = "";
    private String noteText = "";
    private int payFlag;
    private String startAddress;
    private String endAddress;
    private String midAddress;
    /**
     * These five nested objects are written with writeParcelable and read back with each type's
     * own class loader; a null one is written as null and comes back as null, so getters such as
     * getButtonEvent can return null.
     */
    private BeforeChangeOrder beforeChangeOrder;
    private ButtonEvent buttonEvent;
    private BuyGoodsMoneyInfo buyGoodsMoneyInfo;
    // 奖励详情
    private AwardMoneyDetailInfo awardInfo;
    // 订单详情顶部tips
    private OrderDetailTopTips topTips;
    private int status3;
    private int quantity;
    private String orderAmount;
    private String orderDesc;
    private String orderType2;
    private String city;
    private String startCity;
    private String endCity;
    private String goodsTypeName;
    private String senderPhone;
    private String receiverPhone2;
    private String goodsType;
    private String pickupAddress;
    private int orderSource;
    private int sendType;
    private String receiverAddr;
    private String source;
    private String pickupTips;
    private int cargoType;
    private String contactName;
    private String remark4;
    private int orderCount;
    private String deliveryTime;
    private String couponCode;
    private String pickupNote;
    private String deliveryRemark;
    private String addrRemark;
    private String distanceText;
    private String cancelReason;
    private String shipmentNo;
    private String deliveryAddr;
    private String pickupCode;
    private double totalPrice;
    private int priceLevel;
    private String pickupRemark;
    private String startTimeText;
    /**
     * Milliseconds as returned by DateUtil.parseTimeMillis in setServerTime; this is the base that
     * getCountdownText moves forward.
     */
    private long serverTime;
    private int sortOrder;
    private int sortType;
    private String finishTime;
    /**
     * List fields stay null until a setter supplies one or a getter creates one; the getters
     * replace null with an empty list so callers can iterate without a null check.
     */
    private ArrayList<String> labels;
    private ArrayList<MultOrder> multOrders;
    private String tipText;
    private int ownerFlag;
    private String serviceDesc;
    private String bookTime;
    private String serviceName;
    private String goodsCategory;
    private int tipAmount;
    private double distanceKm;
    private int urgentFlag;
    private String payType;
    private int remainCount;
    private String insuranceNo;
    /**
     * Package-private like sendMode; set through setUpdateTime or directly within the package, and
     * carried in the Parcel as a long.
     */
    long updateTime;
    private String extraInfo;
    private String dispatchNote;
    private String signInfo;
    private ArrayList<String> tagList;
    private ArrayList<String> attachments;
    private String orderTitle;
    private int serviceType;
    private int dispatchCount;
    private String dispatchInfo;
    private String memo;
    private String pickupPhone;
    private String timeoutHint;
    private ArrayList<GoodsDetailBean> goodsDetails;
    private ArrayList<String> photos;
    /**
     * Written right after orderNo2 in the Parcel; its "" default is replaced by whatever the
     * Parcel holds, including null.
     */
    private String cityName = "";
    private String subscribeTime = "";


    /**
     * Leaves every field at its initializer; each list field stays null until its getter or setter
     * runs.
     */
    public OrderModel() {
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    /**
     * Reads the same orderId field as getOrderId; both names return one value.
     */
    public String getOrderID() {
        return orderId;
    }

    /**
     * On the first call with no list set, creates and keeps an empty list, then returns the live
     * list itself, so items the caller adds are stored in this object and later written by
     * writeToParcel.
     */
    public ArrayList<String> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    public String getRemark4() {
        return remark4;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public ButtonEvent getButtonEvent() {
        return buttonEvent;
    }

    public int getStatus3() {
        return status3;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Writes orderType2, the field that getOrderType2 returns and that the Parcel carries; this
     * class declares no field named orderType.
     */
    public void setOrderType(String orderType) {
        this.orderType2 = orderType;
    }

    public BuyGoodsMoneyInfo getBuyGoodsMoneyInfo() {
        return buyGoodsMoneyInfo;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Stores into orderNo2; getOrderNo3 reads that same field back.
     */
    public void setOrderNo3(String orderNo3) {
        this.orderNo2 = orderNo3;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMidAddress() {
        return midAddress;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getEndAddress() {
        return endAddress;
    }

    /**
     * Returns extraInfo, the value stored by setExtraInfo; no separate field backs this getter.
     */
    public String getRemarkInfo() {
        return extraInfo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Parses the string with DateUtil.parseTimeMillis, passing 0 as its first argument, and
     * records elapsedRealtime in the same step, so the pair marks one moment: the server's time
     * and the device's boot-relative clock at that instant. Calling it again resets both values
     * together.
     */
    public void setServerTime(String serverTime) {
        this.serverTime = DateUtil.parseTimeMillis(0, serverTime);
        this.localTickTime = SystemClock.elapsedRealtime();
    }

    public int getOrderMode() {
        return orderMode;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPickupNote() {
        return pickupNote;
    }

    public String getReceiverNote() {
        return receiverNote;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setStartTimeText(String startTimeText) {
        this.startTimeText = startTimeText;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public void setTipAmount(int tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setDistanceKm(double distanceKm) {
        this.distanceKm = distanceKm;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setCargoType(int cargoType) {
        this.cargoType = cargoType;
    }

    public void setUrgentFlag(int urgentFlag) {
        this.urgentFlag = urgentFlag;
    }

    public int getSortType() {
        return sortType;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setGoodsCategory(String goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setPickupRemark(String pickupRemark) {
        this.pickupRemark = pickupRemark;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReceiverPhone2() {
        return receiverPhone2;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getOrderNo3() {
        return orderNo2;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setTopTips(OrderDetailTopTips topTips) {
        this.topTips = topTips;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Applies the same lazy rule as getTagList: a null list, including one read back as null from
     * a Parcel, becomes an empty list that is kept and returned by reference.
     */
    public ArrayList<GoodsDetailBean> getGoodsDetails() {
        if (goodsDetails == null) {
            goodsDetails = new ArrayList<>();
        }
        return goodsDetails;
    }

    public String getOrderType2() {
        return orderType2;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getCity() {
        return city;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public String getMemo() {
        return memo;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setDeliveryRemark(String deliveryRemark) {
        this.deliveryRemark = deliveryRemark;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns "" for both null and empty values, so this getter never hands back null, even after
     * setGoodsDesc(null) or a Parcel that carried null.
     */
    public String getGoodsDesc() {
        if (TextUtils.isEmpty(goodsDesc)) {
            return "";
        }
        return goodsDesc;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getSendType() {
        return sendType;
    }

    /**
     * Uses the same null-to-"" rule as getGoodsDesc; pickupAddress has no initializer, so on a new
     * object this returns "" while the field itself is still null.
     */
    public String getPickupAddress() {
        if (TextUtils.isEmpty(pickupAddress)) {
            return "";
        }
        return pickupAddress;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    /**
     * Adds the device time elapsed since setServerTime to the stored server time and formats the
     * sum with DateUtil.formatTime(0, time). elapsedRealtime counts from boot and does not move
     * when the wall clock is changed. Example: serverTime 1,000,000 and localTickTime 50,000; at
     * elapsedRealtime 65,000, currentTick is 15,000 and time is 1,015,000. Each call recomputes
     * the value, so repeated calls return a later time.
     */
    public String getCountdownText() {
        // If setServerTime never ran and no Parcel set the pair, serverTime and localTickTime are
        // both 0, so time equals elapsedRealtime since boot.
        long currentTick = SystemClock.elapsedRealtime() - localTickTime;
        long time = serverTime + currentTick;
        return DateUtil.formatTime(0, time);
    }

    public void setTimeoutHint(String timeoutHint) {
        this.timeoutHint = timeoutHint;
    }

    public int getTipAmount() {
        return tipAmount;
    }

    public String getContactName() {
        return contactName;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getCargoType() {
        return cargoType;
    }

    public String getStartTimeText() {
        return startTimeText;
    }

    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public double getDistanceKm() {
        return distanceKm;
    }

    public void setDispatchInfo(String dispatchInfo) {
        this.dispatchInfo = dispatchInfo;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public int getUrgentFlag() {
        return urgentFlag;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getPickupRemark() {
        return pickupRemark;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public void setOwnerFlag(int ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getDeliveryAddr() {
        return deliveryAddr;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * Applies the same lazy creation; MultOrder items are parceled through writeTypedList, so each
     * item's own parcel code decides what it keeps.
     */
    public ArrayList<MultOrder> getMultOrders() {
        if (multOrders == null) {
            multOrders = new ArrayList<>();
        }
        return multOrders;
    }

    public void setAddrRemark(String addrRemark) {
        this.addrRemark = addrRemark;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public OrderDetailTopTips getTopTips() {
        return topTips;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this object;
     * null is accepted and getAttachments turns it into an empty list.
     */
    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }

    public void setDispatchCount(int dispatchCount) {
        this.dispatchCount = dispatchCount;
    }

    /**
     * The list returned here is the same one writeToParcel writes with writeStringList, so
     * additions made through it are parceled.
     */
    public ArrayList<String> getLabels() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPickupTips(String pickupTips) {
        this.pickupTips = pickupTips;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * Stores the caller's reference just as setAttachments does; getPhotos turns a null value into
     * an empty list.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAwardInfo(AwardMoneyDetailInfo awardInfo) {
        this.awardInfo = awardInfo;
    }

    public void setRemark4(String remark4) {
        this.remark4 = remark4;
    }

    public int getSendMode() {
        return sendMode;
    }

    public void setBeforeChangeOrder(BeforeChangeOrder beforeChangeOrder) {
        this.beforeChangeOrder = beforeChangeOrder;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public String getDeliveryRemark() {
        return deliveryRemark;
    }

    public void setDispatchNote(String dispatchNote) {
        this.dispatchNote = dispatchNote;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Keeps the given reference, or null, which getTagList later replaces with an empty list.
     */
    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setButtonEvent(ButtonEvent buttonEvent) {
        this.buttonEvent = buttonEvent;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getTimeoutHint() {
        return timeoutHint;
    }

    public void setBuyGoodsMoneyInfo(BuyGoodsMoneyInfo buyGoodsMoneyInfo) {
        this.buyGoodsMoneyInfo = buyGoodsMoneyInfo;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setMidAddress(String midAddress) {
        this.midAddress = midAddress;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPickupPhone() {
        return pickupPhone;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getDispatchInfo() {
        return dispatchInfo;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setReceiverNote(String receiverNote) {
        this.receiverNote = receiverNote;
    }

    public String getAddrRemark() {
        return addrRemark;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setInsuranceNo(String insuranceNo) {
        this.insuranceNo = insuranceNo;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public int getOwnerFlag() {
        return ownerFlag;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public ArrayList<String> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    /**
     * The value is still stored and still parceled; the annotation only makes the compiler warn
     * callers.
     */
    @Deprecated
    public String getTipText() {
        return tipText;
    }

    public void setPickupNote(String pickupNote) {
        this.pickupNote = pickupNote;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    /**
     * Applies the same lazy creation as the other list getters; the created list becomes the one
     * written to the Parcel.
     */
    public ArrayList<String> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public AwardMoneyDetailInfo getAwardInfo() {
        return awardInfo;
    }

    public int getDispatchCount() {
        return dispatchCount;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public BeforeChangeOrder getBeforeChangeOrder() {
        return beforeChangeOrder;
    }

    public String getPickupTips() {
        return pickupTips;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setReceiverPhone2(String receiverPhone2) {
        this.receiverPhone2 = receiverPhone2;
    }

    public String getDispatchNote() {
        return dispatchNote;
    }

    public String getShipmentNo() {
        return shipmentNo;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; adding,
     * removing or moving a line here needs the same change there, or every later field is read
     * from the wrong slot. Strings are written as they are, including null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first; the constructor's super(in) consumes them before it reads
        // orderId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo2);
        dest.writeString(this.cityName);
        dest.writeString(this.subscribeTime);
        dest.writeString(this.startAddress);
        dest.writeString(this.endAddress);
        dest.writeString(this.midAddress);
        // Passes flags 0 to each nested object's writeToParcel instead of forwarding the flags
        // this method received.
        dest.writeParcelable(this.beforeChangeOrder, 0);
        dest.writeParcelable(this.buttonEvent, 0);
        dest.writeParcelable(this.buyGoodsMoneyInfo, 0);
        dest.writeParcelable(this.awardInfo, 0);
        dest.writeParcelable(this.topTips, 0);
        dest.writeInt(this.status3);
        dest.writeInt(this.quantity);
        dest.writeString(this.orderAmount);
        dest.writeString(this.orderDesc);
        dest.writeString(this.orderType2);
        dest.writeString(this.city);
        dest.writeString(this.startCity);
        dest.writeString(this.endCity);
        dest.writeString(this.goodsTypeName);
        dest.writeString(this.senderPhone);
        dest.writeString(this.receiverPhone2);
        dest.writeString(this.goodsType);
        dest.writeString(this.pickupAddress);
        dest.writeString(this.goodsDesc);
        dest.writeInt(this.itemCount);
        dest.writeString(this.receiverNote);
        dest.writeInt(this.orderSource);
        dest.writeInt(this.sendType);
        dest.writeString(this.receiverAddr);
        dest.writeString(this.source);
        dest.writeString(this.pickupTips);
        dest.writeInt(this.cargoType);
        dest.writeString(this.contactName);
        dest.writeString(this.remark4);
        dest.writeInt(this.orderCount);
        dest.writeString(this.deliveryTime);
        dest.writeString(this.couponCode);
        dest.writeString(this.pickupNote);
        dest.writeString(this.distance);
        dest.writeString(this.deliveryRemark);
        dest.writeString(this.addrRemark);
        dest.writeString(this.distanceText);
        dest.writeString(this.cancelReason);
        dest.writeString(this.shipmentNo);
        dest.writeString(this.deliveryAddr);
        dest.writeString(this.pickupCode);
        dest.writeDouble(this.totalPrice);
        dest.writeInt(this.priceLevel);
        dest.writeString(this.pickupRemark);
        dest.writeString(this.startTimeText);
        dest.writeLong(this.serverTime);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.sendStatus);
        // localTickTime travels with serverTime, so a copy rebuilt on the same device keeps the
        // same base for getCountdownText; elapsedRealtime is counted system-wide from boot, so the
        // base stays valid across processes while the device stays up.
        dest.writeLong(this.localTickTime);
        dest.writeInt(this.sendMode);
        dest.writeString(this.finishTime);
        // writeStringList records a null list with a length marker that createStringArrayList
        // turns back into null, so a null list returns as null rather than as an empty list.
        dest.writeStringList(this.labels);
        // writeTypedList calls each MultOrder's own writeToParcel; the constructor reads the list
        // back through MultOrder.CREATOR.
        dest.writeTypedList(this.multOrders);
        dest.writeInt(this.orderMode);
        dest.writeString(this.tipText);
        dest.writeInt(this.ownerFlag);
        dest.writeString(this.serviceDesc);
        dest.writeString(this.bookTime);
        dest.writeString(this.serviceName);
        dest.writeString(this.goodsCategory);
        dest.writeInt(this.tipAmount);
        dest.writeDouble(this.distanceKm);
        dest.writeInt(this.urgentFlag);
        dest.writeString(this.payType);
        dest.writeInt(this.payFlag);
        dest.writeInt(this.remainCount);
        dest.writeString(this.insuranceNo);
        dest.writeLong(this.updateTime);
        dest.writeString(this.extraInfo);
        dest.writeString(this.dispatchNote);
        dest.writeString(this.signInfo);
        dest.writeStringList(this.tagList);
        dest.writeStringList(this.attachments);
        dest.writeString(this.orderTitle);
        dest.writeInt(this.sortType);
        dest.writeInt(this.serviceType);
        dest.writeInt(this.dispatchCount);
        dest.writeString(this.dispatchInfo);
        dest.writeString(this.memo);
        dest.writeString(this.pickupPhone);
        dest.writeString(this.timeoutHint);
        dest.writeTypedList(this.goodsDetails);
        // cancelStatus is written near the end; on read it replaces the -1 default with the
        // written value.
        dest.writeInt(this.cancelStatus);
        dest.writeString(this.goodsName);
        dest.writeString(this.noteText);
        dest.writeStringList(this.photos);
    }

    /**
     * Must read in exactly the order writeToParcel writes; being protected, it can be called from
     * CREATOR, from subclasses and from this package.
     */
    protected OrderModel(Parcel in) {
        // Reads OrderAddressModel's fields first, matching the super.writeToParcel call.
        super(in);
        this.orderId = in.readString();
        this.orderNo2 = in.readString();
        this.cityName = in.readString();
        this.subscribeTime = in.readString();
        this.startAddress = in.readString();
        this.endAddress = in.readString();
        this.midAddress = in.readString();
        // Each class loader lets the Parcel find the concrete class recorded in the stream; a null
        // written by writeParcelable comes back as null.
        this.beforeChangeOrder = in.readParcelable(BeforeChangeOrder.class.getClassLoader());
        this.buttonEvent = in.readParcelable(ButtonEvent.class.getClassLoader());
        this.buyGoodsMoneyInfo = in.readParcelable(BuyGoodsMoneyInfo.class.getClassLoader());
        this.awardInfo = in.readParcelable(AwardMoneyDetailInfo.class.getClassLoader());
        this.topTips = in.readParcelable(OrderDetailTopTips.class.getClassLoader());
        this.status3 = in.readInt();
        this.quantity = in.readInt();
        this.orderAmount = in.readString();
        this.orderDesc = in.readString();
        this.orderType2 = in.readString();
        this.city = in.readString();
        this.startCity = in.readString();
        this.endCity = in.readString();
        this.goodsTypeName = in.readString();
        this.senderPhone = in.readString();
        this.receiverPhone2 = in.readString();
        this.goodsType = in.readString();
        this.pickupAddress = in.readString();
        this.goodsDesc = in.readString();
        this.itemCount = in.readInt();
        this.receiverNote = in.readString();
        this.orderSource = in.readInt();
        this.sendType = in.readInt();
        this.receiverAddr = in.readString();
        this.source = in.readString();
        this.pickupTips = in.readString();
        this.cargoType = in.readInt();
        this.contactName = in.readString();
        this.remark4 = in.readString();
        this.orderCount = in.readInt();
        this.deliveryTime = in.readString();
        this.couponCode = in.readString();
        this.pickupNote = in.readString();
        this.distance = in.readString();
        this.deliveryRemark = in.readString();
        this.addrRemark = in.readString();
        this.distanceText = in.readString();
        this.cancelReason = in.readString();
        this.shipmentNo = in.readString();
        this.deliveryAddr = in.readString();
        this.pickupCode = in.readString();
        this.totalPrice = in.readDouble();
        this.priceLevel = in.readInt();
        this.pickupRemark = in.readString();
        this.startTimeText = in.readString();
        this.serverTime = in.readLong();
        this.sortOrder = in.readInt();
        this.sendStatus = in.readInt();
        this.localTickTime = in.readLong();
        this.sendMode = in.readInt();
        this.finishTime = in.readString();
        this.labels = in.createStringArrayList();
        // Rebuilt through MultOrder.CREATOR; a list written as null comes back as null, which
        // getMultOrders then replaces with an empty list.
        this.multOrders = in.createTypedArrayList(MultOrder.CREATOR);
        this.orderMode = in.readInt();
        this.tipText = in.readString();
        this.ownerFlag = in.readInt();
        this.serviceDesc = in.readString();
        this.bookTime = in.readString();
        this.serviceName = in.readString();
        this.goodsCategory = in.readString();
        this.tipAmount = in.readInt();
        this.distanceKm = in.readDouble();
        this.urgentFlag = in.readInt();
        this.payType = in.readString();
        this.payFlag = in.readInt();
        this.remainCount = in.readInt();
        this.insuranceNo = in.readString();
        this.updateTime = in.readLong();
        this.extraInfo = in.readString();
        this.dispatchNote = in.readString();
        this.signInfo = in.readString();
        this.tagList = in.createStringArrayList();
        this.attachments = in.createStringArrayList();
        this.orderTitle = in.readString();
        this.sortType = in.readInt();
        this.serviceType = in.readInt();
        this.dispatchCount = in.readInt();
        this.dispatchInfo = in.readString();
        this.memo = in.readString();
        this.pickupPhone = in.readString();
        this.timeoutHint = in.readString();
        // Same rule as multOrders, using GoodsDetailBean.CREATOR; getGoodsDetails covers the null
        // case.
        this.goodsDetails = in.createTypedArrayList(GoodsDetailBean.CREATOR);
        this.cancelStatus = in.readInt();
        this.goodsName = in.readString();
        this.noteText = in.readString();
        this.photos = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. createFromParcel
     * hands the Parcel to the protected constructor, and newArray only allocates an array whose
     * slots are all null.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
    /**
     * These public fields are outside writeToParcel and the Parcel constructor, so an OrderModel
     * rebuilt from a Parcel has them back at their initializers, "" or 0, whatever the sender
     * held.
     */
    public String lineUpAddressInfo = "";
    public String lineUpTimeInfo = "";
    /**
     * A double set directly on the field, separate from the string distance and from distanceKm;
     * it starts at 0 and is not parceled.
     */
    public double distanceDesc = 0;
    public String receiverTitle = "";
    /** Order times the timeout chronometer reads; nothing fills them yet. */
    public String acceptTime = "";
    public String arrivePickupTime = "";
    public String photoPickupDeadline = "";
    public String pickupTime = "";
    public String arriveReceiverTime = "";
    public String finishDeadline = "";
    public String arriveReturnTime = "";
    /** End of the billed wait at pickup (state 42) and at delivery (state 62); nothing fills them yet. */
    public String state5WaitEndTime = "";
    public String state10WaitEndTime = "";
    /** Nonzero selects the newer timeout chronometer on the detail head. */
    public int timeoutStyle = 0;
    /** "wechat,alipay" receipt QR code images of the pay dialog; nothing fills it yet. */
    public String collctionReceiptQRCode = "";
    /** Top parent order of a split order; nothing fills it yet. */
    public String topParentOrderID = "";
    /** Contact note shown under senderAddress in the spoken-order dialog; nothing fills it yet. */
    public String senderName = "";
}
