/*
 * Builds the infrared activity from an explicit intent and waits until Glide has put an animated
 * GIF in its image view. It then checks that tapping the back control finishes the activity.
 */
package com.branelio.wab.device_smart_infrared01;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.branelio.wab.device_smart_infrared01.view.SmartInfraredActivity;
import com.branelio.xincloud.AppDriver;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The infrared screen, opened by its intent, plays the robot animation; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SmartInfraredActivityTest {

    @Test
    public void playsTheRobotAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartInfraredActivity.class);
        SmartInfraredActivity screen = Robolectric.buildActivity(SmartInfraredActivity.class, intent).setup().get();
        ImageView robot = screen.findViewById(R.id.img_test_gif);
        // Glide loads the image off the main thread, so the test polls until the drawable is a
        // GifDrawable.
        AppDriver.waitUntil(() -> robot.getDrawable() instanceof GifDrawable);
        // More than one frame shows the image is an animation and not a still.
        assertTrue(((GifDrawable) robot.getDrawable()).getFrameCount() > 1);

        screen.findViewById(R.id.cnt_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
