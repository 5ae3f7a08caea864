/*
 * Tests the moxibustion device's search and device screens under Robolectric against a
 * StandInServer and a MoxProduct, which records every packet the app writes to it. setUp starts
 * the server, makes user 13800000001 a super user, binds the product key "HXBlueTooth" under KEY
 * to that user, turns Bluetooth on and grants the location and Bluetooth permissions. tearDown
 * stops the server and clears the xin.moxSuperUsers property, so no test inherits the previous
 * test's super user. The tests cover three cases: picking and connecting the device, then
 * authorising time; a search screen closed without a pick; and a bound device with no product in
 * range.
 */
package com.branelio.device_moxibustion01;

import static com.branelio.xincloud.AppDriver.runFor;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import com.branelio.device_moxibustion01.view.activity.BleSearchActivity;
import com.branelio.module_device.DeviceTestUser;
import com.branelio.device_moxibustion01.view.activity.Mox01DeviceActivity;
import com.branelio.device_moxibustion01.widget.manager.FastBleManager;
import com.branelio.module_widget.common.Tools;
import com.clj.fastble.BleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ble.BleProduct;
import standin.ble.MoxProduct;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoxDeviceTest {
    /**
     * The search pick stores MAC, and the product answers to it. KEY joins "1[div]" to the same
     * MAC to form the device key that the server binds and the screens open with as "tempId".
     */
    private static final String MAC = "A4:C1:38:00:00:0A";
    private static final String KEY = "1[div]" + MAC;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        DeviceTestUser.addDevice(server, MoxTestKit.superUser(server, "13800000001"), "HXBlueTooth", KEY);
        BleProduct.bluetooth(true);
        // The permissions are granted before any screen starts, so the permission checks of the
        // search and device screens pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("xin.moxSuperUsers");
    }

    /** Find the device and connect; the device screen loads the clerk, the time and the device, reads the device and authorises the selected time. */
    @Test
    public void findConnectReadAndAuthoriseTime() {
        // The product must exist before the search screen scans, or the list would stay empty. Its
        // second argument is the device id that reappears in the time packet below.
        MoxProduct product = new MoxProduct(MAC, "0102030405060708");
        BleSearchActivity search = Robolectric.buildActivity(BleSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.list_ble_devices);
        waitUntil(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        waitUntil(search::isFinishing);
        // Picking the row both finishes the search screen and stores the MAC under "BLE_MAC" in
        // shared preferences.
        assertEquals(MAC, Tools.getSPValue(search, "BLE_MAC"));

        Mox01DeviceActivity device = MoxTestKit.open(Mox01DeviceActivity.class, "tempId", KEY);
        TextView info = device.findViewById(R.id.txt_device_info);
        TextView time = device.findViewById(R.id.txt_time_length);
        // Both labels must show before the checks below: info shows 0 minutes used and the
        // selected time shows one hour, so the device read and the time list have both arrived.
        waitUntil(() -> info.getText().toString().equals("使用时间:0分钟") && time.getText().toString().equals("1小时"));
        assertEquals("您的身份：超级用户", ((TextView) device.findViewById(R.id.txt_user_type)).getText().toString());
        assertEquals("已绑定", ((TextView) device.findViewById(R.id.txt_line_state)).getText().toString());
        assertEquals("设备状态：已连接", ((TextView) device.findViewById(R.id.txt_device_state)).getText().toString());
        // The first packet written after connecting is the read of the device.
        assertEquals("010404", product.writtenHex().get(0));

        device.findViewById(R.id.card_auth_time).performClick();
        // The selected 1 hour reaches the device as 60 minutes, which is the 3C byte in the packet
        // below.
        waitUntil(() -> info.getText().toString().equals("使用时间:60分钟"));
        assertEquals("时间授权成功", ShadowToast.getTextOfLatestToast());
        // time authorisation: sign 0 + 1, the device's id, 60 minutes high byte first, checksum
        assertEquals("0C0301010203040506070800" + "3C" + "64", product.writtenHex().get(1));
        assertEquals(60, product.minutes());
    }

    /** A search screen closed without a pick lets go: a connection made later is not its own. */
    @Test
    public void closedSearchScreenLetsGo() {
        // The product is created only so that it is in range; the test never refers to it again.
        new MoxProduct(MAC, "0102030405060708");
        ActivityController<BleSearchActivity> search = Robolectric.buildActivity(BleSearchActivity.class).setup();
        search.get().findViewById(R.id.img_back).performClick();
        // The screen goes through its whole teardown, so anything it registered on the BLE manager
        // has been released before the connection below.
        search.pause().stop().destroy();
        FastBleManager.connectBle(MAC);
        waitUntil(() -> BleManager.getInstance().getAllConnectedDevice().size() == 1);
        // runFor(500) gives a screen that still listened time to react to the new connection;
        // "BLE_MAC" staying null shows that none did.
        runFor(500);
        assertNull(Tools.getSPValue(search.get(), "BLE_MAC"));
    }

    /** A bound device out of reach: the screen shows it unconnected and asks for a connection before authorising time. */
    @Test
    public void authoriseTimeWithoutConnection() {
        // This test creates no product, so the bound device is out of reach.
        Mox01DeviceActivity device = MoxTestKit.open(Mox01DeviceActivity.class, "tempId", KEY);
        TextView link = device.findViewById(R.id.txt_link_device);
        // "重新连接" (reconnect) on the link label shows that the connection attempt failed. The "1小时"
        // label shows that the time list loaded anyway.
        waitUntil(() -> link.getText().toString().equals("重新连接")
                && ((TextView) device.findViewById(R.id.txt_time_length)).getText().toString().equals("1小时"));
        assertEquals("设备状态：未连接", ((TextView) device.findViewById(R.id.txt_device_state)).getText().toString());
        device.findViewById(R.id.card_auth_time).performClick();
        // A click with no link yields only the "请连接设备" (please connect the device) toast; no
        // packet is sent.
        waitUntil(() -> "请连接设备".equals(ShadowToast.getTextOfLatestToast()));
    }
}
