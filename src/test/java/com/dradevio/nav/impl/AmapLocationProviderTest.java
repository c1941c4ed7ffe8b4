package com.dradevio.nav.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.nav.NavLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import geo.DistanceCalculator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmapLocationProviderTest {

    @Test
    public void amapFixReachesListenerInBaiduCoordinates() {
        List<NavLocation> received = new ArrayList<>();
        AmapLocationProvider provider = new AmapLocationProvider(RuntimeEnvironment.getApplication(), received::add);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.908823);
        fix.setLongitude(116.397470);
        fix.setCity("北京市");

        provider.locationListener.onLocationChanged(fix);

        assertEquals(1, received.size());
        NavLocation location = received.get(0);
        assertEquals("北京市", location.getCity());
        LatLng baidu = new LatLng(location.getLatitude(), location.getLongitude());
        // BD-09 lies a few hundred metres north-east of GCJ-02.
        double shift = DistanceCalculator.calculate(new LatLng(39.908823, 116.397470), baidu);
        assertTrue(shift > 500 && shift < 1000);
        assertTrue(baidu.latitude > 39.908823 && baidu.longitude > 116.397470);
        // Converting back for AMap gives the original point.
        com.amap.api.maps.model.LatLng back = CoordinateConverter2.toAmapLatLng(baidu.latitude, baidu.longitude);
        assertEquals(39.908823, back.latitude, 1e-5);
        assertEquals(116.397470, back.longitude, 1e-5);
    }

    @Test
    public void missingPointHasNoDistance() {
        assertEquals(-1, DistanceCalculator.calculate(new LatLng(39.9, 116.4), null), 0);
    }
}
