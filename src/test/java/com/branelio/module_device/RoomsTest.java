/*
 * Exercises the room list, room edit and room choice screens for one home that setUp adds for user
 * 10001 and passes to the list as its homeInfoStr extra. Tests reach the screens by clicking, wait
 * for the asynchronous server replies, and compare the order of room names in three places: the
 * RecyclerView rows, the server's stored list and the device tab's room tabs. Reordering is done
 * with synthetic touch events that drag a row's handle while the list is in edit mode, and the new
 * order is checked on the server after the edit button is pressed again.
 */
package com.branelio.module_device;

import static com.branelio.module_device.DeviceTestUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branelio.module_device.view.activity.RoomAddActivity;
import com.branelio.module_device.view.activity.RoomArrayActivity;
import com.branelio.module_device.view.activity.RoomChooseActivity;
import com.branelio.module_widget.common.Tools;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;
import com.google.gson.JsonElement;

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

import java.util.ArrayList;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    private StandInServer server;
    /**
     * The server calls below address this home as homeId 1.
     */
    private String home;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppDriver.signIn(server, "10001");
        home = DeviceTestUser.addHome(server, "10001", "我的家", 30, 120);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<RoomArrayActivity> roomList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomArrayActivity.class).putExtra("homeInfoStr", home);
        // setup brings the list to resumed; the controller is returned so a test can pause and
        // resume it.
        return Robolectric.buildActivity(RoomArrayActivity.class, intent).setup();
    }

    /** Waits until the list shows these rooms' names, in this order. */
    private static void shows(RecyclerView rooms, String names) {
        // The whole joined string is compared, so an extra, missing or misplaced row all keep the
        // wait going.
        AppDriver.waitUntil(() -> names(rooms).equals(names));
    }

    private static String names(RecyclerView rooms) {
        // Joins the names of the attached row views in child order with commas, with none before
        // the first: three rows give a,b,c.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rooms.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",").append(text(rooms.getChildAt(i), R.id.txt_room_name));
        }
        return names.toString();
    }

    private static void saveRoom(String name) {
        // Takes the room screen the last click started, types the name and saves; waiting for it
        // to finish keeps the next step from running before the save completes.
        RoomAddActivity add = AppDriver.openNext();
        ((EditText) add.findViewById(R.id.edit_room_name)).setText(name);
        add.findViewById(R.id.txt_add_save).performClick();
        AppDriver.waitUntil(add::isFinishing);
    }

    @Test
    public void roomsAreAddedAndRenamed() {
        ActivityController<RoomArrayActivity> controller = roomList();
        Activity list = controller.get();
        RecyclerView rooms = list.findViewById(R.id.rec_room_array);
        // The default image is visible while the home has no rooms, which marks the first load as
        // done.
        AppDriver.waitUntil(() -> list.findViewById(R.id.img_room_default).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.car_room_add).performClick();
        RoomAddActivity add = AppDriver.openNext();
        ArrayList<View> label = new ArrayList<>();
        // The add screen offers preset names as labels; tapping one supplies the name, so this
        // save needs no typing.
        add.getWindow().getDecorView().findViewsWithText(label, "客厅", View.FIND_VIEWS_WITH_TEXT);
        label.get(0).performClick();
        add.findViewById(R.id.txt_add_save).performClick();
        AppDriver.waitUntil(add::isFinishing);
        list.findViewById(R.id.car_room_add).performClick();
        saveRoom("书房");
        // Pausing and resuming the list makes it show the rooms saved on the other screen, which
        // the next wait depends on.
        controller.pause().resume();
        shows(rooms, "客厅,书房");
        // Tapping a row opens the same room screen to edit that room.
        rooms.getChildAt(1).performClick();
        saveRoom("小书房");
        controller.pause().resume();
        shows(rooms, "客厅,小书房");
    }

    private String storedNames() {
        // Reads the home's rooms from the server in stored order; an IOException becomes an
        // AssertionError so the method throws nothing checked and can be used inside the wait
        // lambdas.
        try {
            StringBuilder names = new StringBuilder();
            for (JsonElement room : DeviceTestUser.data(server, "POST", "/iot/room/list", "uid", "10001", "homeId", "1").getAsJsonArray()) {
                names.append(names.length() == 0 ? "" : ",").append(room.getAsJsonObject().get("roomName").getAsString());
            }
            return names.toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and meta state 0 means no modifier
        // keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void roomsAreReorderedAndDeleted() throws Exception {
        for (String name : new String[]{"客厅", "书房", "厨房"}) {
            // Rooms are created in this order and get ids 2, 3 and 4, so the first room is id 2.
            DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", name);
        }
        // The device is created in the home and then moved into room 2, so that room's page lists
        // it later.
        DeviceTestUser.call(server, "POST", "/iot/device", "uid", "10001", "homeId", "1", "deviceKey", "k1", "productKey", "HXBSwitch01");
        DeviceTestUser.call(server, "PUT", "/iot/device", "uid", "10001", "deviceKey", "k1", "roomId", "2");
        Fragment deviceTab = DeviceTestUser.openTab("/device/main/fragment");
        View tabs = deviceTab.getView().findViewById(R.id.tab_page_home_table);
        // The tab strip shows an all-rooms tab followed by the rooms in stored order.
        AppDriver.waitUntil(() -> AppDriver.texts(tabs).toString().equals("[全部, 客厅, 书房, 厨房]"));
        Activity list = roomList().get();
        RecyclerView rooms = list.findViewById(R.id.rec_room_array);
        shows(rooms, "客厅,书房,厨房");
        // The edit button puts the list into edit mode, which shows the move and remove handles.
        list.findViewById(R.id.txt_room_edit).performClick();
        shows(rooms, "客厅,书房,厨房");
        View first = rooms.getChildAt(0);
        View handle = first.findViewById(R.id.img_room_move);
        // The touch point is the handle's horizontal centre and the first row's vertical centre.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        // A down event then a long click on the handle starts the drag, and the following moves go
        // to the RecyclerView itself.
        touch(rooms, MotionEvent.ACTION_DOWN, x, y);
        handle.performLongClick();
        // Two moves of 0.6 row heights bring the finger 1.2 rows down, past the middle of the
        // second row, so the first two rooms swap; with 100 px rows the finger goes from y to y+60
        // to y+120.
        for (int step = 1; step <= 2; step++) {
            touch(rooms, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.6f);
        }
        touch(rooms, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.2f);
        // Leaving edit mode sends the new order, which the wait then confirms on the server.
        list.findViewById(R.id.txt_room_edit).performClick();
        AppDriver.waitUntil(() -> storedNames().equals("书房,客厅,厨房"));
        // The device tab picks up the new order on its own.
        AppDriver.waitUntil(() -> AppDriver.texts(tabs).toString().equals("[全部, 书房, 客厅, 厨房]"));
        ((ViewPager) deviceTab.getView().findViewById(R.id.page_tab_home_table)).setCurrentItem(2);
        // Page 2 now belongs to the room the device was put in; the wait looks for the visible
        // child fragment whose views list the device.
        AppDriver.waitUntil(() -> deviceTab.getChildFragmentManager().getFragments().stream().anyMatch(page ->
                page.getUserVisibleHint() && page.getView() != null && AppDriver.texts(page.getView()).contains("智能电源")));
        list.findViewById(R.id.txt_room_edit).performClick();
        shows(rooms, "书房,客厅,厨房");
        // Removing the third row asks for confirmation with that room's name in the message.
        rooms.getChildAt(2).findViewById(R.id.img_room_remove).performClick();
        assertEquals("确定要删除“厨房”吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_delete_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        shows(rooms, "书房,客厅");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Leaving edit mode after the delete is checked to close any dialog and to show no
        // room-not-found toast for the removed room.
        list.findViewById(R.id.txt_room_edit).performClick();
        AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowToast.showedToast("房间不存在"));
    }

    @Test
    public void aRoomIsChosen() throws Exception {
        DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "客厅");
        DeviceTestUser.call(server, "POST", "/iot/room", "uid", "10001", "homeId", "1", "roomName", "卧室");
        Tools.setSPValue(RuntimeEnvironment.getApplication(), "nowHomeInfo", home);
        // Room id 2 is the first room created, passed as the current one, so its row shows the
        // chosen mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomChooseActivity.class).putExtra("roomId", 2L);
        RoomChooseActivity choose = Robolectric.buildActivity(RoomChooseActivity.class, intent).setup().get();
        ListView rooms = choose.findViewById(R.id.list_room_table);
        AppDriver.waitUntil(() -> rooms.getChildCount() == 2);
        assertEquals(View.VISIBLE, rooms.getChildAt(0).findViewById(R.id.img_room_choose).getVisibility());
        // Choosing the second row and saving sets result code 2001 with that room's name and id 3
        // in the result intent.
        shadowOf(rooms).performItemClick(1);
        choose.findViewById(R.id.txt_home_add_save).performClick();
        assertEquals(2001, shadowOf(choose).getResultCode());
        assertEquals("卧室", shadowOf(choose).getResultIntent().getStringExtra("roomName"));
        assertEquals(3L, shadowOf(choose).getResultIntent().getLongExtra("roomId", 0));
    }
}
