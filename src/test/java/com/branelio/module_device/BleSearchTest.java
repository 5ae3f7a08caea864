/*
 * Runs the Bluetooth device search against BLE products from standin.ble and the StandInServer.
 * The setup has user 1001 signed in with one home stored as the current home, the location and
 * Bluetooth permissions granted, GPS on and Bluetooth on. Each product is created before the
 * search screen opens, since the screen searches as it opens. The tests cover adding a switch into
 * the home and on to its page, the colour light's page reading its name, a cancelled permission
 * request, and Bluetooth switched off mid-search. tearDown destroys the search screen unless a
 * test already did, then stops the server.
 */
package com.branelio.module_device;

import static com.branelio.xincloud.AppDriver.nextStarted;
import com.branelio.xincloud.AppDriver;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branelio.device_switch01.view.Switch01Activity;
import com.branelio.module_device.view.activity.SearchBleActivity;
import com.branelio.module_widget.common.Tools;
import com.quaterex.device_ble_colorlight01.view.ColorLight01Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ble.BleProduct;
import standin.ble.ColorLight01Product;
import standin.ble.Switch01Product;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BleSearchTest {
    private static final String MAC = "A4:C1:38:00:00:04";
    private StandInServer server;
    private String homeId;
    private ActivityController<SearchBleActivity> search;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppDriver.signIn(server, "1001");
        String home = DeviceTestUser.addHome(server, "1001", "我的家", 31.2, 121.5);
        // The home JSON, stored as nowHomeInfo, also gives the homeId used later to list the
        // home's devices.
        homeId = JsonParser.parseString(home).getAsJsonObject().get("homeId").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        Tools.setSPValue(app, "nowHomeInfo", home);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Bluetooth starts on; bluetoothOffIsShown turns it off later.
        BleProduct.bluetooth(true);
    }

    /** Opens the search screen; it starts searching as it opens, so the products must be on before. */
    private void openSearch() {
        search = Robolectric.buildActivity(SearchBleActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Screens a test already destroyed are skipped here, so none is destroyed twice.
        if (search != null && !search.get().isDestroyed()) {
            search.destroy();
        }
        server.stop();
    }

    private TextView text(int id) {
        return search.get().findViewById(id);
    }

    /** The search, started as the screen opens, finds the products, adding the switch puts it into the home and opens its page, where it connects and stays. */
    @Test
    public void findAddAndOpenTheSwitch() throws Exception {
        Switch01Product product = new Switch01Product(MAC);
        // The second product is not kept; it only has to show up in the list.
        new ColorLight01Product("A4:C1:38:00:00:05");
        openSearch();
        ListView list = search.get().findViewById(R.id.list_search_device);
        // Devices arrive over time, so the list is polled until both rows are there.
        waitUntil(() -> list.getCount() == 2);
        View[] rows = {list.getAdapter().getView(0, null, list), list.getAdapter().getView(1, null, list)};
        String first = ((TextView) rows[0].findViewById(R.id.txt_device_name)).getText().toString();
        String second = ((TextView) rows[1].findViewById(R.id.txt_device_name)).getText().toString();
        // Compared as sets because the order of the rows is not fixed.
        assertEquals(java.util.Set.of("智能开关", "蓝牙多彩灯"), java.util.Set.of(first, second));
        // Connects whichever row holds the switch.
        rows[first.equals("智能开关") ? 0 : 1].findViewById(R.id.txt_connect_device).performClick();

        // The key the switch is added under: the uid, then [div], then the MAC.
        String key = "1001[div]" + MAC;
        waitUntil(() -> search.get().isFinishing());
        Intent page = nextStarted();
        assertEquals(Switch01Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(key, page.getStringExtra("tempId"));
        // Only the switch was added, so the home lists exactly one device, under that key.
        JsonArray devices = DeviceTestUser.data(server, "GET", "/iot/device/list", "uid", "1001", "homeId", homeId).getAsJsonArray();
        assertEquals(1, devices.size());
        assertEquals(key, devices.get(0).getAsJsonObject().get("deviceKey").getAsString());
        // The search is destroyed before the switch page opens, so the page has to hold the link
        // by itself.
        search.destroy();

        // the switch page takes over the link the search made
        Switch01Activity switchPage = Robolectric.buildActivity(Switch01Activity.class, page).setup().get();
        TextView link = switchPage.findViewById(com.branelio.device_switch01.R.id.txt_device_link);
        // Waits for the bind-state text, then for the linked button text and for 010101 in what
        // the product was written.
        waitUntil(() -> ((TextView) switchPage.findViewById(com.branelio.device_switch01.R.id.txt_ble_state)).getText().toString().equals("已绑定"));
        waitUntil(() -> link.getText().toString().equals("断开设备") && product.writtenHex().contains("010101"));
        long until = System.currentTimeMillis() + 1500;     // a while for anything that would drop it
        // Ends early if the product is unlinked, otherwise after 1500 ms; either way, the button
        // must still show the linked text.
        waitUntil(() -> !product.isLinked() || System.currentTimeMillis() > until);
        assertEquals("断开设备", link.getText().toString());
    }

    /** The colour light added from the search: its page gets the key that was sent and shows the device. */
    @Test
    public void colourLightPageGetsItsKey() throws Exception {
        new ColorLight01Product(MAC);
        openSearch();
        ListView list = search.get().findViewById(R.id.list_search_device);
        waitUntil(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_connect_device).performClick();
        waitUntil(() -> search.get().isFinishing());
        // The rename targets the bare MAC, so the page shows the new alias only if the info it
        // reads by its tempId is that record.
        DeviceTestUser.call(server, "PUT", "/iot/device", "uid", "1001", "deviceKey", MAC, "deviceName", "客厅彩灯");
        ActivityController<ColorLight01Activity> page = Robolectric.buildActivity(ColorLight01Activity.class, nextStarted()).setup();
        TextView alias = page.get().findViewById(com.quaterex.device_ble_colorlight01.R.id.txt_device_alias);
        waitUntil(() -> alias.getText().toString().equals("客厅彩灯"));
        page.destroy();
    }

    /** A permission request that the system cancels (no results handed back) counts as refused. */
    @Test
    public void cancelledPermissionRequestIsARefusal() {
        openSearch();
        // Request code 1000 with empty arrays is how a cancelled request comes back.
        search.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        assertEquals("您没有相关权限", ShadowToast.getTextOfLatestToast());
    }

    /** Bluetooth switched off while searching: the screen says so and asks for it; switched on again, the request closes. */
    @Test
    public void bluetoothOffIsShown() {
        openSearch();
        // Switched off after the search has already started.
        BleProduct.bluetooth(false);
        waitUntil(() -> text(R.id.txt_scan_device_hint).getText().toString().equals("请打开您的蓝牙功能"));
        assertEquals("去设置打开", text(R.id.txt_research_device).getText().toString());
        android.app.Dialog request = ShadowDialog.getLatestDialog();
        assertTrue(request.isShowing());
        BleProduct.bluetooth(true);
        // The request dialog closes by itself once Bluetooth is back on.
        waitUntil(() -> !request.isShowing());
    }
}
