/*
 * Scans for nearby BLE devices, lists them, and connects to the one the user taps, while showing
 * whether the last saved device is still connected. onCreate registers the permission callback and
 * builds the screen. getInitData then reads the saved MAC from shared preferences, shows the
 * connection status, and starts the first search only while isInitStatus is false. Scan callbacks
 * fill the devices list that the adapter shares, and each refresh reaches the list through a
 * Handler message. Connecting goes through DeviceConnectManager with the chosen device placed in
 * the shared BLE_DEVICE field, and the listeners registered with DeviceConnectManager and
 * BleGpsEnableManager are removed again in onDestroy.
 */
package com.branelio.wab.ble_color_light01.view;

import static com.branelio.wab.ble_color_light01.view.BleColorLight01Activity.BLE_DEVICE;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.wab.ble_color_light01.R;
import com.branelio.wab.ble_color_light01.widget.BleGpsEnableManager;
import com.branelio.wab.ble_color_light01.widget.DeviceConnectListener;
import com.branelio.wab.ble_color_light01.widget.DeviceConnectManager;

import java.util.ArrayList;
import java.util.List;

public class ScanBLEActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgDeviceStatus00;
    private ImageView imgLoadingWhite01;
    private TextView txtBleDisconnect;
    private TextView txtConnectHint;
    private TextView txtLoadingWhite01;
    private LinearLayout lineDeviceSearch;
    private LinearLayout lineDeviceSearchHint;
    private ListView listSearchTable;
    /**
     * The same list object is handed to the adapter on the next line, so callbacks change what the
     * ListView shows just by editing it and requesting a refresh; reassigning it would detach it
     * from the adapter.
     */
    private List<BleDevice> devices = new ArrayList<>(); //设备列表
    private SearchListAdapter adapter = new SearchListAdapter(this, devices);
    private ShowDialog showDialog = new ShowDialog();
    private BleScanRuleConfig scanRuleConfig;
    /**
     * False until initView has run; getInitData starts a search only while it is false, so the
     * status refreshes after a connect or disconnect do not start a new scan.
     */
    private boolean isInitStatus = false;
    private BleGpsEnableManager.StatusEnableListener statusEnableListener;
    private DeviceConnectListener connectListener;
    /**
     * 1000 while idle and 2000 once a scan has started; onScanFinished puts it back to 1000, and
     * onClick uses it to choose between starting and stopping a search.
     */
    private int scanStatus = 1000; //搜索状态
    //蓝牙和GPS状态
    private boolean bluetoothEnable;
    private boolean locationEnable;
    // <editor-fold defaultstate="collapsed" desc="隐私服务">
    /**
     * 权限
     */
    private boolean isReadPermission = false;
    /**
     * Created during field initialization with this activity; results reach the callback set in
     * initPermission through onRequestPermissionsResult.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);
    /**
     * 初始化权限服务，定义权限请求的类型，只需要关注每个权限的请求结果
     */
    private void initPermission() {
        // Bluetooth and both location permissions are requested as one set, and the error callback
        // closes the screen with a hint.
        String[] permissions = new String[] {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        };
        //权限请求
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                isReadPermission = true;
                // Granted after onCreate built the screen: its status and first search start now.
                if (isInitStatus) {
                    // isInitStatus is cleared only for this one call so getInitData takes the
                    // search branch, then restored so later refreshes stay status-only.
                    isInitStatus = false;
                    getInitData();
                    isInitStatus = true;
                }
            }

            @Override
            public void error(List<String> errorPermissions) {
                // A denial leaves isReadPermission false, which also makes disconnectBLE refuse,
                // before the screen closes.
                isReadPermission = false;
                Toast.makeText(ScanBLEActivity.this, getString(R.string.check_permission_hint), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        requestPermission.setPermissions(permissions);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to requestPermission, which then calls succeed or error.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }
    // </editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble);
        // The callback is registered before the views exist; if permission is already granted when
        // init runs, initView performs the first getInitData itself.
        initPermission();
        init();
    }

    private void init() {
        // Listeners and the scan rule are set before initView, because initView may start a scan
        // at once through getInitData.
        setStatusEnableListener();
        setScanRuleConfig();
        initConnectListener();
        initTitle();
        initView();
    }

    private void initView() {
        imgDeviceStatus00 = findViewById(R.id.img_device_status_00);
        txtConnectHint = findViewById(R.id.txt_connect_hint);
        txtBleDisconnect = findViewById(R.id.txt_ble_disconnect);
        lineDeviceSearch = findViewById(R.id.line_device_search);
        listSearchTable = findViewById(R.id.list_search_table);
        imgLoadingWhite01 = findViewById(R.id.img_loading_white01);
        txtLoadingWhite01 = findViewById(R.id.txt_loading_white01);
        lineDeviceSearchHint = findViewById(R.id.line_device_search_hint);
        listSearchTable.setAdapter(adapter);
        txtBleDisconnect.setOnClickListener(this);
        lineDeviceSearch.setOnClickListener(this);
        listSearchTable.setOnItemClickListener(new ListItemClick());
        // With permission already granted, the first status display and search happen here;
        // otherwise succeed does them later.
        if (isReadPermission) {
            getInitData();
        }
        isInitStatus = true;
    }

    private void getInitData() {
        // Reads the device stored by connectDispose or onDisConnected; a missing MAC counts as not
        // connected without asking BleManager.
        SharedPreferences sharedPref = getSharedPreferences(BleColorLight01Activity.getSPName(), Context.MODE_PRIVATE);
        String deviceMac = sharedPref.getString("deviceMac", null);
        boolean isConnected =  deviceMac != null && BleManager.getInstance().isConnected(deviceMac);
        if (isConnected) {
            imgDeviceStatus00.setImageResource(R.drawable.correct_device_icon01);
            String deviceName = sharedPref.getString("deviceName", null);
            txtConnectHint.setText(getString(R.string.connected_device_hint) + " " + deviceName);
            txtBleDisconnect.setVisibility(View.VISIBLE);
        }else {
            imgDeviceStatus00.setImageResource(R.drawable.error_device_icon01);
            txtConnectHint.setText(getString(R.string.not_connected_device_hint));
            txtBleDisconnect.setVisibility(View.GONE);
        }
        // Bluetooth is checked before location, so only one hint toast appears when both are off.
        if (!isInitStatus) {
            if (!Tools.isBluetoothEnable()) {
                Toast.makeText(ScanBLEActivity.this, getString(R.string.ble_service_switch_hint), Toast.LENGTH_SHORT).show();
            }else if (!Tools.isLocationEnable(this)) {
                Toast.makeText(ScanBLEActivity.this, getString(R.string.location_service_switch_hint), Toast.LENGTH_SHORT).show();
            }else {
                searchBLE();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The confirm and center ids belong to the disconnect dialog, whose buttons
        // showDisConnectDialog points at this method.
        if (view.getId() == R.id.txt_ble_disconnect) {
            showDisConnectDialog();
        }else if (view.getId() == R.id.txt_confirm_btn) {
            disconnectBLE();
            showDialog.build().dismiss();
        }else if (view.getId() == R.id.txt_center_btn) {
            showDialog.build().dismiss();
        }else if (view.getId() == R.id.line_device_search) {
            // When idle, old results are cleared and the list redrawn before the new scan; while
            // scanning, the same row cancels the scan instead.
            if (scanStatus == 1000) {
                devices.clear();
                adapter.notifyDataSetChanged();
                searchBLE();
            }else {
                stopScan();
            }
        }
    }

    //创建搜索条件
    private void setScanRuleConfig() {
        // The rule only sets a scan timeout of 10000 and is registered with BleManager once,
        // before any scan.
        scanRuleConfig =new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void searchBLE() {
        // A null default adapter means the device has no Bluetooth support, so nothing else is
        // checked.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this, getString(R.string.device_not_support_ble_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // The combined check must come before the single checks, otherwise a user with both
        // services off would only be told about Bluetooth.
        if (!Tools.isLocationEnable(this) && !adapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.switch_on_ble_gps_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!adapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.switch_on_ble_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Tools.isLocationEnable(this)) {
            Toast.makeText(this, getString(R.string.switch_on_gps_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Marking both services on lets onScanFinished keep its results unless a status listener
        // switches one off during the scan.
        bluetoothEnable = true;
        locationEnable = true;
        devices.clear();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                setSearchAnim();
                // Set here rather than before scan(), so onClick treats a scan as running only
                // after the library reports it started.
                scanStatus = 2000;
                Log.i("bleTestScanStatus", "" + scanStatus);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Devices without a name are skipped; each accepted one is added at once, the list
                // redrawn, and the empty-result hint hidden.
                if (bleDevice.getName() != null && bleDevice.getName().contains("")) {
                    devices.add(bleDevice);
                    // run() is called directly, so its body executes on the current thread and
                    // only posts an empty message; the Handler then calls notifyDataSetChanged.
                    upadteDataThread.run();
                    Log.i("bleTestDeviceMac", bleDevice.getMac());
                    lineDeviceSearchHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // If Bluetooth or location was turned off during the scan, the listener has
                // already cleared the list and shown the hint, so the results are not restored.
                if (bluetoothEnable && locationEnable) {
                    stopSearchAnim();
                    // The live list is replaced by the library's final result list under the same
                    // name filter, and the adapter is refreshed after each added device.
                    devices.clear();
                    for (int i = 0; i < scanResultList.size(); i++) {
                        if (scanResultList.get(i).getName() != null && scanResultList.get(i).getName().contains("")) {
                            devices.add(scanResultList.get(i));
                            upadteDataThread.run();
                        }
                    }
                }
                // Reset in every case so the search row can start a new scan.
                scanStatus = 1000;
            }
        });
    }

    private void stopScan() {
        // Any exception from cancelScan is caught so the callers in onClick, onItemClick, the
        // status listener and onDestroy carry on.
        try {
            BleManager.getInstance().cancelScan();
        }catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Created with the activity, so its messages are handled on the thread that built the
     * activity; any message, whatever its content, just refreshes the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Never started as a thread; its run method is called directly to send the refresh message.
     */
    Thread upadteDataThread = new Thread() {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    };

    //搜索结果列表适配器
    class SearchListAdapter extends BaseAdapter {
        /**
         * Holds the activity's devices list by reference, so getCount and getView always read its
         * current contents.
         */
        private Context context;
        private List<BleDevice> data;
        public SearchListAdapter(Context context, List<BleDevice> data) {
            super();
            this.context = context;
            this.data = data;
        }

        protected class ViewHolder {
            TextView txtDeviceName;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled: a row is inflated and its holder stored in the tag only when view is
         * null, otherwise the saved holder is reused. Each row shows the name, a dash and the MAC.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_search_table, viewGroup, false);
                viewHolder.txtDeviceName = view.findViewById(R.id.txt_device_name);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.txtDeviceName.setText(data.get(i).getName() + " - " + data.get(i).getMac());
            return view;
        }
    }

    class ListItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A device still connected under the saved MAC is disconnected first through the
            // shared BLE_DEVICE, and the status is refreshed before the new connection starts.
            SharedPreferences sharedPref = getSharedPreferences(BleColorLight01Activity.getSPName(), Context.MODE_PRIVATE);
            String deviceMac = sharedPref.getString("deviceMac", null);
            boolean isConnected =  deviceMac != null && BleManager.getInstance().isConnected(deviceMac);
            if (isConnected) {
                BleManager.getInstance().disconnect(BLE_DEVICE);
                BleManager.getInstance().destroy();
                getInitData();
            }
            // Position i indexes devices directly, the same list the adapter draws from. The modal
            // dialog stays until a connect callback dismisses it, and the scan is stopped so it
            // does not keep running during the connection.
            connectBLE(devices.get(i));
            showConnectDialog();
            stopScan();
        }
    }

    //连接监听
    private void initConnectListener() {
        // Registered with DeviceConnectManager until onDestroy removes it through
        // clearConnectListener.
        connectListener = new DeviceConnectListener() {
            @Override
            public void onStartConnect() {}

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Toast.makeText(ScanBLEActivity.this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Toast.makeText(ScanBLEActivity.this, getString(R.string.connect_success), Toast.LENGTH_SHORT).show();
                dismissDialog();
                connectDispose(bleDevice);
                finish();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Toast.makeText(ScanBLEActivity.this, getString(R.string.app_disconnect), Toast.LENGTH_SHORT).show();
                Log.i("bleTestDisConnected", (isActiveDisConnected ? "" : "") + "");
                SharedPreferences sp = getSharedPreferences(BleColorLight01Activity.getSPName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("deviceName", device.getName());
                editor.putString("deviceMac", device.getMac());
                editor.putString("deviceKey", device.getKey());
                editor.putInt("deviceRssi", device.getRssi());
                editor.apply();
                getInitData();
            }
        };
        DeviceConnectManager.addConnectListener(connectListener);
    }

    //连接设备
    private void connectBLE(BleDevice bleDevice) {
        // DeviceConnectManager.connectBLE takes no device; the selected one is left in the shared
        // BLE_DEVICE field just before the call.
        BLE_DEVICE = bleDevice;
        DeviceConnectManager.connectBLE();
    }

    //连接弹框
    private void showConnectDialog() {
        // Cancel and outside touch are both disabled, so the dialog closes only through
        // dismissDialog in the connect callbacks or onDestroy.
        showDialog.createDialog(this, R.layout.dialog_connect_hint, DialogStyle.CENTER_00);
        showDialog.build().setCancelable(false);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();
    }

    //断开设备通知
    private void showDisConnectDialog() {
        // The dialog is shown before its buttons are looked up; both buttons route to onClick,
        // where confirm disconnects and the center button only dismisses.
        View mView = getLayoutInflater().inflate(R.layout.dialog_selected_hint, null);
        showDialog.createDialog(this, mView, DialogStyle.CENTER_00);
        showDialog.build().show();
        ImageView imgDisconnectHint = mView.findViewById(R.id.img_disconnect_hint);
        TextView txtDisconnectHintTitle = mView.findViewById(R.id.txt_disconnect_hint_title);
        TextView txtDisconnectHintContent = mView.findViewById(R.id.txt_disconnect_hint_content);
        TextView txtCenterBtn = mView.findViewById(R.id.txt_center_btn);
        TextView txtConfirmBtn = mView.findViewById(R.id.txt_confirm_btn);
        txtCenterBtn.setOnClickListener(this);
        txtConfirmBtn.setOnClickListener(this);
    }

    //取消弹框
    private void dismissDialog() {
        // Dismisses only when build() returns a dialog; called from the connect callbacks and
        // onDestroy.
        if (showDialog.build() != null) {
            showDialog.build().dismiss();
        }
    }

    //清除连接监听
    private void clearConnectListener() {
        // Nulling the field makes a second call do nothing.
        if (connectListener != null) {
            DeviceConnectManager.removeConnectListener(connectListener);
            connectListener = null;
        }
    }

    //连接成功处理
    private void connectDispose(BleDevice bleDevice) {
        // Stores name, MAC, key and RSSI under the keys getInitData and onItemClick read; apply
        // writes to disk later, but the in-memory values are already visible to the following
        // getInitData.
        BLE_DEVICE = bleDevice;
        SharedPreferences sp = getSharedPreferences(BleColorLight01Activity.getSPName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deviceName", BLE_DEVICE.getName());
        editor.putString("deviceMac", BLE_DEVICE.getMac());
        editor.putString("deviceKey", BLE_DEVICE.getKey());
        editor.putInt("deviceRssi", BLE_DEVICE.getRssi());
        editor.apply();
        getInitData();
    }

    private void disconnectBLE() {
        // Disconnecting is refused while the permission flag is false.
        if (!isReadPermission) {
            Toast.makeText(this, "You do not have location permissions", Toast.LENGTH_SHORT).show();
            return;
        }
        // In this class BLE_DEVICE is set by connectBLE and connectDispose; when it is null there
        // is nothing to disconnect and the status is left as it is.
        if (BLE_DEVICE != null) {
            BleManager.getInstance().disconnect(BLE_DEVICE);
            BleManager.getInstance().destroy();
            getInitData();
        }
    }

    //设置搜索动画
    private void setSearchAnim() {
        // Rotates the loading image around its own center, 0 to 360 degrees every 1500 ms at
        // constant speed, repeating without end (-1 is Animation.INFINITE) and keeping the last
        // frame; the label switches to the pause text while scanning.
        RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        anim.setDuration(1500);
        anim.setRepeatCount(-1);
        anim.setFillAfter(true);
        imgLoadingWhite01.startAnimation(anim);
        txtLoadingWhite01.setText(getString(R.string.pause));
    }

    //停止搜索动画
    private void stopSearchAnim() {
        // Clears the rotation and restores the search label; onScanFinished and the status
        // listener call it.
        imgLoadingWhite01.clearAnimation();
        txtLoadingWhite01.setText(getString(R.string.search));
    }

    /**
     * 初始标题
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        // Top padding equal to the status bar height keeps the title clear of the status bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        ((ImageView) findViewById(R.id.img_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing both listeners and cancelling the scan stops callbacks from reaching views of a
        // destroyed activity; dismissing first keeps the dialog from outliving its window.
        super.onDestroy();
        dismissDialog();
        BleGpsEnableManager.removeListener(statusEnableListener);
        clearConnectListener();
        stopScan();
    }

    //蓝牙和GPS状态监听
    private void setStatusEnableListener() {
        // Only a switch to off acts: the scan and animation stop, the list is cleared and redrawn
        // and the empty hint returns; switching back on just records the flag and does not restart
        // a scan.
        statusEnableListener = new BleGpsEnableManager.StatusEnableListener() {
            @Override
            public void bluetoothEnable(boolean isEnable) {
                // Recording the flag first makes onScanFinished skip restoring results for a scan
                // ended by this change.
                bluetoothEnable = isEnable;
                if (!isEnable) {
                    stopScan();
                    stopSearchAnim();
                    Toast.makeText(ScanBLEActivity.this, getString(R.string.ble_service_switch_hint), Toast.LENGTH_SHORT).show();
                    devices.clear();
                    upadteDataThread.run();
                    lineDeviceSearchHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void locationEnable(boolean isEnable) {
                locationEnable = isEnable;
                if (!isEnable) {
                    stopScan();
                    stopSearchAnim();
                    Toast.makeText(ScanBLEActivity.this, getString(R.string.location_service_switch_hint), Toast.LENGTH_SHORT).show();
                    devices.clear();
                    upadteDataThread.run();
                    lineDeviceSearchHint.setVisibility(View.VISIBLE);
                }
            }
        };
        BleGpsEnableManager.addListener(statusEnableListener);
    }
}
