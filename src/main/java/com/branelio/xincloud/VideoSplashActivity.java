/*
 * Plays a video bundled as a raw resource as the launch screen, then routes to the main page or
 * the phone-code login page. The skip label appears once the player is prepared. Tapping it or
 * reaching the end of playback both call skip, and isSkip lets only the first of them navigate.
 * skip chooses the route by whether a stored loginToken value exists, then finishes this activity
 * so it does not stay on the back stack.
 */
package com.branelio.xincloud;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.common.Tools;

public class VideoSplashActivity extends AppCompatActivity {


    private VideoView videoSplash;
    private TextView txtPageSkip;
    /**
     * Starts true and flips to false on the first navigation, so a tap followed by completion
     * cannot open two pages.
     */
    private boolean isSkip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_splash);
        initView();
    }

    private void initView() {
        txtPageSkip = findViewById(R.id.txt_page_skip);
        videoSplash = findViewById(R.id.video_splash);

        txtPageSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSkip) {
                    isSkip = false;
                    skip();
                }
            }
        });
        videoSplash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                txtPageSkip.setVisibility(View.VISIBLE);
            }
        });

        videoSplash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (isSkip) {
                    isSkip = false;
                    skip();
                }
            }
        });
        // Builds an android.resource URI from the package name and the raw resource id so the
        // VideoView can load the bundled file.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.xin_start;//调用android.resource://+包名+资源ID
        videoSplash.setVideoURI(Uri.parse(uri));
        // A MediaController is attached but hidden, so no playback controls are shown during the
        // splash.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoSplash);
        videoSplash.setMediaController(mediaController);
        mediaController.setVisibility(View.GONE);
        videoSplash.start();//播放
    }

    private void skip() {
        // Any non-null stored token counts as logged in; its content is not checked here.
        if (Tools.getSPValue(this, "loginToken") != null) {
            ARouter.getInstance().build("/main/page/activity").navigation();
            finish();
        } else {
            ARouter.getInstance().build("/login/phone/code/activity").navigation();
            finish();
        }
    }
}
