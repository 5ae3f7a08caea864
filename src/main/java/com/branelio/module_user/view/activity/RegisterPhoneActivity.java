/*
 * Phone registration screen; it only sets the layout and hands everything else to
 * DisposeRegisterPhone.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeRegisterPhone;

/**
 * 手机号注册
 */
public class RegisterPhoneActivity extends AppCompatActivity {

    /**
     * Kept as a field so the handler lives as long as the activity.
     */
    private DisposeRegisterPhone dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        initView();
    }

    private void initView() {
        // DisposeRegisterPhone handles this screen's views and actions once the layout is set.
        dispose = new DisposeRegisterPhone(this);
    }
}
