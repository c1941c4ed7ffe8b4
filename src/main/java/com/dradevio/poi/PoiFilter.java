package com.dradevio.poi;

/** Decides which POIs a search leaves out, by name, address and type tags. */
public interface PoiFilter {
    boolean shouldSkip(String name, String address, String poiTag, String poiSubTag);
}
