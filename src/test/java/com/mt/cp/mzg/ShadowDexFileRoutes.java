/*
 * A Robolectric shadow for DexFile, so that listing a dex file's entries returns the class names
 * under one routes package found on the test class path. The constructor and close do nothing, so
 * no file is ever opened. entries() scans every class-path root that holds the package, whether a
 * directory or a jar, and turns each path into a dotted class name.
 */
package com.mt.cp.mzg;

import dalvik.system.DexFile;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ARouter finds its generated route classes by reading the APK's dex files; on the JVM list them from the class path. */
@Implements(DexFile.class)
public class ShadowDexFileRoutes {
    private static final String DIR = "com/alibaba/android/arouter/routes/";

    @Implementation protected void __constructor__(String fileName) {}

    @Implementation protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // getResources returns every root that holds the directory, so routes from several output
        // folders or jars are all collected.
        Enumeration<URL> urls = getClass().getClassLoader().getResources(DIR);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (url.getProtocol().equals("file")) {
                // Only the direct children of the directory are listed, each prefixed with the
                // package path so both branches yield the same form.
                for (String f : new File(url.toURI()).list()) names.add(DIR + f);
            } else if (url.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    jar.stream().filter(e -> e.getName().startsWith(DIR)).forEach(e -> names.add(e.getName()));
                }
            }
        }
        // For example, X.class under the routes directory becomes
        // com.alibaba.android.arouter.routes.X.
        names.replaceAll(n -> n.replace(".class", "").replace('/', '.'));
        return Collections.enumeration(names);
    }

    @Implementation protected void close() {}
}
