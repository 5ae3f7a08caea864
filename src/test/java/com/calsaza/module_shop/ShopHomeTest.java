/*
 * Checks the shop home fragment against a StandInServer with user u1 signed in. The test checks
 * that the fragment's list fills from the server's replies and that pull-to-refresh clears and
 * reloads it. A pull is a raw touch sequence dispatched to the refresh layout, and AppDriver's
 * looper waits let the replies arrive from other threads.
 */
package com.calsaza.module_shop;

import static com.branelio.xincloud.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branelio.xincloud.AppDriver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        AppDriver.signIn(server, "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shop home shows banners, categories and the recommended goods; a pull reloads them, once however often it is pulled. */
    @Test
    public void homeShowsBannerCategoriesAndRecommendedGoodsAndPullReloads() {
        Fragment home = ShopTestKit.showFragment("/shop/home/fragment");
        RecyclerView list = home.getView().findViewById(R.id.rec_shop_home);
        // Six list items make up the full home once every reply is in; reading the texts earlier
        // would miss rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        ShopTestKit.layout(home.getView());
        List<String> texts = AppDriver.texts(home.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("智能家居", "智能医护", "智能玩具", "更多产品",
                "智能台灯", "艾灸仪", "一禅小和尚")));
        // Only the recommended goods are shown, so a goods missing from that set must not appear.
        assertTrue(texts.toString(), !texts.contains("智能开关"));

        SmartRefreshLayout refresh = home.getView().findViewById(R.id.refresh_shop_home);
        pull(refresh);
        // A pull empties the list at once, before any reply arrives, so the count is read without
        // waiting.
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        pull(refresh);
        pull(refresh);   // again before the replies to the first pull
        // The wait allows six or more, so a doubled reload still ends it and the later check can
        // catch the extra rows.
        waitUntil(() -> list.getAdapter().getItemCount() >= 6);
        AppDriver.runFor(1000);   // the other pull's replies come in meanwhile
        // Exactly six after the second pull's replies have had time to arrive; a higher count
        // would mean both pulls' replies were added.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private static void pull(SmartRefreshLayout refresh) {
        // A press at y 100, a move to y 700 at 50 ms and a release there at 100 ms: a 600 px drag
        // downward at x 500.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 700, 0));
    }
}
