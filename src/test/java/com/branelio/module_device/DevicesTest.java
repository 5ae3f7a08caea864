/*
 * Tests the device tab and the device settings screen against a StandInServer. setUp signs in user
 * 10001, adds the home "我的家" and the rooms "客厅" (living room) and "卧室" (bedroom), which the
 * requests and checks use as homeId 1 and room ids 2 and 3. chooseRoom answers a room chooser the
 * way the real one would, roomPageShows finds a room's page in the tab's ViewPager by its roomId
 * field, and drawn lets a frame pass so that lists get laid out while the tests poll. The tests
 * cover a device added by hand, a tab rebuilt by the system, and renaming, moving and deleting a
 * device in its settings.
 */
package com.branelio.module_device;

import static com.branelio.module_device.DeviceTestUser.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branelio.device_settings.view.DeviceSettingsActivity;
import com.branelio.module_device.view.activity.HomeTempSkipActivity;
import com.branelio.module_device.view.activity.ManualAddDeviceActivity;
import com.branelio.module_device.view.activity.SearchAddDeviceActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppDriver.signIn(server, "10001");
        // The requests that follow use homeId "1", the id this first home takes on the server.
        DeviceTestUser.addHome(server, "10001", "我的家", 30, 120);
        // The two rooms are created in order; the tests then use 2 for 客厅 and 3 for 卧室.
        DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "客厅");
        DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "卧室");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The room chooser's answer (the screen the request opened): the room picked. */
    private static void chooseRoom(Activity screen, long roomId, String roomName) {
        // Takes the intent the screen started for a result and answers it with result code 2001
        // and the roomId and roomName extras, without running the chooser.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, 2001, new Intent().putExtra("roomId", roomId).putExtra("roomName", roomName));
    }

    @Test
    public void aDeviceAddedByHandShowsInItsRoom() {
        Fragment deviceTab = DeviceTestUser.openTab("/device/main/fragment");
        View tab = deviceTab.getView();
        AppDriver.waitUntil(() -> text(tab, R.id.txt_home_name).equals("我的家"));
        tab.findViewById(R.id.img_home_add_device).performClick();
        // The add button opens a popup window, and its line_add_wifi entry starts the search-add
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.line_add_wifi).performClick();
        SearchAddDeviceActivity search = AppDriver.openNext();
        search.findViewById(R.id.img_manual_add).performClick();
        ManualAddDeviceActivity manual = AppDriver.openNext();
        ((EditText) manual.findViewById(R.id.edit_device_name)).setText("智能电源(BLE)");
        RecyclerView found = manual.findViewById(R.id.rec_search_device_table);
        AppDriver.waitUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        AppDriver.waitUntil(manual::isFinishing);
        assertEquals("添加设备成功", ShadowToast.getTextOfLatestToast());
        // After the add, HomeTempSkipActivity opens for the new device.
        HomeTempSkipActivity added = AppDriver.openNext();
        added.findViewById(R.id.cnt_device_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_device_name)).setText("台灯插座");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_input_confirm).performClick();
        // Room 0 is the page that lists the device before it has a room, and it must show the new
        // name.
        AppDriver.waitUntil(() -> roomPageShows(deviceTab, 0, "台灯插座"));
        added.findViewById(R.id.cnt_device_room).performClick();
        chooseRoom(added, 2, "客厅");
        AppDriver.waitUntil(() -> text(added.getWindow().getDecorView(), R.id.txt_device_room).equals("客厅"));
        ((ViewPager) tab.findViewById(R.id.page_tab_home_table)).setCurrentItem(1);
        AppDriver.waitUntil(() -> roomPageShows(deviceTab, 2, "台灯插座"));
    }

    /** The device tab rebuilt by the system (a turned screen, a process brought back): a room's page lists that room's devices again. */
    @Test
    public void roomPagesKeepTheirRoomWhenTheTabIsRebuilt() throws Exception {
        DeviceTestUser.call(server, "POST", "/iot/device", "uid", "10001", "homeId", "1", "deviceKey", "k1", "productKey", "HXBSwitch01", "deviceState", "1");
        // The device is placed in room 2 and renamed directly through the server, so the tab shows
        // it without any screen interaction.
        DeviceTestUser.call(server, "PUT", "/iot/device", "uid", "10001", "deviceKey", "k1", "roomId", "2", "deviceName", "台灯插座");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment deviceTab = DeviceTestUser.openTab(host.get(), "/device/main/fragment");
        // drawn() runs first on each poll, so a frame passes before the page is checked.
        AppDriver.waitUntil(() -> drawn() && roomPageShows(deviceTab, 0, "台灯插座"));

        // recreate destroys the host and builds it again from its saved state, so the fragment
        // manager restores the tab and its room pages rather than the test reopening them.
        host.recreate();
        // The restored device tab is the host's only fragment.
        Fragment rebuilt = host.get().getSupportFragmentManager().getFragments().get(0);
        rebuilt.setUserVisibleHint(true);   // as the main page's tabs do for the one shown
        ViewPager pages = rebuilt.getView().findViewById(R.id.page_tab_home_table);
        // The rebuilt ViewPager has no adapter until the tab has set it up again.
        AppDriver.waitUntil(() -> drawn() && pages.getAdapter() != null);
        pages.setCurrentItem(1);
        // A restored room page must still carry roomId 2 and list that room's device.
        AppDriver.waitUntil(() -> drawn() && roomPageShows(rebuilt, 2, "台灯插座"));
    }

    /** A frame's time passes, in which the screens are laid out. */
    private static boolean drawn() {
        // Moves the main looper's clock on by 16 ms so that layout and delayed posts run. It
        // always returns true, so it can be chained with && in a waitUntil condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    /** Whether the device tab's page of this room lists just this one device. */
    private static boolean roomPageShows(Fragment deviceTab, long roomId, String device) {
        for (Fragment page : deviceTab.getChildFragmentManager().getFragments()) {
            // roomId is read by reflection. A page whose view has not been created yet is skipped,
            // and false is returned if no page both matches and has a view.
            if ((long) ReflectionHelpers.getField(page, "roomId") == roomId && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.rec_home_device_table);
                // The page passes only with exactly one row whose name matches.
                return list.getChildCount() == 1 && text(list.getChildAt(0), R.id.txt_home_device_name).equals(device);
            }
        }
        return false;
    }

    @Test
    public void aDeviceIsRenamedMovedAndDeletedInItsSettings() throws Exception {
        // The tab is opened so that the app stores nowHomeInfo, which the wait below checks before
        // the settings screen opens.
        DeviceTestUser.openTab("/device/main/fragment");
        DeviceTestUser.call(server, "POST", "/iot/device", "uid", "10001", "homeId", "1", "deviceKey", "a1b2c3",
                "productKey", "HXBSwitch01", "deviceState", "0");
        AppDriver.waitUntil(() -> Tools.getSPValue(RuntimeEnvironment.getApplication(), "nowHomeInfo") != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingsActivity.class).putExtra("tempId", "a1b2c3");
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        View screen = settings.getWindow().getDecorView();
        // The device starts with "智能电源", the product's default name.
        AppDriver.waitUntil(() -> text(screen, R.id.txt_device_name).equals("智能电源"));
        settings.findViewById(R.id.cnt_device_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_device_name)).setText("台灯插座");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_input_confirm).performClick();
        AppDriver.waitUntil(() -> text(screen, R.id.txt_device_name).equals("台灯插座"));
        settings.findViewById(R.id.cnt_device_name).performClick();
        // Opening the rename dialog again prefills it with the new name.
        assertEquals("台灯插座", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_device_name)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        settings.findViewById(R.id.cnt_device_room).performClick();
        // Moves the device to room 3 (卧室).
        chooseRoom(settings, 3, "卧室");
        AppDriver.waitUntil(() -> text(screen, R.id.txt_device_room).equals("卧室"));
        settings.findViewById(R.id.cnt_device_room).performClick();
        // Opening the chooser again passes the current room, 3, as the roomId extra.
        assertEquals(3L, shadowOf(settings).getNextStartedActivityForResult().intent.getLongExtra("roomId", 0));
        // The server's list for room 3 holds the renamed device, so both changes reached the
        // server and not only the screen.
        assertEquals("台灯插座", DeviceTestUser.data(server, "POST", "/iot/device/list", "uid", "10001", "homeId", "1", "roomId", "3")
                .getAsJsonArray().get(0).getAsJsonObject().get("deviceName").getAsString());
        settings.findViewById(R.id.img_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        AppDriver.waitUntil(settings::isFinishing);
        assertEquals("设备删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion, the home's device list on the server is empty.
        assertEquals(0, DeviceTestUser.data(server, "POST", "/iot/device/list", "uid", "10001", "homeId", "1").getAsJsonArray().size());
    }
}
