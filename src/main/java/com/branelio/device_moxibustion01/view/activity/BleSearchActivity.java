/*
 * Hosts the Bluetooth scan-and-connect screen and forwards lifecycle events to a DisposeBleSearch
 * that does the work. Permission results and destruction are passed through to the dispose, which
 * is created at the end of onCreate. Unlike the staff screens, this activity does not register
 * with ActivityManager, and it wires its back arrow in code.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.widget.viewDispose.DisposeBleSearch;
import com.branelio.module_widget.common.Tools;

/**
 * 扫描连接蓝牙设备
 */
public class BleSearchActivity extends AppCompatActivity {
    private DisposeBleSearch dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_search);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new DisposeBleSearch(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded unchanged after the framework's own handling, with the same
        // request code and arrays.
        dispose.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose.onDestroy();
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_back = findViewById(R.id.img_back);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        // The back arrow is bound with a listener here rather than through a layout onClick
        // attribute, and it only closes the activity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
