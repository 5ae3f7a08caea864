/*
 * Tests the colour light's control screen against a ColorLight01Product and a StandInServer that
 * holds the user's device list. setUp registers and renames the light for uid 1001, grants
 * location and Bluetooth permissions, turns GPS and Bluetooth on, and opens the screen for the
 * light's MAC. Tests connect through the screen's dialog and check the hex packets the light
 * records as written. Before each action the count of written packets is marked, so only that
 * action's packets are compared. The screen and the server are torn down after every test.
 */
package com.quaterex.device_ble_colorlight01;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelio.module_device.DeviceTestUser;
import com.branelio.module_widget.common.Tools;
import com.quaterex.device_ble_colorlight01.view.ColorLight01Activity;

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

import java.time.Duration;
import java.util.List;

import standin.ble.BleProduct;
import standin.ble.ColorLight01Product;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ColorLight01Test {
    /**
     * The address the light object answers to and the screen is opened with.
     */
    private static final String MAC = "A4:C1:38:00:00:02";
    private StandInServer server;
    private ColorLight01Product light;
    private ActivityController<ColorLight01Activity> controller;
    private ColorLight01Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Only the uid is stored, and the device calls below use the same uid.
        Tools.setSPValue(app, "userInfo", "{\"uid\":\"1001\"}");
        DeviceTestUser.addDevice(server, "1001", "HXB25190813_BLE", MAC);
        // The light is renamed through the device endpoint, so the screen's title can be checked
        // against this name.
        DeviceTestUser.call(server, "PUT", "/iot/device", "uid", "1001", "deviceKey", MAC, "deviceName", "客厅彩灯");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // GPS is reported as enabled, together with the permissions granted above.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BleProduct.bluetooth(true);
        light = new ColorLight01Product(MAC);
        // The screen is told which device to control through the tempId extra.
        controller = Robolectric.buildActivity(ColorLight01Activity.class,
                new Intent(app, ColorLight01Activity.class).putExtra("tempId", MAC)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The packets written from the mark on, as hex. */
    private List<String> since(int mark) {
        // The returned list is a view of the log starting at mark, so a mark taken before an
        // action yields exactly that action's packets.
        List<String> all = light.writtenHex();
        return all.subList(mark, all.size());
    }

    private void connect() {
        TextView state = view(R.id.txt_line_state);
        // The alias appears once the device list reply is in, and connecting waits for it.
        waitUntil(() -> ((TextView) view(R.id.txt_device_alias)).getText().toString().equals("客厅彩灯"));
        view(R.id.line_on_off_line).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView found = dialog.findViewById(R.id.txt_light01_find_device);
        waitUntil(() -> found.getText().toString().equals("发现设备，确定连接吗？"));
        dialog.findViewById(R.id.txt_device_confirm).performClick();
        // The connection counts only once the screen says so and the light has also received the
        // packet 02030104.
        waitUntil(() -> state.getText().toString().equals("已连接") && light.writtenHex().contains("02030104"));
    }

    private static void drag(SeekBar bar, int progress) {
        // Start and stop tracking are called around setProgress, so code that runs when the user
        // lets go runs just as it would after a real drag.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    /** A light never renamed is titled with its product name, as the device grid shows it. */
    @Test
    public void titleOfALightNeverRenamedIsItsProductName() throws Exception {
        DeviceTestUser.addDevice(server, "1001", "HXB25190813_BLE", "A4:C1:38:00:00:09");
        // The setUp screen is destroyed first, so only one light screen is alive at a time.
        controller.destroy();
        controller = Robolectric.buildActivity(ColorLight01Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColorLight01Activity.class).putExtra("tempId", "A4:C1:38:00:00:09")).setup();
        TextView title = controller.get().findViewById(R.id.txt_device_alias);
        // With no deviceName set on the server, the title falls back to the product name.
        waitUntil(() -> title.getText().toString().equals("智能多彩灯"));
    }

    /** Connect, switch off and on, pattern, brightness, frequency, colour and sunbeam reach the light as computed; Bluetooth off shows unconnected. */
    @Test
    public void controlsSendWhatTheSendToolsCompute() {
        connect();

        // The mark is the packet count before the switch taps.
        int mark = light.written().size();
        view(R.id.cnt_device_on_off).performClick();
        waitUntil(() -> !light.isOn());
        view(R.id.cnt_close_device_on_off).performClick();
        waitUntil(light::isOn);
        // Exactly two packets are expected, off then on, with nothing else in between.
        assertEquals(List.of("0301010002", "0301010103"), since(mark));

        mark = light.written().size();
        view(R.id.img_btn_pattern02).performClick();
        waitUntil(() -> light.pattern() == 2);
        // start, colour 00FF00 in slot 1, brightness 100, frequency 800 (20 03), end; each with its checksum
        assertEquals(List.of("040201020005", "08020102010100FF0006", "0502010202646B", "060201020320032B", "04020102FF04"), since(mark));

        ((SeekBar) view(R.id.seek_luminance02)).setProgress(40);
        // Plain setProgress without touch callbacks; the light ends at brightness 50 for progress
        // 40.
        waitUntil(() -> light.luminance(2) == 50);
        drag(view(R.id.seek_frequency02), 2000);
        // This one goes through drag, so the stop-tracking callback fires; progress 2000 leaves
        // the light at frequency 1000.
        waitUntil(() -> light.frequency(2) == 1000);

        // the colour ring dragged from the pointer to its top: hue 90 at the stored saturation and full value
        View ring = view(R.id.ccp_take_color);
        // The ring is drawn once into an off-screen bitmap of its own size, so its draw pass has
        // run before the touches.
        ring.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        mark = light.written().size();
        double at = Math.toRadians(120 - 180);     // the pointer sits at the shown colour's hue (00FF00)
        // The press lands on the pointer at the ring's radius, then moves straight above the
        // centre. The angle there is -90 degrees, which with the 180 offset used above gives hue
        // 90.
        touch(ring, android.view.MotionEvent.ACTION_DOWN, (float) (ring.getWidth() / 2f + radius(ring) * Math.cos(at)),
                (float) (ring.getHeight() / 2f + radius(ring) * Math.sin(at)));
        touch(ring, android.view.MotionEvent.ACTION_MOVE, ring.getWidth() / 2f, 0);
        touch(ring, android.view.MotionEvent.ACTION_UP, ring.getWidth() / 2f, 0);
        // The expected colour comes from Android's own HSV conversion, written as six uppercase
        // hex digits to match how the light reports colours.
        int rgb = Color.HSVToColor(new float[]{90, 1, 1});
        String expected = String.format("%02X%02X%02X", Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        waitUntil(() -> light.colour(2, 1).equals(expected));

        view(R.id.img_btn_pattern06).performClick();
        waitUntil(() -> light.pattern() == 6);
        // Progress 100 gives the 9B6400 named in the comment below.
        drag(view(R.id.seek_sunbeam06), 100);
        waitUntil(() -> light.colour(6, 1).equals("9B6400"));   // 255 - sunbeam, sunbeam, 0

        BleProduct.bluetooth(false);    // the link drops and the system says Bluetooth is off
        // Both the state text and the toast must change before the wait ends.
        waitUntil(() -> ((TextView) view(R.id.txt_line_state)).getText().toString().equals("未连接")
                && "请打开您的蓝牙功能".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A light in sight that doesn't answer the connection: after the tries the screen says so and stays unconnected. */
    @Test
    public void aLightThatDoesNotAnswerFailsToConnect() {
        // The light is still found by the scan but refuses every connection attempt.
        light.setAccepting(false);
        waitUntil(() -> ((TextView) view(R.id.txt_device_alias)).getText().toString().equals("客厅彩灯"));
        view(R.id.line_on_off_line).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView found = dialog.findViewById(R.id.txt_light01_find_device);
        waitUntil(() -> found.getText().toString().equals("发现设备，确定连接吗？"));
        dialog.findViewById(R.id.txt_device_confirm).performClick();
        // idleFor moves the looper clock forward, so the timeouts and retries run without 50 s of
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));   // 10 s a try, 3 retries 2 s apart (XinApplication)
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals("未连接", ((TextView) view(R.id.txt_line_state)).getText().toString());
    }

    private static float radius(View ring) {
        // Half the smaller side minus 18 dp converted to pixels, which is the radius the ring's
        // touches aim at.
        return Math.min(ring.getWidth(), ring.getHeight()) / 2f - Tools.dp2px(ring.getContext(), 18);
    }

    private static void touch(View v, int action, float x, float y) {
        // Both times are 0 for each event; only the action and the position differ between the
        // calls.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
