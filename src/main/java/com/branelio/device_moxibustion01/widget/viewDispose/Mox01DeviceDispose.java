/*
 * Drives the screen for one moxibustion device: it loads the cached user, asks the server for the
 * clerk record, then for the service time and the device record, and finally connects over
 * Bluetooth LE to talk to the device. Server replies all come back through disposeResponse, told
 * apart by an action code, and each step starts the next request. Once a connection exists,
 * readGatt finds the service and characteristic UUIDs and stores them in static fields shared with
 * FastBleManager. notifyServiceRegister then subscribes to device packets and decodes them by the
 * type in byte 1. The host activity must call onResume and onDestroy itself, because this class is
 * not a lifecycle owner.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.viewModel.Mox01DeviceViewModel;
import com.branelio.device_moxibustion01.widget.bean.AJYDeviceInfo;
import com.branelio.device_moxibustion01.widget.bean.ClerkInfo;
import com.branelio.device_moxibustion01.widget.bean.DeviceInfo;
import com.branelio.device_moxibustion01.widget.bean.ServiceTime;
import com.branelio.device_moxibustion01.widget.bean.UserInfo;
import com.branelio.device_moxibustion01.widget.manager.BleTools;
import com.branelio.device_moxibustion01.widget.manager.DevicePacketManager;
import com.branelio.device_moxibustion01.widget.manager.FastBleManager;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.BleConnectManager;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds view references, the state parsed from server replies and the BLE state for the one device
 * shown, and handles clicks on four views.
 */
public class Mox01DeviceDispose extends ViewDisposeBean implements View.OnClickListener {

    private ImageView imgSettingsSkip;
    private LinearLayout lineOnOffLine;
    private ImageView imgLineIcon;
    private TextView txtLineState;
    private TextView txtUserType;
    private TextView txtDeviceState;
    private TextView txtDeviceInfo;
    private CardView cardAuthTime;
    private TextView txtTimeLength;
    private TextView txtLinkDevice;

    private Mox01DeviceViewModel viewModel;
    /**
     * Sequence value sent with a time-authorization packet; a device reply is accepted only when
     * its byte 2 equals this value.
     */
    private int deviceSign;
    private DeviceInfo deviceInfo;
    private BleDevice bleDevice;
    private BleConnectManager.ConnectStateListener connectStateListener;
    private ServiceTime serviceTime;
    private ClerkInfo clerkInfo;
    private UserInfo userInfo;
    /**
     * Created up front so its deviceId can be tested for null before any info packet (type 0x04)
     * has arrived.
     */
    private AJYDeviceInfo ajyDeviceInfo = new AJYDeviceInfo();
    /**
     * These UUIDs are static, so they are shared by every instance and are kept between screens
     * until readGatt overwrites them.
     */
    public static UUID uuidService;
    public static UUID readUuidChara;
    public static UUID writeUuidChara;
    public static UUID notifyUuidChara;
    public static UUID indicateUuidChara;
    /**
     * Temporary device id from the launching intent; it is passed to the settings screen, the
     * first device lookup and the unbind request.
     */
    String tempId;

    /**
     * initIntentData must run first, because getDispose reads userInfo.getUid() to start the first
     * request.
     */
    public <T extends AppCompatActivity> Mox01DeviceDispose(T t) {
        super(t, Mox01DeviceViewModel.class);
        initIntentData();
        getDispose();
    }

    /**
     * The user record is JSON saved under the "userInfo" preference key; later requests rely on it
     * being present.
     */
    private void initIntentData() {
        tempId = getActivity().getIntent().getStringExtra("tempId");
        //获取用户信息
        String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
        Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoStr, UserInfo.class);
    }

    /**
     * The connection listener is registered before any request goes out, so a connection made by
     * another screen is still reported here. The loading dialog shown below is closed later by the
     * connect-fail, disconnect or notify callbacks.
     */
    private void getDispose() {
        viewModel = (Mox01DeviceViewModel) getViewModel();

        imgSettingsSkip = getActivity().findViewById(R.id.img_settings_skip);
        lineOnOffLine = getActivity().findViewById(R.id.line_on_off_line);
        imgLineIcon = getActivity().findViewById(R.id.img_line_icon);
        txtLineState = getActivity().findViewById(R.id.txt_line_state);
        txtUserType = getActivity().findViewById(R.id.txt_user_type);
        txtDeviceState = getActivity().findViewById(R.id.txt_device_state);
        txtDeviceInfo = getActivity().findViewById(R.id.txt_device_info);
        cardAuthTime = getActivity().findViewById(R.id.card_auth_time);
        txtTimeLength = getActivity().findViewById(R.id.txt_time_length);
        txtLinkDevice = getActivity().findViewById(R.id.txt_link_device);

        imgSettingsSkip.setOnClickListener(this);
        lineOnOffLine.setOnClickListener(this);
        txtLinkDevice.setOnClickListener(this);
        cardAuthTime.setOnClickListener(this);

        bleConnectListener();

        //加载本地loading框
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());

        //请求数据
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        // Starts the request chain; the reply's user and refreshToken fields are read in
        // disposeResponse.
        viewModel.readAjyUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), userInfo.getUid());
    }


    /**
     * 蓝牙连接监听初始化
     */
    private void bleConnectListener() {
        //注册连接监听
        connectStateListener = new BleConnectManager.ConnectStateListener() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //连接失败回调
                txtDeviceState.setText("设备状态：未连接");
                txtLinkDevice.setText("重新连接");
                DialogTools.dismissDialog(getShowDialog());
                Tools.showToast(getContext(), "连接失败");
            }

            // The device is stored before readGatt is called, because readGatt returns at once
            // while bleDevice is null.
            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                //连接成功回调
                txtDeviceState.setText("设备状态：已连接");
                bleDevice = device;
                txtLinkDevice.setText("断开连接");
                //将当前的bleDevice赋值给蓝牙配置信息类
                FastBleManager.bleDevice = device;
                //获取相关服务，并发送消息
                readGatt();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                //蓝牙连接断开回调
                txtDeviceState.setText("设备状态：未连接");
                txtLinkDevice.setText("重新连接");
                DialogTools.dismissDialog(getShowDialog());
            }
        };
        BleConnectManager.addConnectListener(connectStateListener);
    }

    /**
     * 获取服务特征值并通知
     */
    private void readGatt() {
        if (bleDevice == null) {
            return;
        }
        //获取设备蓝牙管理器
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
        if (gatt == null) {
            return;
        }
        //获取所有服务列表
        List<BluetoothGattService> serviceList = gatt.getServices();
        //存储特征列表
        for (BluetoothGattService service : serviceList) {
            UUID uuid = service.getUuid();
            // Only the service UUID is tested here; the characteristics of every service are
            // scanned below, not just those of the matched service.
            if (uuid.toString().contains("ae00")) {
                uuidService = uuid;
            }

            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            //读取返回的信息
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                uuid = characteristic.getUuid();
                if (uuid.toString().contains("ae10")) {
                    readUuidChara = uuid;
                }
                //如果是可通信的特征，将此特征保存起来
                if (uuid.toString().contains("ae01")) {
                    writeUuidChara = uuid;
                }
                //读取返回数据
                if (uuid.toString().contains("ae04") ) {
                    notifyUuidChara = uuid;
                }

                // Any characteristic whose UUID contains eight zeros in a row is taken as the
                // indicate characteristic.
                if ( uuid.toString().contains("00000000")) {
                    indicateUuidChara = uuid;
                }
            }
        }

        //将查询到的服务等赋值到蓝牙配置信息类
        FastBleManager.uuidService = uuidService;
        FastBleManager.readUuidChara = readUuidChara;
        FastBleManager.writeUuidChara = writeUuidChara;
        FastBleManager.notifyUuidChara = notifyUuidChara;
        FastBleManager.indicateUuidChara = indicateUuidChara;

        notifyServiceRegister();
    }

    /**
     * 注册监听
     */
    public void notifyServiceRegister() {
        if (uuidService == null || notifyUuidChara == null) {
            DialogTools.dismissDialog(getShowDialog());
            return;
        }
        //注册通知监听，接收设备返回的信息
        if (bleDevice != null) {
            BleManager.getInstance().notify(bleDevice, uuidService.toString(), notifyUuidChara.toString(), new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    // Once notifications work, the dialog closes, a device-info request is sent,
                    // and the MTU is raised to 512; the MTU result is only logged.
                    DialogTools.dismissDialog(getShowDialog());
                    DevicePacketManager devicePacketManager = new DevicePacketManager();
                    devicePacketManager.readDeviceInfo();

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

                    //如果注册失败，断开连接后重新连接
                    List<BleDevice> deviceArrayList = BleManager.getInstance().getAllConnectedDevice();
                    for (BleDevice bleDevice1 : deviceArrayList) {
                        BleManager.getInstance().disconnect(bleDevice1);
                    }
                    String deviceKey = deviceInfo.getDeviceKey();
                    // deviceKey holds the MAC after a "[div]" marker; +5 skips the marker's five
                    // characters. Example: "k1[div]AA:BB" gives index 2, substring(7) = "AA:BB".
                    int index = deviceKey.indexOf("[div]");
                    String deviceMac = deviceKey.substring(index + 5);
                    BleConnectManager.connectDeviceMac(deviceMac);
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    DialogTools.dismissDialog(getShowDialog());
                    boolean checkData = BleTools.checkData(data);
                    if (checkData) {
                        Log.i("ble_packget_data", Tools.byteToHex(data));
                        //校验通过
                        if (Tools.byte2Int(data[1]) == 0x01) {
                            //授权、校验异常回调
                            int authError = Tools.byte2Int(data[2]);
                            int checkError = Tools.byte2Int(data[3]);

                            String authInfo;
                            String checkInfo;

                            if (authError == 1) {
                                authInfo = "设备授权失败";
                            } else if (authError == 2) {
                                authInfo = "时间授权失败";
                            } else {
                                authInfo = "获取信息失败";
                            }

                            if (checkError == 1) {
                                checkInfo = "设备校验错误";
                            } else {
                                checkInfo = "设备不匹配";
                            }

                            Tools.showToast(getContext(), authInfo + "," + checkInfo);
                        } else if (Tools.byte2Int(data[1]) == 0x02) {
                            //设备授权返回
                            int allowSign = Tools.byte2Int(data[2]);
                            if (deviceSign == allowSign) {
                                Tools.showToast(getContext(), "设备授权成功");
                                DevicePacketManager devicePacketManager = new DevicePacketManager();
                                devicePacketManager.readDeviceInfo();
                            }
                        } else if (Tools.byte2Int(data[1]) == 0x03) {
                            //时间授权返回
                            int allowTimeSign = Tools.byte2Int(data[2]);
                            if (deviceSign == allowTimeSign) {
                                Tools.showToast(getContext(), "时间授权成功");
                                DevicePacketManager devicePacketManager = new DevicePacketManager();
                                devicePacketManager.readDeviceInfo();
                            }
                        } else if (Tools.byte2Int(data[1]) == 0x04) {
                            //信息回调数据报
                            ajyDeviceInfo.sign = Tools.byte2Int(data[2]);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < 8; i++) {
                                stringBuilder.append(Tools.byteToHex(data[3 + i]));
                            }
                            ajyDeviceInfo.deviceId = stringBuilder.toString();
                            ajyDeviceInfo.authState = Tools.byte2Int(data[11]);
                            // Bytes 13 and 12 are swapped and padded with two zero bytes before
                            // Tools.bytesToInt converts them to the minute count.
                            byte[] bytes1 = {data[13], data[12], 0, 0};
                            ajyDeviceInfo.minute = Tools.bytesToInt(0, bytes1, 0);

                            //使用时间显示
                            if (ajyDeviceInfo.minute > 60) {
                                int minute = ajyDeviceInfo.minute % 60;
                                int hour = (ajyDeviceInfo.minute - minute) / 60;

                                txtDeviceInfo.setText("使用时间:" + hour + "小时 " + minute + "分钟");
                            } else {
                                txtDeviceInfo.setText("使用时间:" + ajyDeviceInfo.minute + "分钟");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Called only for a bound device. It parses the MAC from deviceKey and, if that MAC is already
     * connected, follows the same path as onConnectSuccess so that notifications are set up again.
     */
    private void disposeDeviceState() {
        String deviceKey = deviceInfo.getDeviceKey();
        int index = deviceKey.indexOf("[div]");
        String deviceMac = deviceKey.substring(index + 5);

        //判断是否已经连接了蓝牙
        if (BleManager.getInstance().isConnected(deviceMac)) {
            //获取所有已经连接的蓝牙
            List<BleDevice> deviceArrayList = BleManager.getInstance().getAllConnectedDevice();
            // Picks the connected BleDevice whose MAC matches; if none matches, bleDevice keeps
            // its earlier value.
            for (BleDevice device : deviceArrayList) {
                if (device.getMac().equals(deviceMac)) {
                    bleDevice = device;
                }
            }

            txtDeviceState.setText("设备状态：已连接");
            txtLinkDevice.setText("断开连接");

            //将当前的bleDevice赋值给蓝牙配置信息类
            FastBleManager.bleDevice = bleDevice;

            //获取相关服务，并发送消息
            readGatt();
        } else {
            txtDeviceState.setText("设备状态：未连接");
            txtLinkDevice.setText("重新连接");
        }
    }

    @Override
    public void disposeResponse(int action, ResponseMsg response) {
        try {
            if (action == 0) {
                //请求当前员工类型
                if (response.getCode() == 20000) {
                    String jsonBean = response.getJsonBean();

                    JSONObject jsonObject = new JSONObject(jsonBean);
                    try {
                        String user = jsonObject.getString("user");

                        // org.json's getString returns the text "null" for a JSON null, so this
                        // tests for a null user; a missing key throws and reaches the same
                        // no-permission path below.
                        if (!user.equals("null")) {
                            Gson gson = new Gson();
                            clerkInfo = gson.fromJson(user, ClerkInfo.class);

                            int userType = clerkInfo.getUserType();
                            // userType 0 shows super user, 1 administrator, and any other value
                            // salesperson.
                            txtUserType.setText("您的身份：" + (userType == 0 ? "超级用户" : (userType == 1 ? "管理员" : "业务员")));

                            //查询服务器时间
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            // This first time query arrives while serviceTime is still null, so
                            // action 2 only caches and displays the time and sends nothing to the
                            // device.
                            viewModel.readSelectedTime(loginResult.getTokenHeader(), loginResult.getToken());
                            //获取设备详细信息
                            viewModel.getDeviceInfo(userInfo.getUid(), 0L, tempId);
                        } else {
                            Tools.showToast(getContext(), "您已无使用权限");
                            //用户无权限
                            viewModel.deleteDevice(userInfo.getUid(), tempId);
                        }
                    } catch (Exception e) {
                        Tools.showToast(getContext(), "您已无使用权限");
                        viewModel.deleteDevice(userInfo.getUid(), tempId);
                    }

                    // Each reply carries a refreshToken that replaces the stored token. This runs
                    // whether or not the user had permission, and a missing field is only logged.
                    try {
                        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        loginResult.setToken(jsonObject.getString("refreshToken"));
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action == 1) {
                //获取设备详细信息
                if (response.getCode() == 1000) {
                    String jsonBean = response.getJsonBean();
                    Gson gson = new Gson();
                    deviceInfo = gson.fromJson(jsonBean, DeviceInfo.class);

                    //判断状态，设置图标和文字
                    int deviceState = deviceInfo.getDeviceState();
                    // Only state 1 counts as bound, and only then is the Bluetooth connection
                    // checked; otherwise the icon shows unbound and no connection is tried.
                    if (deviceState == 1) {
                        imgLineIcon.setImageResource(R.drawable.icon_ble_online_state);
                        txtLineState.setText("已绑定");

                        //处理设备状态
                        disposeDeviceState();
                    } else {
                        imgLineIcon.setImageResource(R.drawable.icon_ble_offline_state);
                        txtLineState.setText("未绑定");
                    }
                }
            } else if (action == 2) {
                //时间查询
                if (response.getCode() == 20000) {
                    String jsonBean = response.getJsonBean();

                    JSONObject jsonObject = new JSONObject(jsonBean);
                    // A null serviceTime marks the automatic first query. Later replies come from
                    // a card click and also send a time authorization to the device.
                    if (serviceTime == null) {
                        Gson gson = new Gson();
                        serviceTime = gson.fromJson(jsonObject.getString("item"), ServiceTime.class);
                    } else {
                        Gson gson = new Gson();
                        serviceTime = gson.fromJson(jsonObject.getString("item"), ServiceTime.class);

                        //判断是否为点击事件
                        if (ajyDeviceInfo.deviceId == null) {
                            Tools.showToast(getActivity(), "请连接设备");
                        } else {
                            //时间授权发送
                            deviceSign = ajyDeviceInfo.sign + 1;
                            //发送数据给设备
                            DevicePacketManager devicePacketManager = new DevicePacketManager();
                            // The server time is parsed as an integer and multiplied by 60 before
                            // sending; the label below shows the same number with an hours unit. A
                            // non-integer string throws here, so the label and token update are
                            // skipped.
                            int minute = Integer.parseInt(serviceTime.getTime());
                            devicePacketManager.deviceAuthTime(ajyDeviceInfo.deviceId, deviceSign, minute * 60);
                        }
                    }
                    txtTimeLength.setText(serviceTime.getTime() + "小时");

                    try {
                        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        loginResult.setToken(jsonObject.getString("refreshToken"));
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (action == 3) {
                //解绑设备接口
                if (response.getCode() == 20000) {
                    getActivity().finish();

                    try {
                        String jsonBean = response.getJsonBean();
                        JSONObject jsonObject = new JSONObject(jsonBean);
                        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        loginResult.setToken(jsonObject.getString("refreshToken"));
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the first device record has loaded. The reply goes through action 1
     * again, so the bound state and connection are re-checked, for example after returning from
     * the bind screen.
     */
    public void onResume() {
        if (deviceInfo != null) {
            viewModel.getDeviceInfo(userInfo.getUid(), deviceInfo.getDeviceId(), null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_settings_skip) {
            //设置界面
            ARouter.getInstance().build("/xin/device/settings")
                    .withString("tempId", tempId)
                    .navigation(getActivity(), 2000);
        } else if (v.getId() == R.id.line_on_off_line && deviceInfo != null) {
            //绑定设备
            ARouter.getInstance().build("/home/ble/search/activity")
                    .withLong("deviceId", deviceInfo.getDeviceId())
                    .withString("productKey", deviceInfo.getProductKey())
                    .navigation();
        } else if (v.getId() == R.id.txt_link_device) {
            //连接设备
            if (bleDevice != null) {
                if (!BleManager.getInstance().isConnected(bleDevice)) {
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    BleConnectManager.connectDeviceMac(bleDevice.getMac());
                } else {
                    //断开连接
                    BleManager.getInstance().disconnect(bleDevice);
                }
            } else {
                //判断设备状态
                if (deviceInfo != null && deviceInfo.getDeviceState() == 1) {
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    String deviceKey = deviceInfo.getDeviceKey();
                    int index = deviceKey.indexOf("[div]");
                    String deviceMac = deviceKey.substring(index + 5);
                    BleConnectManager.connectDeviceMac(deviceMac);
                } else {
                    Tools.showToast(getActivity(), "请绑定设备");
                }
            }
        } else if (v.getId() == R.id.card_auth_time) {
            // Asks for the service time again; because serviceTime is already set by then, the
            // action 2 reply sends the time authorization.
            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
            viewModel.readSelectedTime(loginResult.getTokenHeader(), loginResult.getToken());
        }
    }

    /**
     * Disconnects every connected device, not just this one, then removes the notify, GATT and MTU
     * callbacks. The connection listener is removed last.
     */
    public void onDestroy() {
        List<BleDevice> deviceArrayList = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice device : deviceArrayList) {
            BleManager.getInstance().disconnect(device);
        }
        if (notifyUuidChara != null) {
            BleManager.getInstance().removeNotifyCallback(bleDevice, notifyUuidChara.toString());
        }
        if (bleDevice != null) {
            BleManager.getInstance().removeConnectGattCallback(bleDevice);
            BleManager.getInstance().removeMtuChangedCallback(bleDevice);
        }

        BleConnectManager.removeConnectListener(connectStateListener);
    }
}
