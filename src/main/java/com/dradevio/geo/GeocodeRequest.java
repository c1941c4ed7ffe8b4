package com.dradevio.geo;

/** An address to geocode, searched within city. */
public class GeocodeRequest {
    public String address;
    public String city;
}
