// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): the licence fetcher; the licence server is not reachable here, so nothing is fetched.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {
    public Manager(Context context, boolean debug) {}

    public void registerLicenseManager(IDCardQualityLicenseManager manager) {}

    public String takeLicenseFromNetwork(String context) { return null; }
}
