/*
 * Shows the BLE device scan layout and nothing more; it keeps no state and wires no views or
 * handlers.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_device.R;

public class ScanBleDeviceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble_device);
    }
}
