/*
 * Device-binding screen, reachable through ARouter at /mox01/device/activity. onCreate registers
 * it with ActivityManager as an old device page, runs ARouter injection, pads the title and
 * creates a Mox01DeviceDispose. onResume and onDestroy are then forwarded to that dispose. The
 * removal in onDestroy mirrors the addOldDevicePage call, so the page stays registered only while
 * it is alive.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.Mox01DeviceDispose;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 设备绑定页面
 */
@Route(path = "/mox01/device/activity")
public class Mox01DeviceActivity extends AppCompatActivity {
    private Mox01DeviceDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mox01_device);
        ActivityManager.addOldDevicePage(this);
        // Injection comes before initView, so anything ARouter fills in is set before the dispose
        // is created.
        ARouter.getInstance().inject(this);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new Mox01DeviceDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    public void backPage(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispose.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose.onDestroy();
        ActivityManager.removeOldDevicePage(this);
    }
}
