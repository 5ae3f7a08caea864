// Stand-in for the host part of ARouter's ClassUtils: on Android it lists the classes of a package
// from the app's dex files; here (Robolectric, a JVM) it lists them from the class path's folders.
package com.alibaba.android.arouter.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class ClassUtils {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        // Only folders are read, one level deep. Unlike ARouter's dex scan, jars and subpackages
        // are left out.
        Enumeration<URL> folders = ClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL url = folders.nextElement();
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            try {
                File[] files = new File(url.toURI()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".class")) {
                        classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                    }
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return classNames;
    }
}
