/*
 * Shows the user's basic profile through a DisposeUserInfo. This activity forwards permission
 * results and activity results to that helper, because only the activity receives these callbacks.
 */
package com.branelio.module_user.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeUserInfo;

/**
 * 用户的基本信息
 */
public class UserInfoActivity extends AppCompatActivity {

    private DisposeUserInfo dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initView();
    }

    private void initView() {
        // Created in onCreate, so dispose is set before any permission or activity result can be
        // delivered to the forwarding methods.
        dispose = new DisposeUserInfo(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handling runs first, and then the helper receives the same arguments
        // unchanged.
        dispose.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; the helper then gets every result, whatever the request code.
        dispose.onActivityResult(requestCode, resultCode, data);
    }
}
