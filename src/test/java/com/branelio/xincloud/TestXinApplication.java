package com.branelio.xincloud;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as Robolectric runs it in tests (it picks "Test" + the manifest's application by name).
 * Each test gets a new Application with its own folders, but libraries keep state in statics of
 * the class loader the tests share: ARouter its "initialized" flags, FileProvider the folders of
 * the first application it served. Both are set back first, as on a fresh start of the app.
 */
public class TestXinApplication extends XinApplication {

    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field cache = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
