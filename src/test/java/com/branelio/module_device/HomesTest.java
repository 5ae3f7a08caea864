/*
 * Drives the home screens end to end under Robolectric against a StandInServer started before each
 * test and signed in as user 10001. Each test clicks through real activities and dialogs, waits
 * with AppDriver.waitUntil for asynchronous server replies to reach the views, and then checks
 * both what the screens show and what the server stored, read back through DeviceTestUser.data.
 * The tests cover adding the first home from the hint screen with a picked map place, switching
 * the selected home on the device tab together with its weather, and renaming and then deleting a
 * home from its settings.
 */
package com.branelio.module_device;

import static com.branelio.module_device.DeviceTestUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.branelio.module_device.view.activity.HomeAddActivity;
import com.branelio.module_device.view.activity.HomeAddHintActivity;
import com.branelio.module_device.view.activity.HomeArrayActivity;
import com.branelio.module_device.view.activity.HomeEditActivity;
import com.branelio.module_device.view.activity.HomeEditNameActivity;
import com.branelio.wab.module_baidu_map.view.BaiduMapActivity;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Sign-in takes the server just started, so it must come after start; every later server
        // query in these tests uses the same uid 10001.
        AppDriver.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so a failed test does not leave its
        // server running into the next one.
        server.stop();
    }

    /** The map screen's answer (another module's screen): a place picked for the home. */
    static void pickPlace(Activity screen, double lat, double lng, String address) {
        Intent place = new Intent().putExtra("lat", lat).putExtra("lng", lng).putExtra("addressDesc", address);
        // onActivityResult is protected on Activity, so it is invoked through ReflectionHelpers
        // with request code 5000 and result code 5005, and the place travels in the lat, lng and
        // addressDesc extras that the add screen then shows as the address.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onActivityResult", ClassParameter.from(int.class, 5000),
                ClassParameter.from(int.class, 5005), ClassParameter.from(Intent.class, place));
    }

    /** The first home: added from the hint (the map opens once the location is allowed), then shown on the device tab. */
    @Test
    public void firstHomeIsAddedFromTheHintAndShownOnTheTab() throws Exception {
        // With no homes yet, opening the device tab makes the app start the hint screen by itself;
        // the wait peeks at the application's started activities until that start is queued, and
        // openNext then builds it.
        View tab = DeviceTestUser.openTab("/device/main/fragment").getView();
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeAddHintActivity hint = AppDriver.openNext();
        // Skipping on the hint moves on to the add screen, which openNext picks up next.
        hint.findViewById(R.id.car_home_add_skip).performClick();
        HomeAddActivity add = AppDriver.openNext();
        ((EditText) add.findViewById(R.id.edit_home_name)).setText("我的家");
        add.findViewById(R.id.cnt_home_location).performClick();
        // Tapping the location row asks for a runtime permission first; the shadow grants it, and
        // the result is delivered by hand with a zero-filled array, which equals
        // PERMISSION_GRANTED (0) for every requested permission.
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        shadowOf(add).grantPermissions(asked.requestedPermissions);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Only after the grant does the add screen start the map activity from the map module.
        assertEquals(new ComponentName(add, BaiduMapActivity.class), AppDriver.nextStarted().getComponent());
        // The map screen is not driven; its reply is injected straight into the add screen.
        pickPlace(add, 31.2, 121.5, "上海市浦东新区");
        assertEquals("上海市浦东新区", text(add.getWindow().getDecorView(), R.id.txt_home_address));
        add.findViewById(R.id.txt_home_add_save).performClick();
        // Saving finishes the add screen once the server call completes, and the hint screen is
        // finishing along with it.
        AppDriver.waitUntil(add::isFinishing);
        assertTrue(hint.isFinishing());
        assertEquals("添加场景成功", ShadowToast.getTextOfLatestToast());
        // Reading the server's home list proves the name was stored and not only shown.
        assertEquals("我的家", DeviceTestUser.data(server, "POST", "/iot/home/list", "uid", "10001")
                .getAsJsonArray().get(0).getAsJsonObject().get("homeName").getAsString());
        // The tab refreshes on its own to the new home's name.
        AppDriver.waitUntil(() -> text(tab, R.id.txt_home_name).equals("我的家"));
    }

    @Test
    public void deviceTabFollowsTheSelectedHomeAndShowsItsWeather() throws Exception {
        // The first home added is the one shown by default; the second gets id 2, which the
        // selected-home check at the end expects.
        DeviceTestUser.addHome(server, "10001", "北边的家", 40, 116);
        DeviceTestUser.addHome(server, "10001", "南边的家", 20, 110);
        View tab = DeviceTestUser.openTab("/device/main/fragment").getView();
        // A non-empty temperature means the weather reply has arrived; the 10 and 20 degree values
        // are what the server answers for the two homes.
        AppDriver.waitUntil(() -> text(tab, R.id.txt_weather_temp).length() > 0);
        assertEquals("北边的家", text(tab, R.id.txt_home_name));
        assertEquals("10℃", text(tab, R.id.txt_weather_temp));
        // The edit hint icon opens a dialog listing the homes, where item 1 is the second home
        // added.
        tab.findViewById(R.id.img_home_edit_hint).performClick();
        ListView homes = ShadowDialog.getLatestDialog().findViewById(R.id.list_home_function);
        shadowOf(homes).performItemClick(1);
        AppDriver.waitUntil(() -> text(tab, R.id.txt_home_name).equals("南边的家"));
        AppDriver.waitUntil(() -> text(tab, R.id.txt_weather_temp).equals("20℃"));
        // The choice is kept on the server as well, so the selected home id is read back from it.
        assertEquals(2, DeviceTestUser.data(server, "POST", "/iot/home/selected", "uid", "10001")
                .getAsJsonObject().get("homeId").getAsLong());
    }

    @Test
    public void homeIsRenamedAndDeletedFromItsSettings() throws Exception {
        DeviceTestUser.addHome(server, "10001", "老家", 30, 120);
        // The home list is built directly rather than navigated to, and loads its homes
        // asynchronously, hence the wait on the adapter count.
        HomeArrayActivity list = Robolectric.buildActivity(HomeArrayActivity.class).setup().get();
        ListView homes = list.findViewById(R.id.list_home_array);
        AppDriver.waitUntil(() -> homes.getAdapter().getCount() == 1);
        shadowOf(homes).performItemClick(0);
        HomeEditActivity edit = AppDriver.openNext();
        // A new home has no rooms, so once loaded the edit screen's room line reads zero rooms.
        AppDriver.waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.txt_home_room).equals("0个房间"));
        edit.findViewById(R.id.cnt_home_name).performClick();
        // The rename screen is built from the exact intent the edit screen tried to start, so it
        // gets the same extras; its result is then handed back with receiveResult, because
        // separately built activities do not pass results to each other by themselves.
        Intent nameRequest = shadowOf(edit).getNextStartedActivity();
        HomeEditNameActivity name = Robolectric.buildActivity(HomeEditNameActivity.class, nameRequest).setup().get();
        ((EditText) name.findViewById(R.id.edit_home_name)).setText("新家");
        name.findViewById(R.id.txt_home_add_save).performClick();
        shadowOf(edit).receiveResult(nameRequest, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        AppDriver.waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.txt_home_name).equals("新家"));
        // Deleting asks for confirmation in a dialog, and only its confirm button goes on to
        // delete.
        edit.findViewById(R.id.txt_delete_home).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_delete_confirm).performClick();
        AppDriver.waitUntil(edit::isFinishing);
        // An empty home list afterwards shows the delete reached the server.
        assertEquals(0, DeviceTestUser.data(server, "POST", "/iot/home/list", "uid", "10001").getAsJsonArray().size());
    }
}
