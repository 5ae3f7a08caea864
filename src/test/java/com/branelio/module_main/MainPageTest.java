/*
 * Covers the main page: its menu switching the pager and label colours, and the version check it
 * makes on start against a release published to the StandInServer. A release with versionState 1
 * leads to an update dialog whose confirm starts a view intent of the APK package type.
 * versionState 2 leads to a toast pointing to the website instead.
 */
package com.branelio.module_main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branelio.module_device.DeviceTestUser;
import com.branelio.module_main.view.MainPageActivity;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppDriver.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fiveTabsSwitchPageAndIcon() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.page_main);
        assertEquals(5, pager.getAdapter().getCount());
        // The fourth menu item maps to page index 3; its label takes the highlight colour while
        // the first item's label has the plain grey.
        page.findViewById(R.id.line_main_menu04).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0xFF6699FF, ((TextView) page.findViewById(R.id.txt_main_menu04)).getCurrentTextColor());
        assertEquals(0xFFCCCCCC, ((TextView) page.findViewById(R.id.txt_main_menu01)).getCurrentTextColor());
    }

    @Test
    public void aNewerVersionIsOfferedAndInstalled() throws Exception {
        // appCode 9 is published as the latest release; the test expects the page to treat it as
        // newer than the running app.
        DeviceTestUser.call(server, "POST", "/app/android/release", "appCode", "9", "versionState", "1", "appDesc", "修复了一些问题");
        Robolectric.buildActivity(MainPageActivity.class).setup();
        AppDriver.waitUntil(() -> versionDialog() != null);
        Dialog offer = versionDialog();
        assertEquals("修复了一些问题", ((TextView) offer.findViewById(R.id.txt_version_msg)).getText().toString());
        offer.findViewById(R.id.txt_dialog_confirm).performClick();
        // The wait peeks without taking the intent, so nextStarted then returns that same
        // ACTION_VIEW intent.
        AppDriver.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals("application/vnd.android.package-archive", AppDriver.nextStarted().getType());
    }

    private static Dialog versionDialog() {
        // A dialog is told apart from others by its version message view; null means none is
        // showing yet, which keeps the wait polling.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_version_msg) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aVersionOnlyOnTheWebsiteIsPointedTo() throws Exception {
        DeviceTestUser.call(server, "POST", "/app/android/release", "appCode", "9", "versionState", "2", "appDesc", "请前往官网");
        Robolectric.buildActivity(MainPageActivity.class).setup();
        // Only the toast is checked here; no dialog is looked for.
        AppDriver.waitUntil(() -> "版本过旧，请前往官网获取".equals(ShadowToast.getTextOfLatestToast()));
    }
}
