/*
 * Drives the video splash by firing its VideoView's listeners by hand, since the test plays no
 * media. The prepared callback shows the skip text, and the completion callback starts the next
 * page. With no stored token that page is the phone-code login. With a token stored before the
 * activity is built, it is the main page.
 */
package com.branelio.xincloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.branelio.module_widget.common.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoSplashActivityTest {

    @Test
    public void videoEndWithoutLoginGoesToPhoneLogin() {
        // setup() runs create, start and resume, so the video URI and both listeners are set
        // before the shadow is read.
        VideoSplashActivity splash = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.video_splash));
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.xin_start));

        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.txt_page_skip).getVisibility());
        video.getOnCompletionListener().onCompletion(null);

        // The intent comes from AppDriver's record of started activities, so the test reads the
        // target class without opening it.
        Intent next = AppDriver.nextStarted();
        assertEquals("com.branelio.module_user.view.activity.LoginPhoneCodeActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipWithStoredLoginGoesToMainPageOnce() {
        // The token is written before the activity is built, so the splash already sees a
        // signed-in user when it picks its target.
        Tools.setToken(RuntimeEnvironment.getApplication(), "{\"token\":\"t\"}");
        VideoSplashActivity splash = Robolectric.buildActivity(VideoSplashActivity.class).setup().get();

        splash.findViewById(R.id.txt_page_skip).performClick();
        // Completion fires after a skip click here, and only one main page may be started; the
        // second nextStarted call must then return null.
        shadowOf((VideoView) splash.findViewById(R.id.video_splash)).getOnCompletionListener().onCompletion(null);

        assertEquals("com.branelio.module_main.view.MainPageActivity", AppDriver.nextStarted().getComponent().getClassName());
        assertEquals(null, AppDriver.nextStarted());
    }
}
