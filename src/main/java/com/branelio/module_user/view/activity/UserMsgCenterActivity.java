/*
 * Static message-center screen that pads its title below the status bar and closes when the back
 * image is tapped.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_widget.common.Tools;

public class UserMsgCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_center);

        initTitle();
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // Top padding equals the status bar height, so the title clears the bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);

        // Back is handled by a listener set in code, not by a public backClick method.
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
