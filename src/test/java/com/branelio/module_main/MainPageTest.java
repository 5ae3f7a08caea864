package com.branelio.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_device.DeviceTestUser;
import com.branelio.module_main.view.MainPageActivity;
import com.branelio.xincloud.AppDriver;
import com.branelio.xincloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        DeviceTestUser.signIn(server, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shop and user tabs come from their own modules; until they join the page cannot open. */
    private static void assumeTabsJoined() {
        for (String route : new String[]{"/shop/home/fragment", "/user/main01/fragment"}) {
            assumeNotNull("tab " + route + " has not joined", ARouter.getInstance().build(route).navigation());
        }
    }

    @Test
    public void fiveTabsSwitchPageAndIcon() {
        assumeTabsJoined();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.page_main);
        assertEquals(5, pager.getAdapter().getCount());
        page.findViewById(R.id.line_main_menu04).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(0xFF6699FF, ((TextView) page.findViewById(R.id.txt_main_menu04)).getCurrentTextColor());
        assertEquals(0xFFCCCCCC, ((TextView) page.findViewById(R.id.txt_main_menu01)).getCurrentTextColor());
    }
}
