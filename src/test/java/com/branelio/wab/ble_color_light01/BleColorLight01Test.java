/*
 * Tests the colour light's main and scan screens with Robolectric and a ColorLight01Product that
 * records writes and reports its colours, pattern and link. setUp grants the location and
 * Bluetooth permissions, turns on the GPS provider and Bluetooth, and creates the light at MAC
 * before any screen scans. The first test goes from the main screen through a scan and connect,
 * sends a colour by dragging the ring, selects a pattern, and checks that a dropped link is found
 * and joined again. The second test checks that a scan screen opened without permissions starts
 * searching once they are granted.
 */
package com.branelio.wab.ble_color_light01;

import static com.branelio.xincloud.AppDriver.openNext;
import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branelio.module_widget.common.Tools;
import com.branelio.wab.ble_color_light01.view.BleColorLight01Activity;
import com.branelio.wab.ble_color_light01.view.ScanBLEActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ble.BleProduct;
import standin.ble.ColorLight01Product;

@RunWith(RobolectricTestRunner.class)
public class BleColorLight01Test {
    private static final String MAC = "A4:C1:38:00:00:03";
    private ColorLight01Product light;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Location services are switched on here in addition to the permissions, before any screen
        // scans.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BleProduct.bluetooth(true);
        light = new ColorLight01Product(MAC);
    }

    /** From the light screen to the scan screen, connect, then colour and pattern reach the light; a lost link is scanned for and rejoined. */
    @Test
    public void scanConnectAndSendColourAndPattern() {
        ActivityController<BleColorLight01Activity> controller = Robolectric.buildActivity(BleColorLight01Activity.class).setup();
        BleColorLight01Activity main = controller.get();
        // With no device stored, the main screen shows a dialog, and its second button opens the
        // scan screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.car_no_connect_btn02).performClick();   // no device yet: search
        ScanBLEActivity scan = openNext();
        ListView list = scan.findViewById(R.id.list_search_table);
        waitUntil(() -> list.getCount() == 1);
        // The row is built from the adapter to read its label, "HXB25190813_BLE - " followed by
        // the MAC.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("HXB25190813_BLE - " + MAC, ((TextView) row.findViewById(R.id.txt_device_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The scan screen finishes after the pick, and the connect packet 02030104 is written to
        // the light.
        waitUntil(() -> scan.isFinishing() && light.writtenHex().contains("02030104"));
        waitUntil(() -> ((TextView) scan.findViewById(R.id.txt_connect_hint)).getText().toString().endsWith(" HXB25190813_BLE"));

        // the ring dragged from the pointer (at red, the colour the light reported) to its top: hue 90
        View ring = main.findViewById(R.id.ccp_take_color);
        // The ring is drawn once into an off-screen bitmap, as the screen would draw it, before
        // any touch reaches it.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
        // The pointer rests at this radius: half the ring's shorter side less 18 dp. For a 400 px
        // ring that is 200 px less 18 dp, measured to the left of centre.
        float radius = Math.min(ring.getWidth(), ring.getHeight()) / 2f - Tools.dp2px(main, 18);
        touch(ring, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f - radius, ring.getHeight() / 2f);
        touch(ring, MotionEvent.ACTION_MOVE, ring.getWidth() / 2f, 0);
        touch(ring, MotionEvent.ACTION_UP, ring.getWidth() / 2f, 0);
        int rgb = Color.HSVToColor(new float[]{90, 1, 1});
        // The expected colour is hue 90 at full saturation and value, formatted as six upper-case
        // hex digits.
        String expected = String.format("%02X%02X%02X", Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        waitUntil(() -> light.colour(1, 1).equals(expected));

        main.findViewById(R.id.img_btn_pattern04).performClick();
        waitUntil(() -> light.pattern() == 4);
        // Pattern 4 must carry these six colours in slots 1 to 6.
        String[] slots = {"FF0000", "FF8000", "FFFF00", "00FF00", "0000FF", "8000FF"};
        for (int i = 0; i < 6; i++) {
            assertEquals(slots[i], light.colour(4, i + 1));
        }
        assertTrue(light.luminance(4) == 100 && light.frequency(4) == 800);

        light.dropLink();   // lost without the app asking: it scans for the stored mac and connects again
        // The first 02030104 comes from the pick. A later second copy, seen when lastIndexOf lies
        // beyond indexOf, shows that the light was connected again.
        waitUntil(() -> light.isLinked() && light.writtenHex().lastIndexOf("02030104") > light.writtenHex().indexOf("02030104"));
        // The main screen is destroyed at the end so that it does not keep watching the link.
        controller.destroy();
    }

    /** Permissions first granted on the scan screen (a new phone): it searches then. */
    @Test
    public void scanStartsOncePermissionsAreGranted() {
        String[] asked = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The permissions are denied before the scan screen starts and granted only afterwards, so
        // the search can start only from the callback.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        ScanBLEActivity scan = Robolectric.buildActivity(ScanBLEActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The callback is called directly with request code 1000 and four results of 0, which is
        // PackageManager.PERMISSION_GRANTED.
        scan.onRequestPermissionsResult(1000, asked, new int[]{0, 0, 0, 0});
        ListView list = scan.findViewById(R.id.list_search_table);
        waitUntil(() -> list.getCount() == 1);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0, and the 0 at the end is the meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
