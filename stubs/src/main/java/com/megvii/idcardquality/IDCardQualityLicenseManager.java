// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): the ID-card quality licence. A licence check always refuses here: no licence is cached.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    public IDCardQualityLicenseManager(Context context) {}

    public String getContext(String uuid) { return uuid; }

    public long checkCachedLicense() { return 0; }
}
