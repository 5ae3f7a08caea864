/*
 * Opens the neck device's fragment screen through its route with tempId neck-3. It then checks
 * that the two tab labels switch the ViewPager page and the marker images, and that the settings
 * icon starts the device settings screen with the same tempId.
 */
package com.branelio.device_neck01.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_neck01.R;
import com.branelio.xincloud.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Neck01Test {

    @Test
    public void switchesPagesAndOpensSettingsWithTheDevice() {
        ARouter.getInstance().build("/neck01/fragment/activity").withString("tempId", "neck-3")
                .navigation();
        // openNext returns the screen the navigation started, checked here to have kept the
        // tempId.
        Neck01FragmentActivity neck = AppDriver.openNext();
        assertEquals("neck-3", neck.tempId);

        ViewPager pages = neck.findViewById(R.id.svp_device_fun);
        // Label 02 selects page 1 and shows only its own marker image.
        neck.findViewById(R.id.txt_label02).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, neck.findViewById(R.id.img_label02).getVisibility());
        assertEquals(View.GONE, neck.findViewById(R.id.img_label01).getVisibility());
        neck.findViewById(R.id.txt_label01).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, neck.findViewById(R.id.img_label01).getVisibility());
        neck.findViewById(R.id.img_settings_skip).performClick();
        Intent[] started = new Intent[1];
        // The settings start may come later, so nextStarted is polled; the one-slot array lets the
        // lambda keep the first non-null intent.
        AppDriver.waitUntil(() -> (started[0] = AppDriver.nextStarted()) != null);
        Intent settings = started[0];
        assertEquals("com.branelio.device_settings.view.DeviceSettingsActivity", settings.getComponent().getClassName());
        assertEquals("neck-3", settings.getStringExtra("tempId"));
    }
}
