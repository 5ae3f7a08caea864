/*
 * Tests the Switch01 screen against a StandInServer and a Switch01Product that records written
 * packets and can be pressed or lose its link. setUp stores a sign-in for uid 1001 in shared
 * preferences and binds product key "HXBSwitch01" under KEY to that uid, so the screen finds the
 * device bound. The first test drives connect, power on and off, a report from the switch and a
 * dropped link. The other two check that a destroyed page ignores a later connection and that a
 * new page takes up a connection made before it opened.
 */
package com.branelio.device_switch01;

import static com.branelio.xincloud.AppDriver.runFor;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelio.device_switch01.view.Switch01Activity;
import com.branelio.device_switch01.widget.viewDispose.Switch01Dispose;
import com.branelio.module_device.DeviceTestUser;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.BleConnectManager;
import com.clj.fastble.BleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.ble.BleProduct;
import standin.ble.Switch01Product;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Switch01Test {
    private static final String MAC = "A4:C1:38:00:00:01";
    /**
     * The "1001" in the key is the uid that setUp signs in and binds the device to.
     */
    private static final String KEY = "1001[div]" + MAC;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The sign-in is written straight into shared preferences as the app's userInfo JSON, and
        // its uid matches the device's owner.
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "userInfo", "{\"uid\":\"1001\"}");
        DeviceTestUser.addDevice(server, "1001", "HXBSwitch01", KEY);
        BleProduct.bluetooth(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int shown(ImageView view) {
        // Returns the resource id the drawable was created from, so the on and off icons can be
        // compared with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Connect, power on and off with the packets the screen computes, show what the switch reports, lose the link. */
    @Test
    public void connectSwitchOnOffAndLoseTheLink() {
        Switch01Product product = new Switch01Product(MAC);
        Switch01Activity activity = Robolectric.buildActivity(Switch01Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Switch01Activity.class).putExtra("tempId", KEY)).setup().get();
        TextView state = activity.findViewById(R.id.txt_ble_state);
        TextView link = activity.findViewById(R.id.txt_device_link);
        ImageView power = activity.findViewById(R.id.img_switch);
        // "已绑定" (bound) shows that the device info came back from the server.
        waitUntil(() -> state.getText().toString().equals("已绑定"));

        link.performClick();
        // After the connect, the label reads "断开设备" (disconnect) and exactly one packet has been
        // written: the one checked next.
        waitUntil(() -> link.getText().toString().equals("断开设备") && product.written().size() == 1);
        assertEquals("010101", product.writtenHex().get(0));

        power.performClick();
        waitUntil(product::isOn);
        power.performClick();
        waitUntil(() -> !product.isOn());
        List<String> sent = product.writtenHex();
        // The power packets follow the connect packet in order: index 1 is the one sent when
        // switching on and index 2 the one sent when switching off.
        assertEquals("0D5A09080700350000000000690D1D", sent.get(1));
        assertEquals("0D5A090807003600000000006A0D1F", sent.get(2));
        assertEquals(R.drawable.device_switch_off, shown(power));

        product.press();    // switched on at the switch itself: the screen follows its report
        // The screen follows a report from the switch without being clicked.
        waitUntil(() -> shown(power) == R.drawable.device_switch_on);

        product.dropLink();
        // Losing the link resets the label to "连接设备" (connect device).
        waitUntil(() -> link.getText().toString().equals("连接设备"));
    }

    /** A closed page lets go of the link: a connection made after it is not taken up by it. */
    @Test
    public void closedPageNoLongerFollowsTheLink() {
        // The product is created only so that the MAC is in range.
        new Switch01Product(MAC);
        ActivityController<Switch01Activity> page = Robolectric.buildActivity(Switch01Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Switch01Activity.class).putExtra("tempId", KEY)).setup();
        TextView link = page.get().findViewById(R.id.txt_device_link);
        waitUntil(() -> ((TextView) page.get().findViewById(R.id.txt_ble_state)).getText().toString().equals("已绑定"));
        // The page is destroyed after the device info has loaded, so its link listeners would
        // already have been in place.
        page.pause().stop().destroy();

        BleConnectManager.connectDeviceMac(MAC);
        waitUntil(() -> BleManager.getInstance().getAllConnectedDevice().size() == 1);
        runFor(500);
        // link still refers to the destroyed page's view. Its label staying "连接设备" after the wait
        // shows the page did not react to the connection.
        assertEquals("连接设备", link.getText().toString());
    }

    /** A switch already connected (as the BLE search leaves it) is taken up by a page opened first in the process; 断开设备 drops it. */
    @Test
    public void pageTakesUpTheSwitchAlreadyConnected() {
        new Switch01Product(MAC);
        // The connection is made before any page exists, as the BLE search leaves it.
        BleConnectManager.connectDeviceMac(MAC);
        waitUntil(() -> BleManager.getInstance().getAllConnectedDevice().size() == 1);
        Switch01Dispose.uuidService = null;     // no switch page has read the services yet
        Switch01Activity activity = Robolectric.buildActivity(Switch01Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Switch01Activity.class).putExtra("tempId", KEY)).setup().get();
        TextView link = activity.findViewById(R.id.txt_device_link);
        // The new page takes up the existing link and shows "断开设备" without being clicked.
        waitUntil(() -> link.getText().toString().equals("断开设备"));
        link.performClick();
        // Clicking it both resets the label and leaves the BLE manager with no connected device.
        waitUntil(() -> link.getText().toString().equals("连接设备") && BleManager.getInstance().getAllConnectedDevice().isEmpty());
    }
}
