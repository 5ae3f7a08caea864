/*
 * Device home page, reachable through ARouter at /mox01/page/activity, that builds a
 * MoxPageDispose and opens the time-service and staff-management screens. Both navigation methods
 * copy the "uid" extra this activity was started with into the new Intent, so the same uid is
 * passed down the screen chain.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.MoxPageDispose;

/**
 * 设备主页
 */
@Route(path = "/mox01/page/activity")
public class MoxPageActivity extends AppCompatActivity {
    private MoxPageDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mox_page);
        ARouter.getInstance().inject(this);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new MoxPageDispose(this);
    }

    public void backPage(View view) {
        finish();
    }

    public void skipTimeService(View v) {
        Intent skip = new Intent(this, TimeServiceActivity.class);
        // If this activity was started without a "uid" extra, getStringExtra returns null, and the
        // next screen receives null as well.
        skip.putExtra("uid", getIntent().getStringExtra("uid"));
        startActivity(skip);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    public void skipUserManage(View v) {
        // Performs the same uid hand-off as skipTimeService, written as one chained call.
        startActivity(new Intent(this, UserManageActivity.class).putExtra("uid", getIntent().getStringExtra("uid")));
    }

}
