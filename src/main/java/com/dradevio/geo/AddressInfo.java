package com.dradevio.geo;

import com.baidu.mapapi.model.LatLng;

/**
 * The address of a reverse-geocoded point (Baidu coordinates). fixCity/fixCounty are the city and
 * district as corrected by a city-fix resolver; until one is set they read the raw values.
 */
public class AddressInfo {
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private LatLng location;
    private String fixCity;
    private String fixCounty;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getFixCity() {
        return fixCity != null ? fixCity : city;
    }

    public void setFixCity(String fixCity) {
        this.fixCity = fixCity;
    }

    public String getFixCounty() {
        return fixCounty != null ? fixCounty : district;
    }

    public void setFixCounty(String fixCounty) {
        this.fixCounty = fixCounty;
    }
}
