/*
 * Phone login screen that leads with a verification code, reachable through ARouter at
 * "/login/phone/code/activity". After setContentView, a DisposeLoginPhoneCode built from this
 * activity handles the screen.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeLoginPhoneCode;

/**
 * 手机登陆 - 验证码优先
 */
@Route(path = "/login/phone/code/activity")
public class LoginPhoneCodeActivity extends AppCompatActivity {

    private DisposeLoginPhoneCode dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_code);

        initView();
    }

    private void initView() {
        // Must follow setContentView, as onCreate orders it.
        dispose = new DisposeLoginPhoneCode(this);
    }

}
