/*
 * Runs the Bluetooth device-search screen. It asks for Bluetooth and location permissions, scans
 * for devices filtered by name, lists them, and connects to the tapped one through FastBleManager.
 * Scanning starts once on creation, and the status area toggles between stopping and restarting
 * it, with its icon, text and spin animation following the scanner state. A blocking dialog covers
 * each connection attempt until the connect listener reports an outcome; on success the device's
 * MAC is saved under "BLE_MAC" and the screen closes. The owning activity must forward permission
 * results to onRequestPermissionsResult and call onDestroy.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.view.activity.BleSearchActivity;
import com.branelio.device_moxibustion01.widget.adapter.DeviceListAdapter;
import com.branelio.device_moxibustion01.widget.bean.ConnectState;
import com.branelio.device_moxibustion01.widget.listener.DeviceConnectListener;
import com.branelio.device_moxibustion01.widget.manager.FastBleManager;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class DisposeBleSearch {

    private BleSearchActivity activity;
    private Context context;
    private LinearLayout lineSearchLoading;
    private ImageView imgSearchLoading;
    private TextView txtSearchLoading;
    /**
     * The one list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so list positions index into it.
     */
    private List<BleDevice> devices;
    private Animation searchAnimation;
    private RequestPermission requestPermission;
    private ListView listBleDevices;
    private DeviceListAdapter adapter;
    private ShowDialog showDialog;
    private DeviceConnectListener connectListener;

    /**
     * These fields are set before setDispose, which hands devices to the adapter and uses context
     * and showDialog in callbacks.
     */
    public DisposeBleSearch(BleSearchActivity activity) {
        showDialog = new ShowDialog();
        devices = new ArrayList<>();
        this.context = activity;
        this.activity = activity;
        setDispose();
    }

    private void setDispose() {
        listBleDevices = activity.findViewById(R.id.list_ble_devices);
        lineSearchLoading = activity.findViewById(R.id.line_search_loading);
        imgSearchLoading = activity.findViewById(R.id.img_search_loading);
        txtSearchLoading = activity.findViewById(R.id.txt_search_loading);

        // Built once here; each call to startScanBLE reuses it.
        requestPermission = RequestPermission.Builder(activity, 2000);

        // The connect listener and the adapter are set up before the first scan, so early results
        // and taps already have handlers.
        initConnectListener();
        setDeviceAdapter();
        setSearchLoading();
        startScanBLE();
    }

    private void initConnectListener() {
        // The listener is registered with FastBleManager and kept in a field; onDestroy removes it.
        FastBleManager.addConnectListener(connectListener = new DeviceConnectListener() {
            @Override
            public void connectState(ConnectState connectState, BleDevice device,
                                     BleException exception, boolean isConnected,
                                     BluetoothGatt gatt, int status) {
                // START_CONNECT is ignored so the dialog stays up while connecting; every other
                // state reaches the dismissDialog call after the switch.
                if (connectState != ConnectState.START_CONNECT) {
                    switch (connectState) {
                        case CONNECT_FAIL:
                            Tools.showToast(context, "连接失败");
                            break;
                        case CONNECT_SUCCESS:
                            // The MAC is saved under "BLE_MAC" before the activity is finished.
                            Tools.setSPValue(context, "BLE_MAC", device.getMac());
                            Tools.showToast(context, "连接成功");
                            dismissDialog();
                            activity.finish();
                            break;
                        case DIS_CONNECT:
                            Tools.showToast(context, "断开连接");
                            break;
                    }
                    dismissDialog();
                }
            }
        });
    }

    private void setSearchLoading() {
        lineSearchLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while scanning cancels the scan; otherwise it repeats the permission check
                // and starts a new scan.
                if (BleManager.getInstance().getScanSate()
                        == BleScanState.STATE_SCANNING) {
                    stopScanBLE();
                } else {
                    startScanBLE();
                }
            }
        });
    }

    private void scanDevice() {
        // With Bluetooth off, only a toast is shown, and the animation and list stay as they were.
        if (!Tools.isBluetoothEnable()) {
            Tools.showToast(context, "请打开蓝牙服务");
        } else {
            // The scan rule limits results by device name using the fixed string given, and it is
            // reapplied on every scan.
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, "HXB")
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean b) {
                    Log.i("onScanStarted", "" + b);
                    // Old results are cleared at the start so a rescan does not mix in devices
                    // from the previous run.
                    devices.clear();

                    setSearch();
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Each device is appended as it is found, so the list grows while the scan
                    // runs.
                    devices.add(bleDevice);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onScanFinished(List<BleDevice> list) {
                    // The library's final list replaces the live one, which is then drawn again.
                    devices.clear();
                    devices.addAll(list);
                    adapter.notifyDataSetChanged();

                    // setSearch reads the scanner state, so after a finish it switches back to the
                    // idle icon and text.
                    setSearch();
                }

            });
        }
    }

    /**
     * Chooses to start or stop the animation from the scanner state at call time, not from which
     * callback made the call.
     */
    private void setSearch() {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            startSearchAnim();
        } else {
            stopSearchAnim();
        }
    }

    private void startSearchAnim() {
        imgSearchLoading.setImageResource(R.drawable.ic_ble_loading);
        txtSearchLoading.setText("正在搜索");
        // A fresh animation is loaded each time and kept in searchAnimation so stopSearchAnim can
        // cancel it.
        searchAnimation = AnimationUtils
                .loadAnimation(context, R.anim.anim_ble_search);
        LinearInterpolator interpolator = new LinearInterpolator();
        searchAnimation.setInterpolator(interpolator);
        imgSearchLoading.startAnimation(searchAnimation);
    }

    private void stopSearchAnim() {
        imgSearchLoading.setImageResource(R.drawable.ic_ble_search);
        txtSearchLoading.setText("搜索设备");
        // searchAnimation is still null if no scan has started yet, hence the check.
        if (null != searchAnimation) {
            searchAnimation.cancel();
        }
    }

    private void startScanBLE() {
        String[] permissions = new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // The callback is set before setPermissions so it is in place for the outcome; only
        // success leads to scanDevice, and a denial only shows a toast.
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                scanDevice();
            }

            @Override
            public void error(List<String> deniedList) {
                Tools.showToast(context, "您没有相关权限");
            }
        });
        requestPermission.setPermissions(permissions);
    }

    private void stopScanBLE() {
        if (BleManager.getInstance() != null) {
            BleManager.getInstance().cancelScan();
        }
    }

    /**
     * The activity must pass its permission results here, because the RequestPermission callbacks
     * above depend on them.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (null != requestPermission) {
            requestPermission.permissionResult(requestCode, permissions, grantResults);
        }
    }

    private void setDeviceAdapter() {
        adapter = new DeviceListAdapter(context, devices);
        listBleDevices.setAdapter(adapter);
        listBleDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog is shown before connecting so it blocks further taps until the
                // connect listener dismisses it.
                showLoadingDialog();
                // position indexes devices directly, which holds because the adapter was built on
                // that same list.
                FastBleManager.connectBle(devices.get(position));
            }
        });

    }

    private void showLoadingDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();//调用Activity的getLayoutInflater()
        View dialogLayout = inflater.inflate(R.layout.dialog_ble_connect, null);
        showDialog.createDialog(context, dialogLayout, DialogStyle.RESPONSE);
        // Touching outside and pressing back cannot close the dialog, so only dismissDialog
        // removes it.
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();
    }

    private void dismissDialog() {
        if (null != showDialog.build()) {
            showDialog.build().dismiss();
        }
    }

    /**
     * Stops any running scan and removes the connect listener so callbacks do not reach a destroyed
     * screen's views.
     */
    public void onDestroy() {
        FastBleManager.removeConnectListener(connectListener);
        if (BleManager.getInstance() != null) {
            BleManager.getInstance().cancelScan();
        }
    }

}
