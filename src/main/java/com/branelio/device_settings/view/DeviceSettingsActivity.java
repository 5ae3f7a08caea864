/*
 * Settings screen for one device, opened through its ARouter path. onCreate sets the layout,
 * injects router fields, pads the title bar below the status bar and wires the back button, then
 * hands all device logic to DeviceSettingsDispose. Activity results are forwarded to that object,
 * which handles the room chooser's reply.
 */
package com.branelio.device_settings.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_settings.R;
import com.branelio.device_settings.widget.viewDispose.DeviceSettingsDispose;
import com.branelio.module_widget.common.Tools;

@Route(path = "/xin/device/settings")
public class DeviceSettingsActivity extends AppCompatActivity{

    private DeviceSettingsDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);
        ARouter.getInstance().inject(this);
        // initView comes after setContentView because the dispose constructor looks up views and
        // starts the info request straight away.
        initTitle();
        initView();
    }

    private void initView(){
        dispose = new DeviceSettingsDispose(this);
    }

    private void initTitle(){
        ConstraintLayout cntTitle = this.findViewById(R.id.cnt_title);
        ImageView imgBack = this.findViewById(R.id.img_back);
        // Top padding equals the status bar height, so the title bar content sits below the status
        // bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dispose is created in onCreate, so it exists by the time any result arrives here.
        dispose.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
