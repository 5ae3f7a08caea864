/*
 * Checks that the home, room and device screens refuse input they judge invalid before sending
 * anything, each case proven by the toast shown and, where it matters, by the screen staying open
 * and the server data being unchanged. The open helper builds a screen from an intent of extras,
 * and save types text into a field, presses a save button and returns the latest toast, so one
 * assertion covers each case. Each test starts a fresh StandInServer signed in as user 10001. The
 * last test checks that a user without homes is sent to the add-home hint.
 */
package com.branelio.module_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.branelio.device_settings.view.DeviceSettingsActivity;
import com.branelio.module_device.view.activity.HomeAddActivity;
import com.branelio.module_device.view.activity.HomeAddHintActivity;
import com.branelio.module_device.view.activity.HomeArrayActivity;
import com.branelio.module_device.view.activity.HomeEditNameActivity;
import com.branelio.module_device.view.activity.HomeTempSkipActivity;
import com.branelio.module_device.view.activity.RoomAddActivity;
import com.branelio.module_device.view.activity.RoomChooseActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The checks the screens make before they send anything: names and choices. */
@RunWith(RobolectricTestRunner.class)
public class NamesAndChoicesTest {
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

    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass points the caller's intent, with its extras, at the given screen; setup runs it
        // up to resumed so its views can be clicked at once.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String save(Activity screen, int name, String text, int save) {
        ((EditText) screen.findViewById(name)).setText(text);
        screen.findViewById(save).performClick();
        // The latest toast may be one left by an earlier step if this click shows none, so an
        // expected text that repeats an earlier one proves less.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyHomeNamesAndAMissingPlaceAreRefused() throws Exception {
        HomeAddActivity add = open(HomeAddActivity.class, new Intent());
        // A name of only spaces is refused with the same text as an empty one, so blanks count as
        // no name.
        assertEquals("请填写场景名称", save(add, R.id.edit_home_name, "  ", R.id.txt_home_add_save));
        // With a valid name the next refusal is for the place, which has not been picked.
        assertEquals("请设置场景位置", save(add, R.id.edit_home_name, "我的家", R.id.txt_home_add_save));
        // The rename screen gets the current name in the homeName extra and refuses both that
        // unchanged name and an empty one.
        HomeEditNameActivity rename = open(HomeEditNameActivity.class, new Intent().putExtra("homeName", "老家"));
        assertEquals("场景名称没有更变", save(rename, R.id.edit_home_name, "老家", R.id.txt_home_add_save));
        assertEquals("场景名称不能为空", save(rename, R.id.edit_home_name, "", R.id.txt_home_add_save));
        // Neither refusal closes the screen, and no home reached the server.
        assertFalse(rename.isFinishing());
        assertEquals(0, DeviceTestUser.data(server, "POST", "/iot/home/list", "uid", "10001").getAsJsonArray().size());
    }

    /** Confirms a blank name in the screen's device name dialog; returns the toast. */
    private static String blankDeviceName(Activity screen) {
        // The name row opens an input dialog; a single space is entered and confirmed, and the
        // latest toast is returned.
        screen.findViewById(R.id.cnt_device_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_device_name)).setText(" ");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_input_confirm).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyRoomAndDeviceNamesAreRefused() throws Exception {
        // addHome returns the home as a JSON string, the form the room screen takes in
        // homeInfoStr; the new room is likewise turned into a string for roomInfoStr.
        String home = DeviceTestUser.addHome(server, "10001", "我的家", 30, 120);
        String room = DeviceTestUser.data(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "客厅").toString();
        // With operation 1 and a home the screen adds a room; with operation 2 and a room it edits
        // that room, with the field filled in from the room's name.
        RoomAddActivity add = open(RoomAddActivity.class, new Intent().putExtra("operation", 1).putExtra("homeInfoStr", home));
        assertEquals("请输入房间名称", save(add, R.id.edit_room_name, "", R.id.txt_add_save));
        RoomAddActivity rename = open(RoomAddActivity.class, new Intent().putExtra("operation", 2).putExtra("roomInfoStr", room));
        assertEquals("客厅", ((EditText) rename.findViewById(R.id.edit_room_name)).getText().toString());
        assertEquals("请输入房间名称", save(rename, R.id.edit_room_name, "", R.id.txt_add_save));
        // The home is saved under nowHomeInfo before the device screens open, since they look for
        // the current home there.
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "nowHomeInfo", home);
        DeviceTestUser.call(server, "POST", "/iot/device", "uid", "10001", "homeId", "1", "deviceKey", "k1",
                "productKey", "000000004", "deviceState", "0");
        DeviceSettingsActivity settings = open(DeviceSettingsActivity.class, new Intent().putExtra("tempId", "k1"));
        // Waiting for the name the screen loads for device k1 keeps the dialog from opening before
        // the screen is ready.
        AppDriver.waitUntil(() -> DeviceTestUser.text(settings.getWindow().getDecorView(), R.id.txt_device_name).equals("智能闹钟"));
        assertEquals("请输入设备名称", blankDeviceName(settings));
        // HomeTempSkipActivity has the same name dialog and refusal, reached with tempId and
        // productKey extras.
        assertEquals("请输入设备名称", blankDeviceName(open(HomeTempSkipActivity.class, new Intent().putExtra("tempId", "k1").putExtra("productKey", "000000004"))));
        // The room keeps its name after the refused edits.
        assertEquals("客厅", DeviceTestUser.data(server, "POST", "/iot/room/list", "uid", "10001", "homeId", "1")
                .getAsJsonArray().get(0).getAsJsonObject().get("roomName").getAsString());
    }

    @Test
    public void keepingTheSameRoomIsRefused() throws Exception {
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "nowHomeInfo", DeviceTestUser.addHome(server, "10001", "我的家", 30, 120));
        DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "客厅");
        // Room id 2 is the room just created, passed as the current one; saving without choosing
        // another is refused and the screen stays open.
        RoomChooseActivity choose = open(RoomChooseActivity.class, new Intent().putExtra("roomId", 2L));
        choose.findViewById(R.id.txt_home_add_save).performClick();
        assertEquals("请选择要更换的房间", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void aUserWithoutHomesIsSentToAddOne() {
        // With no homes on the server the list screen starts the hint screen by itself; only the
        // class name of the started intent is compared.
        open(HomeArrayActivity.class, new Intent());
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(HomeAddHintActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
