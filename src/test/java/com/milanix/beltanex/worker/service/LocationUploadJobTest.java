package com.milanix.beltanex.worker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import backend.Backend;
import backend.StandInServer;

import com.dradevio.freight.home.activity.FreightMainActivity;
import com.milanix.beltanex.worker.BaseApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import start.Host;

/** After sign-in the location service runs; the device's fix reaches the backend's upload-location action once the
 * app may use the location, also while the driver has an order in delivery. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadJobTest {

    @Test
    public void deviceFixIsUploadedAsDriversPosition() throws Exception {
        StandInServer server = Host.startBackend();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Intent main = Host.signIn(app, server, "13900000031");
        Backend.Driver driver = server.backend().drivers.get("13900000031");
        // The driver has taken an order, which the main screen's order list shows as in delivery.
        assertEquals(1, Host.call(server, "13900000031", "uu_freight_order_grab", server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5).orderId));
        Robolectric.buildActivity(FreightMainActivity.class, main).setup();
        Host.settle(10);

        LocationManager lm = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.7466);
        fix.setLongitude(113.6253);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        // The sign-in has the app's worker start the location service (Command 2); Android runs it.
        Intent start = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (LocationService.class.getName().equals(i.getComponent().getClassName()) && i.getIntExtra("Command", 0) == 2) start = i;
        }
        assertNotNull(start);
        LocationService service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1).get();

        // A minute later the service's wake-up alarm goes off: the app may not use the location yet, so the device's fix
        // does not reach the backend.
        ShadowAlarmManager alarms = shadowOf(service.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm wakeUp = alarms.peekNextScheduledAlarm();
        assertNotNull(wakeUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        alarms.fireAlarm(wakeUp);
        for (int i = 0; i < 300 && driver.locatedAt == 0; i++) Host.settle(1);
        assertTrue(driver.locatedAt > 0);
        assertTrue(driver.lat + "," + driver.lng, driver.lat != 34.7466);

        // Once the driver grants it, the next wake-up uploads the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wakeUp = alarms.peekNextScheduledAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        alarms.fireAlarm(wakeUp);
        for (int i = 0; i < 300 && driver.lat != 34.7466; i++) Host.settle(1);
        server.stop();

        assertEquals(34.7466, driver.lat, 1e-6);
        assertEquals(113.6253, driver.lng, 1e-6);
    }
}
