package com.dradevio.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * A place found by a POI search or a reverse geocode, in Baidu coordinates. fixCity/fixCounty are
 * the city and district as corrected by a city-fix resolver; until one is set they read the raw
 * city and district.
 */
public class NearbyPlace {
    private String name;
    private String address;
    private String city;
    private String area;
    private String district;
    private String province;
    private LatLng location;
    private String fixCity;
    private String fixCounty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setLatLng(LatLng latLng) {
        this.location = latLng;
    }

    public String getFixCity() {
        return fixCity != null ? fixCity : city;
    }

    public void setFixCity(String fixCity) {
        this.fixCity = fixCity;
    }

    public String getFixCounty() {
        if (fixCounty != null) {
            return fixCounty;
        }
        return district != null ? district : area;
    }

    public void setFixCounty(String fixCounty) {
        this.fixCounty = fixCounty;
    }
}
