/*
 * Opens the fan control screen through its ARouter path with a tempId, taps nodes of its speed bar
 * and checks the blade art, spin duration and vibration for each speed. NodeTaps turns a node
 * index into a down and up touch at that node's position on the bar. The power row does not
 * control anything; it shows a dialog that its own text view dismisses.
 */
package com.branelio.module_fan01.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_fan01.R;
import com.branelio.module_fan01.widget.view.ANodeProgressBar;
import com.branelio.xincloud.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fan screen only shows the speed (blade art and spin) and answers the power row with "no device". */
@RunWith(RobolectricTestRunner.class)
public class FanControlActivityTest {

    @Test
    public void speedNodesSpinTheBladeAndPowerRowTellsNoDevice() {
        // Navigation only queues the start; openNext builds the started screen, and idling the
        // main looper lets posted work finish before the views are read.
        ARouter.getInstance().build("/fan01/control/activity").withString("tempId", "fan-1").navigation();
        FanControlActivity fan = AppDriver.openNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fan-1", fan.tempId);
        ANodeProgressBar bar = fan.findViewById(R.id.npb_bar);
        ImageView blade = fan.findViewById(R.id.img_fan_blade);
        Vibrator vibrator = (Vibrator) fan.getSystemService(Context.VIBRATOR_SERVICE);

        // Node 2 of 4 sets speed 2: blade art 02, a 5000 ms spin and a 50 ms vibration.
        NodeTaps.tap(bar, 2, 4);
        assertEquals(R.drawable.fan_blade02, shadowOf(blade.getDrawable()).getCreatedFromResId());
        assertEquals(5000, blade.getAnimation().getDuration());
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());
        NodeTaps.tap(bar, 3, 4);
        assertEquals(R.drawable.fan_blade03, shadowOf(blade.getDrawable()).getCreatedFromResId());
        // For node 3 only the speed relative to node 2 is checked.
        assertTrue("speed 3 spins faster than speed 2", blade.getAnimation().getDuration() < 5000);
        // Node 0 is off: the plain blade and a spin of zero duration.
        NodeTaps.tap(bar, 0, 4);
        assertEquals(R.drawable.fan_blade, shadowOf(blade.getDrawable()).getCreatedFromResId());
        assertEquals(0, blade.getAnimation().getDuration());

        fan.findViewById(R.id.line_device_on_off).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView dismiss = dialog.findViewById(R.id.txt_no_device_dismiss);
        assertEquals("未连接设备，点击关闭", dismiss.getText().toString());
        dismiss.performClick();
        assertFalse(dialog.isShowing());
    }
}
