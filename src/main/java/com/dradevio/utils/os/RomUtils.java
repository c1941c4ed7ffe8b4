package com.dradevio.utils.os;

public final class RomUtils {
    private RomUtils() {
    }

    public static WeightedItem getRomInfo() {
        return RomInfoProvider.getRomInfo();
    }
}
