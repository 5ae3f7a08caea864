package com.branelio.xincloud;

import androidx.core.content.FileProvider;

import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The app as Robolectric runs it in tests (it picks "Test" + the manifest's application by name).
 * Each test gets a new Application, but ARouter keeps its "initialized" flags in statics of the
 * class loader the tests share; they are set back first so that ARouter initializes with this
 * Application, as on a fresh start of the app. FileProvider's static cache of path roots (this
 * test's files directories) is emptied likewise, and so are DeviceStateManager's listeners, the
 * pages earlier tests left open (on a phone they went with their process).
 */
public class TestXinApplication extends XinApplication {

    /**
     * ARouter and _ARouter each hold their own static hasInit, and resetting only one would leave
     * ARouter skipping init with the previous test's Application. All of this runs before
     * super.onCreate() so that the app's own setup meets cleared state.
     */
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                // The target is null because these fields are static.
                hasInit.setBoolean(null, false);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Field listeners = DeviceStateManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If a field is renamed or removed, every test fails at startup instead of running on
            // stale state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * After each test: Glide's loads still running would hand their pictures to this test's views
     * on the next test's main thread; its pools are shut down (waiting for them) and it starts anew.
     */
    @Override
    public void onTerminate() {
        // The shutdown runs before super.onTerminate(), while this Application is still the
        // current one.
        Glide.tearDown();
        super.onTerminate();
    }
}
