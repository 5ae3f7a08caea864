/*
 * Hosts the add-home page. It sets the layout, hands all view work to HomeAddViewDispose and
 * forwards permission and activity results to it.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.HomeAddViewDispose;

/**
 * 添加家庭页面
 */
@Route(path = "/home/add/activity")
public class HomeAddActivity extends AppCompatActivity{

    private HomeAddViewDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_add);
        initView();
    }

    private void initView() {
        // Built after setContentView so the helper can find the inflated views; both result
        // callbacks below assume it already exists.
        dispose = new HomeAddViewDispose(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, so fragments get the result before the helper does.
        dispose.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispose.onActivityResult(requestCode,resultCode,data);
    }
}
