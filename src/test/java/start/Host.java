package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import backend.Backend;
import backend.StandInServer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import com.dradevio.splash.activity.SplashActivity;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.service.LocationService;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** What a phone gives the app and Robolectric does not: Android's Retrofit platform, the backend, a network. */
public final class Host {
    private Host() {
    }

    /** Before the Application is created: Retrofit on Android hands results to the main thread (it tells Android by
     * the VM's name), and the app is pointed at a new stand-in backend. */
    public static StandInServer startBackend() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        StandInServer server = new StandInServer();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.start(0) + "/");
        return server;
    }

    /** The device is online (Wi-Fi with internet). */
    public static void online(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Lets the app run for a while: its main-thread work and its requests to the backend. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Lets the app run until done holds, for up to a minute on the looper's clock (its requests and picture work
     * may take a while on a slow machine), then half a second more, as a user takes before the next tap (the app's
     * click debouncer drops a second tap within 500 ms). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) settle(1);
        settle(5);
    }

    /** The next activity the app starts, waiting up to sixty seconds for it (null if none). */
    public static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            settle(1);
        }
        return null;
    }

    /** The texts that the views under root show, in layout order (empty and hidden ones left out). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Sends an action to the backend under the signed-in driver's session, as a step taken on the backend's side
     * (e.g. the driver's earlier grab); returns the reply's State. */
    public static int call(StandInServer server, String phone, String action, String... args) {
        Backend.Req r = new Backend.Req();
        r.action = action;
        for (java.util.Map.Entry<String, String> e : server.backend().sessions.entrySet()) {
            if (e.getValue().equals(phone)) r.token = e.getKey();
        }
        r.args.addAll(java.util.Arrays.asList(args));
        return server.backend().dispatch(r).state;
    }

    /** A driver that registered on an earlier run starts the app again: the backend knows the account, the app
     * holds its stored account and password, and the launcher's re-login leads on. Returns the intent the app
     * starts then (the main screen's when the sign-in works). */
    public static Intent signIn(BaseApplication app, StandInServer server, String phone) throws Exception {
        if (!server.backend().drivers.containsKey(phone)) server.backend().addDriver(phone, "abc12345");
        BaseUserInfoAccessor.setUserExtra(phone);
        BaseUserInfoAccessor.setPassword("abc12345");
        return launch(app);
    }

    /** A user who agreed to the privacy terms starts the app, online: the Application's start, then the launcher
     * activity. Returns the intent the app starts then. */
    public static Intent launch(BaseApplication app) throws Exception {
        online(app);
        app.getLocationCache().setPrivacyAgreed(true);
        app.startIfLoggedIn();
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return nextStarted(app);
    }

    /** A small JPEG picture file in the app's cache, as a camera or the album gives one. */
    public static File picture(Application app, String name) throws Exception {
        File picture = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /** The camera that the page started last hands back one picture file: the system camera writes it where the app
     * asked (EXTRA_OUTPUT), the app's own camera hands back its path. */
    public static void photoTaken(Application app, Activity page, String name) throws Exception {
        Intent camera = nextStarted(app);
        File picture = picture(app, name);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
            }
        }
        ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PhotoData", paths));
    }

    /** The album picker that the page opened last hands back a new photo; the page's crop screen (uCrop) opens,
     * loads and crops it, and hands the cropped file back to the page. */
    public static void albumPhotoCropped(Application app, Activity page, String name) throws Exception {
        albumPhotoCropped(app, page, picture(app, name));
    }

    /** The same, with that picture file as the album's photo. */
    public static void albumPhotoCropped(Application app, Activity page, File photo) throws Exception {
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropped(app, page);
    }

    /** The crop screen (uCrop) that the page opens next loads and crops its photo, and hands the cropped file back.
     * The screens started before it (Robolectric keeps every started one, and hands the latest first) are passed by. */
    public static void cropped(Application app, Activity page) throws Exception {
        ShadowActivity.IntentForResult crop = null;
        for (int i = 0; i < 200 && (crop == null || !new ComponentName(app, UCropActivity.class).equals(crop.intent.getComponent())); i++) {
            settle(1);
            crop = shadowOf(page).getNextStartedActivityForResult();
        }
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ImageView image = cropper.findViewById(id(app, "image_view_crop"));
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) settle(1);
        settle(2); // the loaded picture is laid out on a later frame; a crop before that has no image rect
        shadowOf(cropper).clickMenuItem(id(app, "menu_crop"));
        for (int i = 0; i < 200 && !cropper.isFinishing(); i++) settle(1);
        assertEquals(String.valueOf(UCrop.getError(shadowOf(cropper).getResultIntent())), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    /** The location service runs the task of that type which the app started last (12: the order taken). */
    public static void runLocationTask(Application app, int type) throws Exception {
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && service.getIntExtra("Type", 0) != type);
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
    }

    /** On the code keyboard that shows: a code other than the order's is refused (the order stays unfinished), the
     * receiver's code finishes the order, and the page under root offers to take further orders. */
    public static void finishWithReceiversCode(Application app, Backend.Order order, View root) throws InterruptedException {
        typeCode(app, String.format("%04d", (Integer.parseInt(order.finishCode) + 1) % 10000));
        settleUntil(() -> "wrong confirmation code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong confirmation code", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order.state);
        typeCode(app, order.finishCode);
        settleUntil(() -> texts(root).contains("\u7ee7\u7eed\u63a5\u5355"));
        assertEquals(4, order.state);
        assertTrue(texts(root).toString(), texts(root).contains("\u7ee7\u7eed\u63a5\u5355"));
    }

    private static void typeCode(Application app, String code) throws InterruptedException {
        Dialog keyboard = null;
        for (int i = 0; i < 600 && keyboard == null; i++) {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(id(app, "num0")) != null) keyboard = shown;
            }
            if (keyboard == null) settle(1);
        }
        for (char digit : code.toCharArray()) {
            keyboard.findViewById(id(app, "num" + digit)).performClick();
        }
        settle(20);
    }

    /** A finger's drags from low on the view to high on it, one after another (at most 30), until done holds. */
    public static void dragUpUntil(View view, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            float x = view.getWidth() / 2f;
            drag(view, x, view.getHeight() * 0.8f, x, view.getHeight() * 0.2f);
            settle(15);
        }
    }

    /** A finger's drag on the view from one point to another, in five moves over 120 ms. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A user taps v: it must be shown, enabled, have a size and lie in its window (or in a container that scrolls), as
     * on a phone, or the test fails; then it is clicked. */
    public static boolean tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v + " is not shown", v != null && v.isShown());
        assertTrue(v + " is not enabled", v.isEnabled());
        boolean scrolled = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) scrolled |= scrolls((View) p);
        String unseen = unseen(v, v.getRootView(), scrolled);
        assertTrue(unseen, unseen == null);
        return v.performClick();
    }

    /** The views under root that are shown and carry text, an image or a click listener, but that a user can't see:
     * no width or height, or wholly outside the window with no container that scrolls above them. */
    public static List<String> hidden(View root) {
        List<String> out = new ArrayList<>();
        hidden(root, root, false, out);
        return out;
    }

    private static void hidden(View v, View root, boolean scrolled, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        boolean image = v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        String unseen = unseen(v, root, scrolled);
        if ((text || image || v.hasOnClickListeners()) && unseen != null) out.add(unseen);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                hidden(((ViewGroup) v).getChildAt(i), root, scrolled || scrolls(v), out);
            }
        }
    }

    private static boolean scrolls(View v) {
        String type = v.getClass().getName();
        for (Class<?> c = v.getClass().getSuperclass(); c != null; c = c.getSuperclass()) type += " " + c.getName();
        return v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                || type.contains("RecyclerView") || type.contains("NestedScrollView") || type.contains("ViewPager");
    }

    /** What v is and why a user can't see it, or null when they can. */
    private static String unseen(View v, View root, boolean scrolled) {
        String what = v.getClass().getSimpleName() + (v.getId() > 0xFFFFFF ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText().toString().replace('\n', ' ') + "\"" : "");
        if (v.getWidth() == 0 || v.getHeight() == 0) return what + " size " + v.getWidth() + "x" + v.getHeight();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean inside = at[0] < root.getWidth() && at[1] < root.getHeight() && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0;
        return scrolled || inside ? null : what + " outside the window at " + at[0] + "," + at[1];
    }

    /** The phone's fix, which the app may use. */
    public static void locatedAt(Application app, double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** The id resource of that name in the app's package. */
    public static int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The first view under v showing exactly text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The overlays of that type drawn on the first map view under v (the map renderer is a stand-in that keeps them). */
    public static <T> List<T> drawn(View v, Class<T> type) throws Exception {
        java.lang.reflect.Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        List<T> out = new ArrayList<>();
        for (Object o : (List<?>) overlays.get(find(v, TextureMapView.class).getMap())) {
            if (type.isInstance(o)) out.add(type.cast(o));
        }
        return out;
    }

    /** The first view under v of that type, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T hit = find(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
