/*
 * Mutable data holder for one order, covering contact and route, cargo, the assigned driver and
 * vehicle, and fee, status and rating figures. Every field has a plain getter and setter that
 * store and return the value unchanged. There is no validation and no derived value, so whoever
 * fills the object must keep the fields consistent. Numeric fields are boxed, so a field that was
 * never set reads as null rather than zero.
 */
package data;

public class OrderDetail {
    private String phone;
    private String address;
    /**
     * Boxed code whose meaning comes from whoever sets it; unboxing it when never set, as in int s
     * = getStatus(), throws NullPointerException.
     */
    private Integer status;
    private Integer payType;
    /**
     * Fee figures carry no unit here; an expression such as getTotalFee() - getDiscount() throws
     * NullPointerException on unboxing if either is still null.
     */
    private Integer totalFee;
    private Integer discount;
    private Integer distance;
    private String driverName;
    private String driverPhone;
    private String plateColor;
    private String carNo;
    private String cargoName;
    /**
     * Size and weight are kept as text, so no numeric range or format is checked; parse them
     * before doing arithmetic.
     */
    private String cargoSize;
    private String cargoWeight;
    private String remark;
    private Integer orderCount;
    /**
     * Boxed Long that is null until set; this class fixes no epoch or unit for it.
     */
    private Long createTime;

    /**
     * Boxed like status, with no range enforced, so any int or null is accepted.
     */
    private Integer score;
    /**
     * Start and end address and city are four separate strings, and nothing keeps a city
     * consistent with its address.
     */
    private String startAddress;
    private String endAddress;
    private String startCity;
    private String endCity;

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }



    public Integer getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getDistance() {
        return distance;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public Integer getDiscount() {
        return discount;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoSize() {
        return cargoSize;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    /**
     * Returns the stored boxed value as is, so callers that compare times should handle null
     * first.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public Integer getScore() {
        return score;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public void setCargoSize(String cargoSize) {
        this.cargoSize = cargoSize;
    }

    public void setCargoWeight(String cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }
}
