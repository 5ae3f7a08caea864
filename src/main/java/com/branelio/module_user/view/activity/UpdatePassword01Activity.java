/*
 * First step of changing the password, reachable through ARouter at
 * "/user/update/password01/activity". A DisposeUpdatePassword01 built from this activity drives
 * the screen. Registration with ActivityManager in onCreate is undone in onDestroy.
 */
package com.branelio.module_user.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeUpdatePassword01;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 修改密码第一步操作
 */
@Route(path = "/user/update/password01/activity")
public class UpdatePassword01Activity extends AppCompatActivity {

    private DisposeUpdatePassword01 dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password01);
        // Registered so that DisposeUpdatePassword01's ActivityManager.finishActivity() closes it.
        ActivityManager.addActivity(this);
        initView();
    }

    private void initView() {
        // Built after registration, so this activity is already in ActivityManager when the helper
        // starts.
        dispose = new DisposeUpdatePassword01(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on destroy so ActivityManager does not keep holding a finished activity.
        ActivityManager.removeActivity(this);
    }
}
