package start;

import backend.StandInServer;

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
}
