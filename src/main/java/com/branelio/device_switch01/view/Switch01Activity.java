/*
 * Shows the switch page, opened through the router path on the class, and hands all view logic to
 * a Switch01Dispose, forwarding onResume and onDestroy to it. The page is added to
 * ActivityManager's old-device list on create and removed from it on destroy.
 */
package com.branelio.device_switch01.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_switch01.R;
import com.branelio.device_switch01.widget.viewDispose.Switch01Dispose;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;

@Route(path = "/switch01/power/activity")
public class Switch01Activity extends AppCompatActivity {

    private Switch01Dispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch01);
        ARouter.getInstance().inject(this);
        ActivityManager.addOldDevicePage(this);
        initTitle();
        initView();
    }

    private void initView() {
        // This must follow setContentView, because the Switch01Dispose constructor looks up this
        // layout's views straight away.
        dispose = new Switch01Dispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    public void backClick(View view) {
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
