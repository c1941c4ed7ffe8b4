package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import backend.Backend;

import com.milanix.beltanex.worker.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.BackendPerClass;
import start.Host;

/** The order side pages of job 16, each tested in its own class (the app starts once a JVM): a driver signed in
 * with a taken order, and a camera that hands back a picture file. */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderSidePage extends BackendPerClass {
    protected BaseApplication app;
    protected Backend.Order order;

    @Before
    public void signInWithATakenOrder() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        Host.signIn(app, server, "13900000116");
        order = server.backend().addOrder("Erqi Square", "Zhengzhou University", 28.5);
        assertEquals(1, Host.call(server, "13900000116", "uu_freight_order_grab", order.orderId));
    }

    /** The camera the page started hands back one picture file. */
    protected void photoTaken(Activity page, String name) throws Exception {
        Intent camera = Host.nextStarted(app);
        File picture = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PhotoData", paths));
    }
}
