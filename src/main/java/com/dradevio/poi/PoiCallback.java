package com.dradevio.poi;

import com.dradevio.geo.AddressInfo;

/** Hears each address and place as a search parses it, so it can correct their city and district. */
public interface PoiCallback {
    void onAddressInfo(AddressInfo addressInfo);

    void onPoiParsed(NearbyPlace place);
}
