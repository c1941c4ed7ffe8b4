package com.dradevio.utils.os;

/** A detected ROM: its brand (the item) and version number (the weight). */
public class WeightedItem extends RomInfoProvider {

    public WeightedItem(BrandType.Brand brand, double version) {
        super(brand, version);
    }

    public BrandType.Brand getItem() {
        return brand;
    }

    public double getWeight() {
        return version;
    }
}
