/*
 * Records that the AMap privacy notice was shown and agreed to, with one method for the map SDK
 * and one for the search services SDK.
 */
package com.dradevio.geo;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;

public class PrivacyAgreement {
    public static void agreeMapPrivacy(Context context){
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
    }
    public static void agreeServicePrivacy(Context context){
        ServiceSettings.updatePrivacyShow(context,true,true);
        ServiceSettings.updatePrivacyAgree(context,true);
    }
}
