/*
 * Shows the account security screen, whose view logic is in a DisposeAccountSecurity built from
 * this activity. The activity is registered with ActivityManager in onCreate and removed in
 * onDestroy, so the two calls pair over its lifetime.
 */
package com.branelio.module_user.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeAccountSecurity;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 账户安全
 */
@Route(path = "/user/account/security/activity")
public class AccountSecurityActivity extends AppCompatActivity {

    private DisposeAccountSecurity dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ActivityManager.addActivity(this);
        initView();
    }

    private void initView() {
        // Created after setContentView and registration, so the helper receives an activity whose
        // layout is already set.
        dispose = new DisposeAccountSecurity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }
}
