package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as Android does it, with Robolectric as the host: the stand-in backend starts, Robolectric creates
 * the manifest's Application and launches the manifest's launcher activity, then starts each activity the app asks for.
 * Steps a user takes (each tap fails on a control a user can't see) come from -Dsteps, separated by ';': "TEXT" taps the visible view showing TEXT, "#id" taps the view
 * with that id, "id=VALUE" types VALUE into the view with that id ("id=sms:PHONE" types the code the backend's log shows
 * for PHONE), "<Key=Value&..." answers the screen on top for its caller with those extras. After each step the screen's visible texts are printed, and the controls a user can't see, and the window is drawn to
 * app/target/screen-N.png. Run: mvn -B -q test -Dtest=StartApp [-Dsteps="..."]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BackendPerClass {
    private final Deque<Activity> screens = new ArrayDeque<>();
    private int shot;
    private Intent opened;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.online(app);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            int eq = step.indexOf('=');
            if (step.startsWith("<")) {
                answer(step.substring(1));
            } else if (eq > 0) {
                View v = find(root(), step.substring(0, eq).trim(), null);
                EditText field = v instanceof EditText ? (EditText) v : v == null ? null : Host.find(v, EditText.class);
                String value = step.substring(eq + 1);
                if (value.startsWith("sms:")) value = server.backend().smsCodes.getOrDefault(value.substring(4), "");
                if (field != null) field.setText(value);
            } else {
                String s = step.trim();
                View v = s.startsWith("#") ? find(root(), s.substring(1), null) : find(root(), null, s);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v != null) Host.tap(v);
            }
            show(step);
        }
    }

    /** Lets the app run for a while (its timers, its requests to the backend), starting what it asks for. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) launch(next);
            Thread.sleep(300);
        }
    }

    private void launch(Intent intent) throws Exception {
        if (intent == null || intent.getComponent() == null) return;
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!Activity.class.isAssignableFrom(cls)) return;
        opened = intent;
        screens.push(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get());
    }

    /** The host answers the screen the app opened last for the one that opened it ("Key=Value&Key=Value" as the
     * result's extras) and closes it, as a picker that can't run here (a web page, a map search) would. */
    private void answer(String extras) {
        Intent data = new Intent();
        for (String pair : extras.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) data.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        root();
        if (screens.size() > 1 && screens.peek().getIntent() == opened) screens.pop().finish();
        shadowOf(screens.peek()).receiveResult(opened, Activity.RESULT_OK, data);
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        while (screens.size() > 1 && screens.peek().isFinishing()) screens.pop();
        return screens.isEmpty() ? null : screens.peek().getWindow().getDecorView();
    }

    private void show(String step) throws Exception {
        settle();
        View root = root();
        System.out.println("== after " + step + ": " + (screens.isEmpty() ? "-" : screens.peek().getClass().getName()));
        if (root == null) return;
        print(root, "  ");
        for (String unseen : Host.hidden(root)) System.out.println("  hidden: " + unseen);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen-" + (shot++) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (window: " + png.getAbsolutePath() + ")");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + idName(v) + " \"" + text + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }

    private static View find(View v, String id, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (id != null && idName(v).equals(" #" + id)) return v;
        if (text != null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
