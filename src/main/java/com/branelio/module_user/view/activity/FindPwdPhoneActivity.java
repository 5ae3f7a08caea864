/*
 * Shows the screen for recovering a password by phone number. After the layout is set, all
 * behaviour is handed to a DisposeFindPwdPhone built from this activity.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeFindPwdPhone;

/**
 * 手机号找回密码
 */
public class FindPwdPhoneActivity extends AppCompatActivity {

    private DisposeFindPwdPhone dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_phone);

        initView();
    }

    private void initView() {
        // Kept in a field, but not used again in this class.
        dispose = new DisposeFindPwdPhone(this);
    }
}
