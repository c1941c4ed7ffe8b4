import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Rewrites an AAR built on the old support library to AndroidX in place, with Jetifier's own processor and its
 * default mapping: java -cp JETIFIER_CLASSPATH tools/Jetify.java LIB.aar */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File aar = new File(args[0]);
        File out = new File(aar.getPath() + ".androidx");
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
