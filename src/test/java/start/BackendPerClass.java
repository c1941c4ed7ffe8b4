package start;

import backend.StandInServer;

import com.bumptech.glide.request.target.ViewTarget;
import com.dradevio.utils.click.ClickDebouncer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test class whose tests share one stand-in backend, started once a class (the app keeps its URLs once a JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendPerClass {
    protected static StandInServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = Host.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** On a phone each start of the app is a new process; here the next test's app starts in this JVM, where Glide
     * lets the app name its view tag (ImageLoader.initTagKey) only before the first image request, and the tap
     * debouncer keeps the last tap's time from a clock that starts again with each test. */
    @After
    public void asInANewProcess() throws Exception {
        java.lang.reflect.Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        java.lang.reflect.Field lastTap = ClickDebouncer.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
    }
}
