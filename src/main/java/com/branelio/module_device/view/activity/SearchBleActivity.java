/*
 * Scans for Bluetooth LE devices whose names match either the productKey extra or every name from
 * BleSearchDevice.Builder, lists the results, and adds or rebinds the device the user taps.
 * onStart calls startScanBLE, which asks for permissions and runs searchBLE on success. checkBLE
 * gates each scan and sets functionState, which decides what the bottom button says and does.
 * Tapping a row cancels the scan and connects through BleConnectManager, whose success callback
 * runs readDeviceInfo. That method builds deviceKey and sends addDevice or bindDevice through
 * SearchBleDispose, and initDisposeResponse handles the reply. The ripple animation repeats in
 * three steps while isStopScan is false, and onDestroy removes the listeners and the receiver
 * registered in init.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.Gson;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.BleSearchDevice;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_device.widget.manager.HomeManager;
import com.branelio.module_device.widget.viewDispose.SearchBleDispose;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.broadcast.BluetoothStateBroadcastReceive;
import com.branelio.module_widget.common.GlideApp;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.device.enums.DeviceChangeState;
import com.branelio.module_widget.device.manager.DeviceStateManager;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_widget.manager.BleConnectManager;
import com.branelio.module_user.widget.tools.DialogTools;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>功能描述：蓝牙搜索</b></p>
 */
@Route(path = "/home/ble/search/activity")
public class SearchBleActivity extends AppCompatActivity implements View.OnClickListener {
    long deviceId;  //设备id，当此id不为0时代表为重新绑定设备
    String productKey;  //产品key，指定要搜索的蓝牙名称
    // 蓝牙Adapter
    private BleListAdapter bleAdapter;
    // 设备列表
    private List<BleSearchDevice> devices = new ArrayList<>();

    private BleSearchDevice selectDevice; // 选中的设备
    /**
     * Set by readDeviceInfo to the device the connection succeeded on, while selectDevice holds
     * the list entry that was tapped.
     */
    private BleDevice bleDevice; // 选中的设备
    private SearchBleDispose dispose;   //处理者

    /**
     * Parsed in init from the "nowHomeInfo" preference; its uid and homeId go with every addDevice
     * call, and its uid with every bindDevice call.
     */
    private HomeInfo homeInfo;
    /**
     * Parsed from the "userInfo" preference; only its uid is read, as the prefix of deviceKey for
     * two of the device names.
     */
    private UserInfo userInfo;
    /**
     * The key sent in readDeviceInfo and passed to skipDevicePage: user uid + "[div]" + MAC for the
     * "HXBlueTooth" and "HXBSwitch01" names, the bare MAC for the others.
     */
    private String deviceKey;

    /** 控件 **/
    private CardView carSearchRipple01; // 搜索时小波纹
    private CardView carSearchRipple02; // 搜索时中波纹
    private CardView carSearchRipple03; // 搜索时大波纹
    private ImageView imgSearchLoading; // 搜索时，中心显示图片
    private TextView txtScanDeviceHint; // 蓝牙搜索对应的提示
    private ImageView imgNewSearchBtn; // 手动添加设备
    private ListView listSearchDevice; // 设备列表
    private LinearLayout lineNoDevice; // 搜索不到设备
    private TextView txtSearchHintPic; // 搜索不到设备，展示文案
    private TextView txtResearchDevice; // 重新搜索蓝牙

    /** 波纹动画控制布尔 **/
    private Animation animRipple01; // 动画
    private Animation animRipple02;
    private Animation animRipple03;
    /**
     * Starts true. onScanStarted and onScanning set it false, while onScanFinished and every
     * failing branch of checkBLE set it true. handlerSearch starts a ripple only while it is
     * false, and that is what ends the ripple loop.
     */
    private boolean isStopScan = true;
    // 控制右下角功能按钮显示 0 重新搜索，1 无功能，2，去打开蓝牙，3，去打开定位
    private int functionState = 0;

    /**
     * Both listeners are kept in fields so onDestroy can hand the same instances back to the
     * remove calls.
     */
    private BluetoothStateBroadcastReceive.BluetoothStateListener stateListener;
    private BleConnectManager.ConnectStateListener connectStateListener;
    /**
     * This one instance is passed to the loading dialog in onStartConnect, to showOpenBleDialog
     * and to every dismissDialog call.
     */
    private ShowDialog showDialog = new ShowDialog();
    private BluetoothStateBroadcastReceive mReceive;
    /**
     * Built with request code 1000 when the activity is constructed; onRequestPermissionsResult
     * forwards results to it so that the callback set in startScanBLE can fire.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ble);
        // Fills deviceId and productKey from the Intent. It must run before onStart, because
        // searchBLE reads productKey and readDeviceInfo reads deviceId.
        ARouter.getInstance().inject(this); // 必须添加
        // Registers this page so that ActivityManager.finishSearchPage in the dispose callbacks
        // can close it.
        ActivityManager.setSearchPage(this);
        initIntentData();
        initTitle();
        init();
    }

    private void initIntentData() {
        String userInfoStr = Tools.getSPValue(this, "userInfo");
        userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
    }

    private void init() {
        // Created before initDisposeResponse, which attaches the reply callback to it.
        dispose = new SearchBleDispose(this);
        homeInfo = new Gson().fromJson(Tools.getSPValue(this, "nowHomeInfo"), HomeInfo.class);
        carSearchRipple01 = findViewById(R.id.car_search_ripple01);
        carSearchRipple02 = findViewById(R.id.car_search_ripple02);
        carSearchRipple03 = findViewById(R.id.car_search_ripple03);
        imgSearchLoading = findViewById(R.id.img_search_loading);
        txtScanDeviceHint = findViewById(R.id.txt_scan_device_hint);

        imgNewSearchBtn = findViewById(R.id.img_new_search_btn);
        listSearchDevice = findViewById(R.id.list_search_device);
        lineNoDevice = findViewById(R.id.line_no_device);
        txtSearchHintPic = findViewById(R.id.txt_search_hint_pic);
        txtResearchDevice = findViewById(R.id.txt_research_device);

        GlideApp.with(this).asGif().load(R.drawable.home_search_add_device_gif).into(imgSearchLoading);
        txtResearchDevice.setOnClickListener(this);
        imgNewSearchBtn.setOnClickListener(this);
        // The listener fields are built and registered before the receiver, so Bluetooth state
        // broadcasts already have a stateListener to reach.
        setBluetoothStateListener();
        registerBluetoothReceiver();
        initDisposeResponse();
        // initAdapter must run before any scan callback, because each callback calls
        // bleAdapter.notifyDataSetChanged.
        initAdapter();
        // initAnim must run before setData, whose setAnimListener attaches listeners to these
        // Animation objects.
        initAnim();
        setData();
    }

    /**
     * <p><b>功能描述：初始化处理者的回调</b></p>
     *
     * @return void
     */
    private void initDisposeResponse() {
        // Mark 0 is the reply to addDevice and mark 1 the reply to bindDevice. Code 1000 means
        // success; any other code disconnects every connected BLE device so a failed add or bind
        // does not leave a link open.
        dispose.setDisposeResponse(new SearchBleDispose.DisposeResponse() {
            @Override
            public void disposeResponse(int mark, ResponseMsg msg) {
                // Any exception thrown while handling a reply, including one from skipDevicePage,
                // is printed and swallowed, and the page then stays open.
                try {
                    if (mark == 0) {
                        if (msg.getCode() == 1000) {
                            HomeManager.homeState = HomeManager.HomeState.NEW_UPDATE; // 更新首页数据
                            Tools.showToast(SearchBleActivity.this, "添加设备成功");
                            DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_ADD);
                            // Navigation to the device page starts before finishSearchPage closes
                            // this page. deviceKey is the value readDeviceInfo built for this add.
                            skipDevicePage(deviceKey);
                            ActivityManager.finishSearchPage();
                        } else {
                            for (BleDevice bleDevice : BleManager.getInstance().getAllConnectedDevice()) {
                                BleManager.getInstance().disconnect(bleDevice);
                            }
                            Tools.showToast(SearchBleActivity.this, msg.getMessage());
                        }
                    } else if (mark == 1) {
                        if (msg.getCode() == 1000) {
                            HomeManager.homeState = HomeManager.HomeState.NEW_UPDATE; // 更新首页数据
                            Tools.showToast(SearchBleActivity.this, "绑定设备成功");
                            DeviceStateManager.change(DeviceChangeState.DEVICE_CHANGE_ADD);
                            // A successful rebind only closes the page and does not navigate
                            // anywhere.
                            ActivityManager.finishSearchPage();
                        } else {
                            for (BleDevice bleDevice : BleManager.getInstance().getAllConnectedDevice()) {
                                BleManager.getInstance().disconnect(bleDevice);
                            }
                            Tools.showToast(SearchBleActivity.this, msg.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * <p><b>功能描述：添加完成后，跳转设备界面</b></p>
     *
     * @return void
     */
    private void skipDevicePage(String tempId) {
        // Chooses the route from the selected device's BLE name and passes tempId as a string
        // extra. For example, "HXBSwitch01" opens "/switch01/power/activity" with tempId set to
        // the user uid + "[div]" + MAC. Any other name opens nothing, although the search page is
        // still closed afterwards.
        if (selectDevice.getBleName().equals("HXB25190813_BLE")) {
            ARouter.getInstance().build("/light01/ble/activity").withString("tempId", tempId).navigation();
        } else if(selectDevice.getBleName().equals("HXBlueTooth")) {
            ARouter.getInstance().build("/mox01/device/activity").withString("tempId", tempId).navigation();
        } else if(selectDevice.getBleName().equals("HXBSwitch01")) {
            ARouter.getInstance().build("/switch01/power/activity").withString("tempId", tempId).navigation();
        }
    }



    /**
     * <p><b>功能描述：初始化列表适配器</b></p>
     *
     * @return void
     */
    private void initAdapter() {
        // The adapter keeps a reference to devices, so the clear and add calls made on devices in
        // the scan callbacks reach the list once notifyDataSetChanged runs.
        bleAdapter = new BleListAdapter(this, devices);
        listSearchDevice.setAdapter(bleAdapter);
        bleAdapter.setLinkClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The scan is cancelled before connecting, so no further scan results change
                // devices after the tap.
                BleManager.getInstance().cancelScan();
                // selectDevice must be set before the connection finishes, because readDeviceInfo
                // and skipDevicePage read its BLE name.
                selectDevice = devices.get(position);
                connectBLE(devices.get(position).getDevice());
                searchStop();
            }
        });
    }

    /**
     * <p><b>功能描述：连接蓝牙</b></p>
     *
     * @param bleDevice 蓝牙所需Bean
     * @return void
     */
    private void connectBLE(BleDevice bleDevice) {
        // Only the MAC is passed. The result comes back through connectStateListener:
        // onStartConnect shows the loading dialog and onConnectSuccess calls readDeviceInfo.
        BleConnectManager.connectDeviceMac(bleDevice.getMac());
    }


    /**
     * <p><b>功能描述：连接完成</b></p>
     *
     * @param bleDevice 蓝牙
     * @return void
     */
    private void readDeviceInfo(BleDevice bleDevice) {
        // Called from onConnectSuccess. For "HXBlueTooth" and "HXBSwitch01" the key is the user
        // uid + "[div]" + MAC, so a uid of 7 gives "7[div]" followed by the MAC. Every other name
        // uses the bare MAC.
        this.bleDevice = bleDevice;
        // When deviceId is 0 this is a new device, added to the current home under its BLE name.
        // Otherwise the existing deviceId is rebound to the new key.
        if (deviceId == 0){
            if (selectDevice.getBleName().equals("HXBlueTooth")) {
                deviceKey = userInfo.getUid()+"[div]"+bleDevice.getMac();
                dispose.addDevice(homeInfo.getUid(), homeInfo.getHomeId(), deviceKey, selectDevice.getBleName());
            } else if(selectDevice.getBleName().equals("HXBSwitch01")) {
                deviceKey = userInfo.getUid() + "[div]" + bleDevice.getMac();
                dispose.addDevice(homeInfo.getUid(), homeInfo.getHomeId(), deviceKey, selectDevice.getBleName());
            }else{
                deviceKey = bleDevice.getMac();
                dispose.addDevice(homeInfo.getUid(), homeInfo.getHomeId(), deviceKey, selectDevice.getBleName());
            }
        } else {
            if(selectDevice.getBleName().equals("HXBlueTooth")) {
                deviceKey = userInfo.getUid()+"[div]"+bleDevice.getMac();
                // bindDevice sends only the home uid, deviceId and key, with no home id or device
                // name.
                dispose.bindDevice(homeInfo.getUid(), deviceId, deviceKey);
            } else if(selectDevice.getBleName().equals("HXBSwitch01")) {
                deviceKey = userInfo.getUid() + "[div]" + bleDevice.getMac();
                dispose.bindDevice(homeInfo.getUid(), deviceId, deviceKey);
            }else {
                deviceKey = bleDevice.getMac();
                dispose.bindDevice(homeInfo.getUid(), deviceId, deviceKey);
            }
        }
    }


    private void setData() {
        setAnimListener();
    }

    /**
     * <p><b>功能描述：搜索蓝牙</b></p>
     *
     * @return void
     */
    private void searchBLE() {
        if (!checkBLE()) {
            searchStop();
            return;
        }
        // Collects the name of every supported device into blue_names, which is the scan filter
        // when no productKey was passed in.
        List<BleSearchDevice> supportDevices = BleSearchDevice.Builder();
        String[] blue_names = new String[supportDevices.size()];
        for (int i = 0; i < supportDevices.size(); i++) {
            blue_names[i] = supportDevices.get(i).getBleName();
        }
        // The bottom button is hidden while scanning, and searchStop shows it again.
        txtResearchDevice.setVisibility(View.GONE);
        txtScanDeviceHint.setText("正在搜索可连接设备...");
        // When a productKey was passed in, it alone is the name filter, so a rebind or targeted
        // search lists only that name.
        if (productKey != null) {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, productKey)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        } else {
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceName(true, blue_names)
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);
        }

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.i("BLE_onScanStarted", "" + success);
                if (success) {
                    lineNoDevice.setVisibility(View.GONE);
                    isStopScan = false;
                    // Results from an earlier scan are dropped only once the new scan has really
                    // started.
                    devices.clear();
                    bleAdapter.notifyDataSetChanged();
                    // 成功调用搜索UI变化
                    searchStart();
                }
            }

            @Override
            public void onScanning(BleDevice result) {
                // 扫描过程设备的回调
                Log.i("BLE_onScanning", result.getName() + " - " + result.getMac());
                // BleSearchDevice.build returning null drops that result, and the adapter is
                // refreshed either way.
                BleSearchDevice device = BleSearchDevice.build(result);
                if (device != null) {
                    devices.add(device);
                }
                bleAdapter.notifyDataSetChanged();
                isStopScan = false;
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // If Bluetooth or location was turned off during the scan, checkBLE has already
                // set the warning UI, so the finished results are ignored.
                if (checkBLE()) {
                    // 扫描结束回调
                    Log.i("BLE_onScanFinished", "ScanFinished");
                    // The count shown is the raw result size, so 3 results of which build rejects
                    // 1 show "3" while 2 rows are listed.
                    txtScanDeviceHint.setText("搜索完成，找到" + scanResultList.size() + "个设备。");
                    // The list is rebuilt from the final result list and replaces the rows added
                    // in onScanning.
                    devices.clear();
                    for (BleDevice bleDevice : scanResultList) {
                        BleSearchDevice device = BleSearchDevice.build(bleDevice);
                        if (device != null) {
                            devices.add(device);
                        }
                    }
                    bleAdapter.notifyDataSetChanged();
                    // The empty-result hint appears only when the raw result list is empty, and it
                    // sets the button back to "re-search".
                    if (scanResultList.size() <= 0) {
                        lineNoDevice.setVisibility(View.VISIBLE);
                        txtSearchHintPic.setText("没有搜索到设备，请检查设备重新尝试");
                        functionState = 0;
                    }
                    isStopScan = true;
                    searchStop();
                }
            }
        });
    }

    /**
     * <p><b>功能描述：波纹动画初始化</b></p>
     *
     * @return void
     */
    private void initAnim() {
        // All three load the same animation resource. Separate instances let each ripple carry its
        // own end listener.
        animRipple01 = AnimationUtils.loadAnimation(this, R.anim.search_device_ripple01);
        animRipple02 = AnimationUtils.loadAnimation(this, R.anim.search_device_ripple01);
        animRipple03 = AnimationUtils.loadAnimation(this, R.anim.search_device_ripple01);
    }

    /**
     * <p><b>功能描述：波纹动画监听</b></p>
     *
     * @return void
     */
    private void setAnimListener() {
        // The first two listeners only hide their ripple when its animation ends.
        animRipple01.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple01.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animRipple02.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple02.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animRipple03.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple03.setVisibility(View.GONE);
                // When the largest ripple ends, searchStart runs again. Together with the handler
                // this forms a loop that stops once isStopScan is true.
                searchStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread and may touch views even though searchStart posts from a background thread.
     */
    Handler handlerSearch = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Index 1, 2 or 3 picks the small, medium or large ripple. Each check also needs
            // !isStopScan, so messages arriving after the scan stopped do nothing.
            int animIndex = msg.getData().getInt("index");
            if (animIndex == 1 && !isStopScan) {
                carSearchRipple01.startAnimation(animRipple01);
                carSearchRipple01.setVisibility(View.VISIBLE);
            } else if (animIndex == 2 && !isStopScan) {
                carSearchRipple02.startAnimation(animRipple02);
                carSearchRipple02.setVisibility(View.VISIBLE);
            } else if (animIndex == 3 && !isStopScan) {
                carSearchRipple03.startAnimation(animRipple03);
                carSearchRipple03.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * <p><b>功能描述：波纹动画开始，用线程每隔一段时间发送一次</b></p>
     *
     * @return void
     */
    private void searchStart() {
        // Each call starts a new thread that posts indexes 1, 2 and 3 about 1200 ms apart, so one
        // round of the three ripples takes about 3.6 seconds.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("index", i + 1);
                    msg.setData(data);
                    handlerSearch.sendMessage(msg);
                    try {
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * <p><b>功能描述：停止波纹动画</b></p>
     *
     * @return void
     */
    private void searchStop() {
        // Clears and hides all three ripples and shows the bottom button, but leaves isStopScan
        // unchanged.
        carSearchRipple01.clearAnimation();
        carSearchRipple02.clearAnimation();
        carSearchRipple03.clearAnimation();
        carSearchRipple01.setVisibility(View.GONE);
        carSearchRipple02.setVisibility(View.GONE);
        carSearchRipple03.setVisibility(View.GONE);
        txtResearchDevice.setVisibility(View.VISIBLE);
    }


    private void setFunBtn() {
        // Maps functionState to the button: 0 shows the re-search text, 2 and 3 show the
        // go-to-settings text, and 1 hides the button.
        if (functionState == 0) {
            txtResearchDevice.setText("重新搜索");
            txtResearchDevice.setVisibility(View.VISIBLE);
        } else if (functionState == 1) {
            txtResearchDevice.setVisibility(View.GONE);
        } else if (functionState == 2) {
            txtResearchDevice.setText("去设置打开");
            txtResearchDevice.setVisibility(View.VISIBLE);
        } else if (functionState == 3) {
            txtResearchDevice.setText("去设置打开");
            txtResearchDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Acts according to functionState: 0 rescans through the permission path, 2 opens
        // Bluetooth settings, 3 opens location settings, and 1 does nothing.
        if (view.getId() == R.id.txt_research_device) {
            // 搜索框点击
            if (functionState == 0) {
                // 功能是重新搜索
                startScanBLE();
            } else if (functionState == 2) {
                // 功能打开蓝牙
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            } else if (functionState == 3) {
                // 功能打开定位
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else if (view.getId() == R.id.img_new_search_btn) {
            // 手动搜索
            try {
                // The scan is stopped before the manual add page opens. Any exception from
                // cancelScan is only printed.
                BleManager.getInstance().cancelScan();
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivity(new Intent(this, ManualAddDeviceActivity.class));
        }
    }

    /** 注册广播监听蓝牙状态 */
    private void registerBluetoothReceiver() {
        // An existing receiver is reused, so calling this again does not replace mReceive.
        if (mReceive == null) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        // 设置广播信息过滤
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // These two are plain action strings, registered in addition to the BluetoothAdapter and
        // BluetoothDevice constants.
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        //注册广播接收器
        registerReceiver(mReceive, intentFilter);
    }

    /** 取消监听蓝牙广播 */
    private void unregisterBluetoothReceiver() {
        if (mReceive != null) {
            // Clearing the field makes a second call skip unregisterReceiver.
            unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    /**
     * <p><b>功能描述：初始化监听函数</b></p>
     *
     * @return void
     */
    private void setBluetoothStateListener() {
        stateListener = new BluetoothStateBroadcastReceive.BluetoothStateListener() {
            @Override
            public void bluetoothState(int state) {
                // When Bluetooth turns off, the scan is cancelled, checkBLE sets the warning
                // state, the ripples and list are cleared, and the open-Bluetooth dialog is shown.
                if (state == BluetoothAdapter.STATE_OFF) {
                    try {
                        BleManager.getInstance().cancelScan();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    txtScanDeviceHint.setText("请打开您的蓝牙功能");
                    checkBLE();
                    searchStop();
                    devices.clear();
                    bleAdapter.notifyDataSetChanged();
                    showOpenBleDialog();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    // When Bluetooth turns on, the dialog is closed and the page is set back to
                    // "re-search", but no scan starts until the user taps the button.
                    DialogTools.dismissDialog(showDialog);
                    txtScanDeviceHint.setText("请点击“重新搜索”");
                    txtSearchHintPic.setText("请点击“重新搜索”,搜索蓝牙设备");
                    devices.clear();
                    bleAdapter.notifyDataSetChanged();
                    functionState = 0;
                    setFunBtn();
                    checkBLE();
                }
            }
        };

        // These callbacks close the loading dialog on every outcome. Only success moves on, to
        // readDeviceInfo.
        connectStateListener = new BleConnectManager.ConnectStateListener() {
            @Override
            public void onStartConnect() {
                try {
                    DialogTools.showLoadingDialog(SearchBleActivity.this, showDialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // A failed connection leaves selectDevice set and the list unchanged, so the user
                // can tap the row again.
                Toast.makeText(SearchBleActivity.this, "连接失败，请检查设备状态", Toast.LENGTH_SHORT).show();
                DialogTools.dismissDialog(showDialog);
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                DialogTools.dismissDialog(showDialog);
                readDeviceInfo(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                DialogTools.dismissDialog(showDialog);
            }
        };

        // 找设备时，当打开定位时对应的蓝牙监听
        BluetoothStateBroadcastReceive.addStateListener(stateListener);

        // 设备连接时，对应的蓝牙监听
        BleConnectManager.addConnectListener(connectStateListener);
    }

    /**
     * <p><b>功能描述：是否打开蓝牙，</b></p>
     *
     * @return void
     */
    private void isOpenBle() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            showOpenBleDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again on every return to this page, for example from settings or the manual
        // add page, so each return asks for permissions and rescans.
        startScanBLE();
    }

    /** 移出蓝牙状态监听 */
    private void removeBluetoothStateListener() {
        if (stateListener != null) {
            BluetoothStateBroadcastReceive.removeStateListener(stateListener);
        }
    }

    /** 移出显示是否连接成功监听 */
    private void removeConnectListener() {
        // Runs in onDestroy: undoes the addConnectListener call in setBluetoothStateListener.
        if (connectStateListener != null) {
            BleConnectManager.removeConnectListener(connectStateListener);
        }
    }

    /**
     * Returns true only when the adapter exists and both Bluetooth and location are on, and in
     * that case it leaves the UI unchanged. Bluetooth off sets state 2 whatever location is.
     * Bluetooth on with location off sets state 3. No adapter sets state 1. Every false result
     * also sets isStopScan and refreshes the button.
     */
    private boolean checkBLE() {
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter == null) {
            lineNoDevice.setVisibility(View.VISIBLE);
            txtSearchHintPic.setText("您当前设备不支持蓝牙功能");
            Toast.makeText(this, "您当前设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            txtScanDeviceHint.setText("您当前设备不支持蓝牙功能");
            functionState = 1;
            isStopScan = true;
            setFunBtn();
            return false;
        }
        if (Tools.isLocationEnable(this) || blueAdapter.isEnabled()) {
            if (!blueAdapter.isEnabled()) {
                lineNoDevice.setVisibility(View.VISIBLE);
                txtSearchHintPic.setText("请打开您的蓝牙功能");
                txtScanDeviceHint.setText("请打开您的蓝牙功能");
                functionState = 2;
                isStopScan = true;
                setFunBtn();
                return false;
            }
            if (!Tools.isLocationEnable(this)) {
                lineNoDevice.setVisibility(View.VISIBLE);
                txtSearchHintPic.setText("请打开您的位置服务功能");
                Toast.makeText(this, "请打开您的位置服务功能", Toast.LENGTH_SHORT).show();
                txtScanDeviceHint.setText("请打开您的位置服务功能");
                functionState = 3;
                isStopScan = true;
                setFunBtn();
                return false;
            }
        } else {
            lineNoDevice.setVisibility(View.VISIBLE);
            txtSearchHintPic.setText("请开启您的蓝牙与位置服务功能");
            Toast.makeText(this, "请开启您的蓝牙与位置服务功能", Toast.LENGTH_SHORT).show();
            txtScanDeviceHint.setText("请开启您的蓝牙与位置服务功能");
            functionState = 2;
            isStopScan = true;
            setFunBtn();
            return false;
        }
        return true;
    }

    /**
     * Request code of the system enable-Bluetooth request started from showOpenBleDialog and
     * checked in onActivityResult.
     */
    private int REQUEST_CODE = 3000;
    /**
     * <p><b>功能描述：显示打开蓝牙对话框</b></p>
     *
     * @return void
     */
    private void showOpenBleDialog() {
        // Builds a bottom dialog that cannot be cancelled by touch or back. Cancel closes the
        // whole page. Connect asks the system to enable Bluetooth and switches the dialog to its
        // waiting text.
        View view = getLayoutInflater().inflate(R.layout.dialog_open_ble_hint, null);
        ConstraintLayout cntOpenHintContent = view.findViewById(R.id.cnt_open_hint_content);
        TextView txtOpenBleContent = view.findViewById(R.id.txt_open_ble_content);
        TextView txtDialogCancel = view.findViewById(R.id.txt_dialog_cancel);
        TextView txtDialogConnect = view.findViewById(R.id.txt_dialog_connect);

        showDialog.createDialog(this, view, DialogStyle.BOTTOM_TO_BOTTOM);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().setCancelable(false);
        showDialog.build().show();

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtDialogConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enable request is launched only while Bluetooth is still off, so a tap after
                // it was turned on does nothing.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_CODE);
                    cntOpenHintContent.setVisibility(View.GONE);
                    txtOpenBleContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, so declining the enable request shows the
        // dialog again.
        if (requestCode == REQUEST_CODE && resultCode == 0) {
            showOpenBleDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to requestPermission, which holds the callback set in
        // startScanBLE.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * <p><b>功能描述：初始化标题</b></p>
     *
     * @return void
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);
        // The title bar is padded down by the status bar height.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * <p><b>功能描述：开始扫描BLE</b></p>
     *
     * @return void
     */
    private void startScanBLE() {
        // Asks for the Bluetooth and both location permissions. On success searchBLE runs, and on
        // refusal only a toast appears, with no UI state change.
        String[] permissions = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                searchBLE(); // 请求权限成功
            }

            @Override
            public void error(List<String> permission) {
                Toast.makeText(SearchBleActivity.this, "您没有相关权限", Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(permissions);
    }


    /**
     * <p><b>功能描述：BleListAdapter</b></p>
     */
    class BleListAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private List<BleSearchDevice> data;

        private OnItemClickListener linkClickListener;

        /**
         * Keeps the caller's list by reference rather than copying it, so it always shows the
         * activity's devices list.
         */
        public BleListAdapter(Context context, List<BleSearchDevice> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to reuse. The adapter is set as the
            // connect button's click listener once per inflated row, and the holder is kept in the
            // view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_device_info, parent, false);
                holder.imgDeviceIcon = convertView.findViewById(R.id.img_device_icon);
                holder.txtDeviceName = convertView.findViewById(R.id.txt_device_name);
                holder.txtConnectDevice = convertView.findViewById(R.id.txt_connect_device);
                holder.txtConnectDevice.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 复用的行也要更新位置
            holder.txtConnectDevice.setTag(position);
            // Loads the device icon with a cross-fade, then sets the name for this position.
            GlideApp.with(context).load(data.get(position).getIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imgDeviceIcon);
            holder.txtDeviceName.setText(data.get(position).getDeviceName());
            return convertView;
        }

        @Override
        public void onClick(View view) {
            if (linkClickListener != null && view.getId() == R.id.txt_connect_device) {
                // The Integer tag set in getView gives the row position that onItemClick passes on
                // to devices.get.
                linkClickListener.onItemClick((Integer) view.getTag());
            }
        }

        class ViewHolder {
            ImageView imgDeviceIcon;
            TextView txtDeviceName;
            TextView txtConnectDevice;
        }

        public void setLinkClickListener(OnItemClickListener linkClickListener) {
            this.linkClickListener = linkClickListener;
        }
    }


    @Override
    protected void onDestroy() {
        // The state listener, the receiver and the connect listener are all released before the
        // scan is cancelled, and super.onDestroy runs last.
        removeBluetoothStateListener();
        unregisterBluetoothReceiver();
        removeConnectListener();
        try {
            BleManager.getInstance().cancelScan();
        } catch (Exception e) {
            e.getStackTrace();
        }

        super.onDestroy();
    }
}
