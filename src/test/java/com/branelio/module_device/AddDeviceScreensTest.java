/*
 * Checks the add-device screens under Robolectric with user 10001 signed in, the location
 * permissions granted and a Wi-Fi connection named XinHome. The search screen, opened with a home
 * JSON, first sends the user to the Wi-Fi password screen. Once a valid password is saved,
 * reopening the search starts nothing. The scan screens are only checked to open with their
 * titles.
 */
package com.branelio.module_device;

import static com.branelio.module_device.DeviceTestUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.branelio.module_device.view.activity.ScanBleDeviceActivity;
import com.branelio.module_device.view.activity.ScanWifiDeviceActivity;
import com.branelio.module_device.view.activity.SearchAddDeviceActivity;
import com.branelio.module_device.view.activity.SettingsSearchPwdActivity;
import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceScreensTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppDriver.signIn(server, "10001");
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("XinHome");
        // The password screen shows this SSID in its Wi-Fi name field.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchAsksForTheWifiPasswordOnceThenSearches() {
        // homeInfoStr carries the home as JSON, the way the screens pass it.
        Intent intent = new Intent(app, SearchAddDeviceActivity.class)
                .putExtra("homeInfoStr", "{\"homeId\":1,\"uid\":10001,\"homeName\":\"我的家\"}");
        SearchAddDeviceActivity search = Robolectric.buildActivity(SearchAddDeviceActivity.class, intent).setup().get();
        assertEquals("正在搜索可添加设备...", text(search.getWindow().getDecorView(), R.id.txt_search_state_hint));
        // With no saved password for the SSID, the search screen opens the password screen next.
        SettingsSearchPwdActivity password = AppDriver.openNext();
        assertEquals("XinHome", text(password.getWindow().getDecorView(), R.id.txt_wifi_name));
        ((EditText) password.findViewById(R.id.edit_wifi_pwd)).setText("1234567");
        password.findViewById(R.id.txt_add_save).performClick();
        // A seven-character password is rejected with a toast and the screen stays; eight
        // characters are accepted and the screen finishes.
        assertEquals("请输入正确的WiFi密码", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.edit_wifi_pwd)).setText("12345678");
        password.findViewById(R.id.txt_add_save).performClick();
        assertTrue(password.isFinishing());
        // Saved passwords are kept as one JSON object mapping SSID to password.
        assertEquals("{\"XinHome\":\"12345678\"}", Tools.getSPValue(app, "wifi_items"));
        password.findViewById(R.id.img_switch_wifi).performClick();
        // The switch icon opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, AppDriver.nextStarted().getAction());
        search.finish();
        // A second search screen, with the password now stored, starts no other screen; this is
        // the "once" in the test's name.
        Robolectric.buildActivity(SearchAddDeviceActivity.class, intent).setup();
        assertEquals(null, AppDriver.nextStarted());
    }

    @Test
    public void scanScreensOpen() {
        // Each scan screen is checked only by a title text found in its view tree.
        View wifi = Robolectric.buildActivity(ScanWifiDeviceActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(AppDriver.texts(wifi).contains("扫描WiFi设备"));
        View ble = Robolectric.buildActivity(ScanBleDeviceActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(AppDriver.texts(ble).contains("扫描蓝牙设备"));
    }
}
