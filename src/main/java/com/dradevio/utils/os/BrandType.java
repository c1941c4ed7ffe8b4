package com.dradevio.utils.os;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Detects the ROM brand from the maker and its version from the brand's build property. */
public class BrandType {

    public enum Brand {
        HUAWEI, XIAOMI, OPPO, VIVO, UNKNOWN
    }

    public WeightedItem detect() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        Brand brand;
        String property;
        if (maker.contains("huawei") || maker.contains("honor")) {
            brand = Brand.HUAWEI;
            property = "ro.build.version.emui";
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            brand = Brand.XIAOMI;
            property = "ro.miui.ui.version.name";
        } else if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            brand = Brand.OPPO;
            property = "ro.build.version.opporom";
        } else if (maker.contains("vivo")) {
            brand = Brand.VIVO;
            property = "ro.vivo.os.version";
        } else {
            return new WeightedItem(Brand.UNKNOWN, 0);
        }
        return new WeightedItem(brand, parseVersion(systemProperty(property)));
    }

    /** The first number in the text ("EmotionUI_9.1.0" gives 9.1, "V12" gives 12), else 0. */
    static double parseVersion(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return matcher.find() ? Double.parseDouble(matcher.group()) : 0;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
