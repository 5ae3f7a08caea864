/*
 * Lets the user view and save the Wi-Fi password for the network the device is currently on.
 * Location permissions are requested on creation and again on each resume, and only when they are
 * granted does it read the SSID and load the stored SSID-to-password map from shared preferences
 * into the field. Saving puts the entered password under the displayed SSID, writes the whole map
 * back as JSON under wifi_items, and closes the screen.
 */
package com.branelio.module_device.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsSearchPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtAddSave;
    private TextView txtWifiName;
    private EditText editWifiPwd;
    private ImageView imgSwitchWifi;
    /**
     * Starts empty so a first save works when nothing is stored yet; it is replaced by the stored
     * map once permissions are granted and initWiFiInfo runs.
     */
    private Map<String,String> wifiPwds =new HashMap<>();

    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_search_pwd);

        initTitle();
        init();
    }

    private void init(){
        txtAddSave = (TextView) findViewById(R.id.txt_add_save);
        txtWifiName = (TextView) findViewById(R.id.txt_wifi_name);
        imgSwitchWifi = (ImageView) findViewById(R.id.img_switch_wifi);
        editWifiPwd = (EditText) findViewById(R.id.edit_wifi_pwd);
        imgSwitchWifi.setOnClickListener(this);
        txtAddSave.setOnClickListener(this);
        // Wi-Fi info is loaded only from the permission success callback, not directly here.
        setSearchPermissions();

    }
    private void initWiFiInfo() {
        String ssid =  Tools.getWIFISSID(this);
        txtWifiName.setText(ssid);
        String value = Tools.getSPValue(this, "wifi_items");
        if (value!=null) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            wifiPwds = new Gson().fromJson(value, type);
        }
        // An SSID absent from the map yields an empty field rather than leaving earlier text in
        // place.
        String pwd = wifiPwds.get(ssid);
        if (pwd!=null){
            editWifiPwd.setText(pwd);
        }else {
            editWifiPwd.setText("");
        }
    }

    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);
        int statusBarHeight = Tools.getStatusBarHeight(this);
        cntTitle.setPadding(0,statusBarHeight,0,0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_switch_wifi) {
            skipSettingsWiFi();
        } else if (v.getId() == R.id.txt_add_save) {
            // The key is the displayed SSID text, so the password is saved for whatever network
            // initWiFiInfo last showed.
            String wifiNameStr = txtWifiName.getText().toString();
            String wifiPwdStr = editWifiPwd.getText().toString();
            // Input is rejected when its trimmed length is under 8; for example, " abc1234 " trims
            // to 7 characters and fails, while an accepted password is stored untrimmed.
            if (wifiPwdStr.trim().equals("") || wifiPwdStr.trim().length() < 8) {
                Toast.makeText(this, "请输入正确的WiFi密码", Toast.LENGTH_SHORT).show();
            } else {
                wifiPwds.put(wifiNameStr,wifiPwdStr);
                // The whole map is rewritten under wifi_items, replacing the previous JSON;
                // SearchAddDeviceActivity reads the same key to decide whether to open this
                // screen.
                Tools.setSPValue(this,"wifi_items",new Gson().toJson(wifiPwds));
                finish();
            }
        }
    }

    private void skipSettingsWiFi(){
        // 调用系统WiFi设置
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks on every return, for example after the system Wi-Fi settings, so the SSID and
        // password field reflect the network chosen there.
        setSearchPermissions();

    }
    private void setSearchPermissions(){

        String[] neededPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {


                initWiFiInfo();
            }

            @Override
            public void error(List<String> permissions) {
                Toast.makeText(SettingsSearchPwdActivity.this,"您没有权限",Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(neededPermissions);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system grant results to the requestPermission helper so the callback set in
        // setSearchPermissions can respond.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }
}
