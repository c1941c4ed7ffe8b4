package com.dradevio.utils.os;

/**
 * The phone maker's system (ROM) brand and its version number, detected once from the build
 * properties. The static getters hand out that detection.
 */
public class RomInfoProvider {
    private static volatile WeightedItem detected;

    protected final BrandType.Brand brand;
    protected final double version;

    public RomInfoProvider(BrandType.Brand brand, double version) {
        this.brand = brand;
        this.version = version;
    }

    public BrandType.Brand getBrand() {
        return brand;
    }

    /** The ROM version as a number (e.g. 9.1 for EMUI 9.1, 12 for MIUI V12), 0 when unknown. */
    public double getVersion() {
        return version;
    }

    public static WeightedItem getRomInfo() {
        if (detected == null) {
            detected = new BrandType().detect();
        }
        return detected;
    }

    public static WeightedItem get() {
        return getRomInfo();
    }

    public static WeightedItem getInfo() {
        return getRomInfo();
    }
}
