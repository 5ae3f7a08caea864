package com.branelio.module_scene;

import static com.branelio.module_device.DeviceTestUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branelio.device_moxibustion01.view.activity.MoxPageActivity;
import com.branelio.module_device.DeviceTestUser;
import com.branelio.module_device.view.activity.HomeAddActivity;
import com.branelio.module_device.view.activity.HomeEditActivity;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SceneServerTabsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The first and third tests run as this user; the second registers and signs in another
        // one.
        AppDriver.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("xin.moxSuperUsers");
    }

    @Test
    public void sceneTabListsTheUsersHomes() throws Exception {
        DeviceTestUser.addHome(server, "10001", "我的家", 30, 120);
        DeviceTestUser.addHome(server, "10001", "办公室", 31, 121);
        // A home of a different user, so the tab must not show it.
        DeviceTestUser.addHome(server, "20002", "别人的家", 31, 121);
        View tab = DeviceTestUser.openTab("/scene/main/fragment").getView();
        ListView homes = tab.findViewById(R.id.list_scene_table);
        // Waiting for exactly two rows shows that only the signed-in user's homes are listed and
        // the foreign home is left out.
        AppDriver.waitUntil(() -> homes.getChildCount() == 2);
        // Row 1 holds the second home added for this user.
        assertEquals("办公室", text(homes.getChildAt(1), R.id.txt_scene_name));
        assertEquals("办公室路1号", text(homes.getChildAt(1), R.id.txt_scene_address));
        // the cards' four backgrounds differ and keep the white name readable (contrast at least 4.5:1)
        int name = ((TextView) homes.getChildAt(1).findViewById(R.id.txt_scene_name)).getCurrentTextColor();
        Set<Integer> backgrounds = new HashSet<>();
        for (int bg : new int[]{R.drawable.bg_scene01, R.drawable.bg_scene02, R.drawable.bg_scene03, R.drawable.bg_scene04}) {
            // The pixel at (48, 48) stands for each card's colour, so every drawable must be at
            // least 49 pixels wide and high.
            int colour = BitmapFactory.decodeResource(tab.getResources(), bg).getPixel(48, 48);
            backgrounds.add(colour);
            // This is the contrast ratio with the name colour as the lighter one. For white
            // (luminance 1.0), 1.05 / (L + 0.05) ≥ 4.5 needs the background luminance L ≤ 0.1833.
            assertTrue((Color.luminance(name) + 0.05) / (Color.luminance(colour) + 0.05) >= 4.5);
        }
        // Four distinct sampled colours mean no two card backgrounds are the same.
        assertEquals(4, backgrounds.size());
        // Clicks row 1 (position 1, id 1), the office home checked above.
        homes.performItemClick(homes.getChildAt(1), 1, 1);
        // nextStarted takes this intent off the queue, so the call further down sees only the
        // add-home screen.
        Intent edit = AppDriver.nextStarted();
        assertEquals(HomeEditActivity.class.getName(), edit.getComponent().getClassName());
        // The chosen home travels as a string extra, and it must contain the home's name.
        assertTrue(edit.getStringExtra("homeInfoStr").contains("办公室"));
        tab.findViewById(R.id.card_add_scene).performClick();
        assertEquals(HomeAddActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** The tab counts the moxibustion (ajy) service the user runs there (a super user by the stand-in's setting) and opens it; other items have none. */
    @Test
    public void serverTabCountsAndOpensTheUsersService() {
        System.setProperty("xin.moxSuperUsers", "13800000002,13800000000");
        String uid = (String) AppDriver.register(server, "13800000000").get("uid");
        AppDriver.signIn(server, uid);
        View tab = DeviceTestUser.openTab("/server/main/fragment").getView();
        // The count text is filled in after loading, so the test waits for the exact sentence.
        AppDriver.waitUntil(() -> text(tab, R.id.txt_server_show).equals("您有1个数据服务"));
        assertEquals("1", text(tab, R.id.txt_server_number));
        tab.findViewById(R.id.img_fun_item01).performClick();
        Intent service = AppDriver.nextStarted();
        assertEquals(MoxPageActivity.class.getName(), service.getComponent().getClassName());
        // The service screen receives the signed-in user's uid.
        assertEquals(uid, service.getStringExtra("uid"));
        tab.findViewById(R.id.img_fun_item02).performClick();
        // Item 02 has no service for this user, so tapping it only shows the toast.
        assertEquals("您没有此数据服务", ShadowToast.getTextOfLatestToast());
    }

    /** Without a record at the moxibustion server the user has no service and item 01 stays closed. */
    @Test
    public void serverTabOffersNoServiceWithoutARecordThere() {
        // This runs as user 10001 from setUp, with the super-user property unset.
        View tab = DeviceTestUser.openTab("/server/main/fragment").getView();
        // The test waits for the pull-to-refresh spinner to stop instead of for the text, so the
        // check below reads the loaded count.
        AppDriver.waitUntil(() -> !((SwipeRefreshLayout) tab.findViewById(R.id.srl_server_loading)).isRefreshing());
        assertEquals("您有0个数据服务", text(tab, R.id.txt_server_show));
        tab.findViewById(R.id.img_fun_item01).performClick();
        assertEquals("您没有此数据服务", ShadowToast.getTextOfLatestToast());
    }
}
