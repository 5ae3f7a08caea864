/*
 * Runs the switch page's logic for its activity: the constructor loads the saved user and the
 * intent's tempId, binds views and clicks, registers a BLE connection listener and asks the view
 * model for device info. disposeResponse receives that reply, and for a bound device it calls
 * connectDispose, which adopts an already-connected BLE device. readGattService then stores
 * service and characteristic UUIDs, and notifyServiceRegister subscribes to notifications. Switch
 * taps write fixed frames through sendPackage, and notification frames set openState, which
 * setState draws. The UUID fields are static, so every instance shares them and they keep their
 * values across pages.
 */
package com.branelio.device_switch01.widget.viewDispose;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.branelio.device_switch01.R;
import com.branelio.device_switch01.viewModel.Switch01ViewModel;
import com.branelio.device_switch01.widget.bean.DeviceInfo;
import com.branelio.device_switch01.widget.bean.HomeInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.BleConnectManager;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.List;
import java.util.UUID;

public class Switch01Dispose extends ViewDisposeBean implements View.OnClickListener {

    /**
     * Filled only by readGattService, by matching parts of the UUID text; each stays null until a
     * match is found and is overwritten by every later match, whichever page made it.
     */
    public static UUID uuidService;             //服务UUID
    public static UUID readUuidChara;           //读UUID
    public static UUID writeUuidChara;          //写UUID
    public static UUID notifyUuidChara;         //读通知UUID
    public static UUID indicateUuidChara;       //读写UUID
    public static String DEVICE_MAC;
    //页面控件
    private Switch01ViewModel viewModel;
    private ImageView imgSettingsSkip;          //跳转设置
    private TextView txtDeviceLink;             //连接设备
    private ImageView imgLabel01;
    private ImageView imgLabel02;
    private TextView txtLabel01;
    private TextView txtLabel02;
    private ConstraintLayout cntLabel01;
    private ScrollView scrLabel01;
    private BleConnectManager.ConnectStateListener connectStateListener;
    /**
     * Set by a connect success or by connectDispose finding a connected device whose MAC ends the
     * device key; it is not cleared on disconnect.
     */
    private BleDevice bleDevice;                //当前连接的蓝牙设备
    private LinearLayout lineBleState;          //设备状态跳转
    private ImageView imgBleState;              //设备绑定状态
    private TextView txtBleState;               //设备绑定状态
    private ImageView imgSwitch;                //开关状态图

    private UserInfo userInfo;
    /**
     * Comes from the launching intent; it is sent as the deviceKey of every info request and
     * passed on to the settings page.
     */
    private String tempId;

    private HomeInfo homeInfo;                  //当前家庭信息
    private DeviceInfo deviceInfo;              //物联网设备信息
    /**
     * Flipped at once by a switch tap, then overwritten by whatever state the device reports in a
     * notification.
     */
    private boolean openState = false;          //开关状态

    public <T extends AppCompatActivity> Switch01Dispose(T context) {
        super(context, Switch01ViewModel.class);
        // Intent data must be read first, because getDispose ends in getData, which sends
        // userInfo's uid and tempId.
        initIntentData();
        getDispose();
    }

    //初始化启动参数
    private void initIntentData() {
        // The user is kept as JSON under the shared-preference key "userInfo"; only its uid is
        // used here.
        userInfo = new Gson().fromJson(Tools.getSPValue(getContext(), "userInfo"), UserInfo.class);
        tempId = getActivity().getIntent().getStringExtra("tempId");
    }

    //初始化页面控件
    private void getDispose() {
        viewModel = (Switch01ViewModel) getViewModel();
        imgSettingsSkip = getActivity().findViewById(R.id.img_settings_skip);
        txtDeviceLink = getActivity().findViewById(R.id.txt_device_link);
        imgLabel01 = getActivity().findViewById(R.id.img_label01);
        imgLabel02 = getActivity().findViewById(R.id.img_label02);
        txtLabel01 = getActivity().findViewById(R.id.txt_label01);
        txtLabel02 = getActivity().findViewById(R.id.txt_label02);
        cntLabel01 = getActivity().findViewById(R.id.cnt_label01);
        scrLabel01 = getActivity().findViewById(R.id.scr_label02);
        lineBleState = getActivity().findViewById(R.id.line_ble_state);
        imgBleState = getActivity().findViewById(R.id.img_ble_state);
        txtBleState = getActivity().findViewById(R.id.txt_ble_state);
        imgSwitch = getActivity().findViewById(R.id.img_switch);

        //绑定点击事件
        imgSettingsSkip.setOnClickListener(this);
        txtDeviceLink.setOnClickListener(this);
        txtLabel01.setOnClickListener(this);
        txtLabel02.setOnClickListener(this);
        lineBleState.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);

        initListener();
        getData();
    }

    //获取数据
    private void getData() {
        // The device-info reply does not close this dialog; it closes on a connect failure, a
        // disconnect, a notify result, or when no usable UUIDs are found.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        getDeviceInfo();
    }

    //刷新页面数据
    private void getDeviceInfo() {
        // Passing 0 makes the view model omit deviceId, so the lookup uses the uid, with tempId as
        // the deviceKey.
        viewModel.getDeviceInfo(userInfo.getUid(), 0, tempId);
    }

    //初始化监听器
    private void initListener() {
        // BleConnectManager keeps this listener through a static call, so onDestroy has to remove
        // it again.
        connectStateListener = new BleConnectManager.ConnectStateListener() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                DialogTools.dismissDialog(getShowDialog());
            }

            // Whatever device the manager reports is adopted, and its services are read right away
            // so notifications can be set up.
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //连接成功后读取服务和特征值
                Switch01Dispose.this.bleDevice = bleDevice;
                txtDeviceLink.setTextColor(Color.parseColor("#0060FF"));
                txtDeviceLink.setText("断开设备");
                readGattService();
            }

            // Only the label is reset; bleDevice keeps the old device, so onClick then finds it
            // not connected and connects again by key.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                DialogTools.dismissDialog(getShowDialog());
                txtDeviceLink.setTextColor(Color.parseColor("#ADADAD"));
                txtDeviceLink.setText("连接设备");
            }
        };
        BleConnectManager.addConnectListener(connectStateListener);
    }

    //页面刷新数据回调
    @Override
    public void disposeResponse(int requestType, ResponseMsg bean) {
        // Only request type 0 with code 1000 is handled. Its JSON becomes deviceInfo, and a device
        // state of 1 counts as bound, which caches it under "deviceInfo" and starts
        // connectDispose. Any other state shows the unbound icon and text. Any exception, such as
        // malformed JSON, is swallowed so the page keeps its current look.
        try {
            if (requestType == 0) {
                if (bean.getCode() == 1000) {
                    String json = bean.getJsonBean();
                    deviceInfo = new Gson().fromJson(json, DeviceInfo.class);
                    if (deviceInfo.getDeviceState() == 1) {
                        Tools.setSPValue(getContext(), "deviceInfo", new Gson().toJson(deviceInfo));
                        imgBleState.setImageResource(R.drawable.device_online_state);
                        txtBleState.setText("已绑定");
                        connectDispose();
                    } else {
                        imgBleState.setImageResource(R.drawable.device_offline_state);
                        txtBleState.setText("未绑定");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_settings_skip) {
            // Opens the settings page with the same tempId, started for a result with request code
            // 2000.
            ARouter.getInstance().build("/xin/device/settings").withString("tempId", tempId).navigation(getActivity(), 2000);
        } else if (view.getId() == R.id.txt_device_link) {
            // The link label toggles: a connected device is disconnected; otherwise a key
            // containing ':' is taken to hold a MAC after "[div]", and with no such key the search
            // page opens.
            if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
                BleManager.getInstance().disconnect(bleDevice);
            } else if (deviceInfo != null && deviceInfo.getDeviceKey().contains(":")) {
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                String deviceKey = deviceInfo.getDeviceKey();
                // The MAC starts five characters after "[div]": for "x[div]AA:BB:CC:DD:EE:FF"
                // indexOf is 1, so the substring starts at 6 and yields "AA:BB:CC:DD:EE:FF".
                // Without the marker, indexOf is -1 and the cut starts at index 4.
                BleConnectManager.connectDeviceMac(deviceKey.substring(deviceKey.indexOf("[div]") + 5));
            } else
                ARouter.getInstance().build("/home/ble/search/activity").withString("nowHomeInfo", new Gson().toJson(homeInfo)).navigation();
        } else if (view.getId() == R.id.txt_label01) {
            // The two tabs are exclusive: each shows its own indicator image and content view and
            // hides the other pair.
            imgLabel01.setVisibility(View.VISIBLE);
            imgLabel02.setVisibility(View.GONE);
            cntLabel01.setVisibility(View.VISIBLE);
            scrLabel01.setVisibility(View.GONE);
        } else if (view.getId() == R.id.txt_label02) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.VISIBLE);
            cntLabel01.setVisibility(View.GONE);
            scrLabel01.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.line_ble_state) {
            // The status row opens the search page with deviceId and productKey once device info
            // has loaded, and without them otherwise.
            if (deviceInfo != null)
                ARouter.getInstance().build("/home/ble/search/activity").withLong("deviceId", deviceInfo.getDeviceId()).withString("productKey", deviceInfo.getProductKey()).navigation();
            else
                ARouter.getInstance().build("/home/ble/search/activity").navigation();
        } else if (view.getId() == R.id.img_switch) {
            // The image and openState change before anything is written, and sendPackage writes
            // nothing while no device is connected; a later notification resets both through
            // setState.
            if (openState) {
                imgSwitch.setImageResource(R.drawable.device_switch_off);
                openState = false;
                switchOff();
            } else {
                imgSwitch.setImageResource(R.drawable.device_switch_on);
                openState = true;
                switchOn();
            }
        }
    }

    private void switchOn() {
        // Sends a fixed frame; notifications carrying the same hex text, like the one in
        // switchOff, are read back in onCharacteristicChanged.
        sendPackage(Tools.hexToByte("0D5A09080700350000000000690D1D"));
    }

    private void switchOff() {
        sendPackage(Tools.hexToByte("0D5A090807003600000000006A0D1F"));
    }

    //销毁回调
    public void onDestroy() {
        // Removing the listener keeps later connection events from reaching this page's views
        // after it is gone.
        BleConnectManager.removeConnectListener(connectStateListener);
        if (bleDevice != null) {
            //断开蓝牙连接
            BleManager.getInstance().disconnect(bleDevice);
        }
    }

    //页面恢复时刷新数据
    public void onResume() {
        // deviceInfo is still null on the resume that follows onCreate, so only later resumes,
        // such as returning from settings, request fresh info and rerun connectDispose for a bound
        // device.
        if (deviceInfo != null) {
            getDeviceInfo();
        }
    }

    //连接设备
    public void connectDispose() {
        //取消所有特征读取监听
        List<BleDevice> bleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        // Notify callbacks on every connected device are dropped first, so each one registered
        // again belongs only to this page; before any page has read the services there are none.
        for (BleDevice connectedDevice : bleDeviceList) {
            if (uuidService != null) BleManager.getInstance().removeNotifyCallback(connectedDevice, uuidService.toString());
            // A connected device is reused when the device key ends with its MAC (after "[div]").
            if (deviceInfo.getDeviceKey().endsWith(connectedDevice.getMac())) {
                // With several matches the last one wins; with none, bleDevice keeps any device it
                // already held.
                bleDevice = connectedDevice;
            }
        }

        //服务注册
        if (bleDevice != null) {
            if (BleManager.getInstance().isConnected(bleDevice)) {
                readGattService();
                txtDeviceLink.setTextColor(Color.parseColor("#0060FF"));
                txtDeviceLink.setText("断开设备");
            }
        } else {
            txtDeviceLink.setTextColor(Color.parseColor("#ADADAD"));
            txtDeviceLink.setText("连接设备");
        }
    }

    //读取特征值
    public void readGattService() {
        if (bleDevice != null) {
            BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
            if (gatt == null) return;
            for (BluetoothGattService tmpService : gatt.getServices()) {
                UUID uuid = tmpService.getUuid();
                // UUID.toString() gives lower-case hex, so each test finds its lower-case
                // substring anywhere in the UUID. Characteristics of all services are scanned, not
                // only the ae00 one, and a later match replaces an earlier one.
                if (uuid.toString().contains("ae00")) uuidService = uuid;
                for (BluetoothGattCharacteristic tmpChar : tmpService.getCharacteristics()) {
                    uuid = tmpChar.getUuid();
                    if (uuid.toString().contains("ae10")) readUuidChara = uuid;
                    if (uuid.toString().contains("ae01")) writeUuidChara = uuid;
                    if (uuid.toString().contains("ae04")) notifyUuidChara = uuid;
                    if (uuid.toString().contains("00000000")) indicateUuidChara = uuid;
                }
            }

            //注册蓝牙Notify
            notifyServiceRegister();
        }
    }

    //Notify注册
    public void notifyServiceRegister() {
        // Both UUIDs are needed to subscribe; without them the loading dialog is closed and
        // nothing else is done.
        if (uuidService == null || notifyUuidChara == null) {
            DialogTools.dismissDialog(getShowDialog());
            return;
        }
        if (bleDevice != null) {
            BleManager.getInstance().notify(bleDevice, uuidService.toString(), notifyUuidChara.toString(), new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    DialogTools.dismissDialog(getShowDialog());

                    // This fixed three-byte frame is written only once notifications are on, so
                    // any reply arrives through onCharacteristicChanged.
                    sendPackage(new byte[]{(byte) 0x01, (byte) 0x01, (byte) 0x01});

                    // The result of the request for an MTU of 512 is only logged; writes do not
                    // wait for it.
                    BleManager.getInstance().setMtu(bleDevice, 512, new BleMtuChangedCallback() {
                        @Override
                        public void onSetMTUFailure(BleException exception) {
                            Log.i("settings-mtu", "设置失败");
                        }

                        @Override
                        public void onMtuChanged(int mtu) {
                            Log.i("settings-mtu", "设置成功");
                        }
                    });
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    DialogTools.dismissDialog(getShowDialog());
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    // Each test searches the frame's text from Tools.byteToHex, upper-cased and
                    // trimmed, for a fixed frame anywhere in it. The first two are the exact
                    // frames switchOn and switchOff write, and the next two are the
                    // status-feedback frames.
                    if (Tools.byteToHex(data).toUpperCase().trim().contains("0D5A09080700350000000000690D1D")) {     //打开
                        openState = true;
                        setState();
                    } else if (Tools.byteToHex(data).toUpperCase().trim().contains("0D5A090807003600000000006A0D1F")) {     //关闭
                        openState = false;
                        setState();
                    } else if (Tools.byteToHex(data).toUpperCase().trim().contains("0D5A090807003700000000006B0D21")) {     //状态反馈 打开
                        openState = true;
                        setState();
                    } else if (Tools.byteToHex(data).toUpperCase().trim().contains("0D5A09080700380000000000640D1B")) {     //状态反馈 关闭
                        openState = false;
                        setState();
                    } else {
                        // Any other frame counts only when its first byte is 0x13: a second byte
                        // of 0 means off and any other value means on, e.g. 13 00 gives off and 13
                        // 01 gives on. Other frames are ignored.
                        if (Tools.byte2Int(data[0]) == 0x13) {
                            if (Tools.byte2Int(data[1]) == 0) {
                                openState = false;
                            } else {
                                openState = true;
                            }
                            setState();
                        }
                    }
                }
            });
        } else {
            DialogTools.dismissDialog(getShowDialog());
        }
    }

    //设置当前开关状态显示
    private void setState() {
        if (openState) {
            imgSwitch.setImageResource(R.drawable.device_switch_on);
        } else {
            imgSwitch.setImageResource(R.drawable.device_switch_off);
        }
    }

    //发送包
    public void sendPackage(byte[] bytes) {
        // Bytes are dropped silently when bleDevice is not connected. A connected write needs
        // uuidService and writeUuidChara already set by readGattService, and its result is
        // ignored.
        if (BleManager.getInstance().isConnected(bleDevice)) {
            BleManager.getInstance().write(bleDevice, uuidService.toString(), writeUuidChara.toString(), bytes, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWritten) {
                    //write success
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    //write failure
                }
            });
        }
    }
}
