/*
 * User settings screen. A DisposeUserSettings built from this activity handles it, and the
 * activity is registered with ActivityManager in onCreate and removed in onDestroy.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeUserSettings;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 用户设置中心
 * Module : module_user
 * Class : UserSettingsActivity
 */
public class UserSettingsActivity extends AppCompatActivity {

    private DisposeUserSettings dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        ActivityManager.addActivity(this);
        initView();
    }

    private void initView() {
        // Built after registration, so the activity is already in ActivityManager while the helper
        // runs.
        dispose = new DisposeUserSettings(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, matching the add in onCreate.
        ActivityManager.removeActivity(this);
    }
}
