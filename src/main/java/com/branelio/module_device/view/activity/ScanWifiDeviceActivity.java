/*
 * Shows the Wi-Fi device scanning screen by inflating its layout when the activity is created, and
 * holds no other state.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_device.R;

public class ScanWifiDeviceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_wifi_device);
    }

}
