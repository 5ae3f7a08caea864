package com.branelio.wab.module_baidu_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.wab.module_baidu_map.view.BaiduMapActivity;
import com.branelio.xincloud.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The map follows the device's fix, shows the address the geocoder gives and returns it on save. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("xin.location");
    }

    @Test
    public void showsTheAddressOfTheFixAndReturnsIt() {
        // The fix the screen's location lookup receives, given as latitude then longitude.
        System.setProperty("xin.location", "39.915119,116.403963");
        BaiduMapActivity map = open();
        TextView message = map.findViewById(R.id.txt_location_msg);
        // The address comes back from the geocoder after the fix, so the test waits for the full
        // text.
        AppDriver.waitUntil(() -> message.getText().toString().equals("北京市东城区东长安街1号"));

        map.findViewById(R.id.txt_map_save).performClick();
        assertTrue(map.isFinishing());
        // Saving finishes the screen with result code 5005.
        assertEquals(5005, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The returned coordinates differ from the fix (39.915119 becomes 39.914888, and
        // 116.403963 becomes 116.403875). With a tolerance of 1e-9, these exact values are
        // required.
        assertEquals(39.914888, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.403875, result.getDoubleExtra("lng", 0), 1e-9);
        // addressDesc holds only the street part, without the city and district shown in the
        // message.
        assertEquals("东长安街1号", result.getStringExtra("addressDesc"));
    }

    @Test
    public void noAddressNearTheFixKeepsTheScreenFromSaving() {
        // A fix with no address within the geocoder's radius.
        System.setProperty("xin.location", "30.0,100.0");
        BaiduMapActivity map = open();
        // The geocoder's answer (none within the radius) comes within this second.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
        TextView message = map.findViewById(R.id.txt_location_msg);
        // The placeholder text stays when no address arrives.
        assertEquals("定位中…", message.getText().toString());

        map.findViewById(R.id.txt_map_save).performClick();
        // Without an address, save does not close the screen.
        assertFalse(map.isFinishing());
    }

    private static BaiduMapActivity open() {
        // Starts the screen the way the app does; openNext builds the activity this started.
        ARouter.getInstance().build("/baidu/map/activity").navigation();
        return AppDriver.openNext();
    }
}
