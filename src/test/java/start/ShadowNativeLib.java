package start;

import com.dradevio.nativelib.NativeLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's stand-in for the app's native library ("uu-native", built for devices only and not in the sources): the
 * library is not loaded, and the checks answer as a plain device does (not rooted, no class path to report).
 */
@Implements(NativeLib.class)
public class ShadowNativeLib {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static boolean isSuApp() {
        return false;
    }

    @Implementation
    protected static String getClassPath() {
        return "";
    }

    @Implementation
    protected static String getCpuName() {
        return System.getProperty("os.arch");
    }
}
