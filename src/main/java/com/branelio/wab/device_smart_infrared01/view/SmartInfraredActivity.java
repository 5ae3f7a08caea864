/*
 * Shows a screen whose title bar is padded below the status bar and has a back button that closes
 * it. An animated GIF resource is loaded into an ImageView through Glide.
 */
package com.branelio.wab.device_smart_infrared01.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branelio.module_widget.common.Tools;
import com.branelio.wab.device_smart_infrared01.R;

public class SmartInfraredActivity  extends AppCompatActivity {

    private ImageView imgTestGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and init look up views, or findViewById returns
        // null.
        setContentView(R.layout.activity_smart_infrared);
        initTitle();
        init();
    }

    private void init(){
        imgTestGif=(ImageView)findViewById(R.id.img_test_gif);

        // asGif makes Glide decode the resource as an animation instead of a still frame;
        // AUTOMATIC leaves the choice of disk caching to Glide.
        Glide.with(this)
                .asGif()
                .load(R.drawable.gif_robot01)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imgTestGif);
    }

    private void initTitle(){
        ConstraintLayout cntTitle=(ConstraintLayout)findViewById(R.id.cnt_title);
        ImageView cntBack=(ImageView)findViewById(R.id.cnt_back);

        // Top padding equal to the status bar height keeps the title content from sitting under
        // the status bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this),0,0);

        cntBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
