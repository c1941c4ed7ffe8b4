// Stand-in for the Baidu location SDK (com.baidu.location, not served here; it needs the device and native code): a location fix as the SDK reports it.
package com.baidu.location;

public class BDLocation {
    private double latitude, longitude, altitude;
    private int locType;
    private float radius, direction;
    private String province, city, district, addrStr, locationID, time, networkLocationType;
    private int mockGnssProbability, mockGnssStrategy;

    public double getLatitude() { return latitude; }

    public void setLatitude(double v) { latitude = v; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double v) { longitude = v; }

    public int getLocType() { return locType; }

    public void setLocType(int v) { locType = v; }

    public float getRadius() { return radius; }

    public double getAltitude() { return altitude; }

    public float getDirection() { return direction; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getAddrStr() { return addrStr; }

    public void setAddrStr(String v) { addrStr = v; }

    public String getLocationID() { return locationID; }

    public String getTime() { return time; }

    public String getNetworkLocationType() { return networkLocationType; }

    public int getMockGnssProbability() { return mockGnssProbability; }

    public int getMockGnssStrategy() { return mockGnssStrategy; }
}
