/*
 * Phone login screen that leads with a password. Once the layout is set, a DisposeLoginPhonePwd
 * built from this activity runs the screen.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeLoginPhonePwd;

/**
 * 手机号登陆 - 密码优先
 */
public class LoginPhonePwdActivity extends AppCompatActivity {

    private DisposeLoginPhonePwd dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_pwd);
        initView();
    }

    private void initView() {
        // Stored in a field that this class does not read again.
        dispose = new DisposeLoginPhonePwd(this);
    }
}
