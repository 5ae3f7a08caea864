/*
 * Drives the detail screen for one Bluetooth LE color light: it finds the device by the routed
 * MAC, scans, connects and disconnects, and edits six lighting modes held in six PatternData
 * objects. Seek bars, the color picker and the mode buttons write into those objects and send them
 * through a PatternSendTools built for the connected BleDevice. When the light reports its stored
 * settings over notifications, the packets are joined into one buffer and decoded back into the
 * same objects and views. LightConnectState.CONNECT_STATE gates the picker's sends, and nowPattern
 * marks the active mode.
 */
package com.quaterex.device_ble_colorlight01.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaterex.device_ble_colorlight01.R;
import com.quaterex.device_ble_colorlight01.bean.DeviceInfo;
import com.quaterex.device_ble_colorlight01.widget.light.LightConnectState;
import com.quaterex.device_ble_colorlight01.widget.light.PatternData;
import com.quaterex.device_ble_colorlight01.widget.light.PatternSendTools;
import com.quaterex.device_ble_colorlight01.widget.manager.CircleColorPicker;
import com.quaterex.device_ble_colorlight01.widget.manager.ColorPickerListener;
import com.quaterex.device_ble_colorlight01.widget.manager.DeviceNotifyListener;
import com.quaterex.device_ble_colorlight01.widget.manager.FrequencySeekBarListener;
import com.quaterex.device_ble_colorlight01.widget.manager.LuminanceSeekBarListener;
import com.quaterex.device_ble_colorlight01.widget.manager.PatternItemClickListener;
import com.quaterex.device_ble_colorlight01.widget.manager.PatternValueClickListener;
import com.quaterex.device_ble_colorlight01.widget.manager.SunbeamPatternSeekBar;
import com.quaterex.device_ble_colorlight01.widget.manager.SunbeamSeekBarListener;
import com.quaterex.device_ble_colorlight01.widget.viewDispose.ColorLight01Dispose;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.branelio.module_widget.broadcast.BluetoothStateBroadcastReceive;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_widget.manager.BleConnectManager;
import com.branelio.module_widget.manager.DeviceManager;

import java.util.List;

/**
 * 设备详情页
 */
@Route(path = "/light01/ble/activity")
public class ColorLight01Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Permission helper bound to this activity with request code 1000. onRequestPermissionsResult
     * forwards results to it, and initPermission installs the callback before asking.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);
    //由路由注入的参数
    @Autowired(name = "tempId")
    String tempId;
    /**
     * MAC of the light this page controls. readDevice copies it from tempId, and onConnectSuccess
     * replaces it with the connected device's MAC. Scanning, connecting and every isConnected
     * check key on it.
     */
    private String deviceMac;
    private DeviceInfo deviceInfo;
    private CircleColorPicker ccpTakeColor;
    private ConstraintLayout cntLight01Open, cntLight01Close, cntControlWindow, cntDeviceOnOff, cntCloseDeviceOnOff, cntLight01Commit;
    private TextView txtDeviceAlias, txtCloseDeviceAlias, txtLineState, txtCloseLineState, txtSettingsHint, txtDeviceConnectHint;
    private ImageView imgSettingsSkip, imgCloseSettingsSkip, imgLineIcon, imgCloseLineIcon, imgLabel01, imgLabel02, imgLabel03;
    private LinearLayout lineOnOffLine, lineCloseOnOffLine, linePanelPattern01, linePanelPattern02, linePanelPattern03,
            linePanelPattern04, linePanelPattern05, linePanelPattern06, lineLight01Find;
    private ScrollView scrLabel01, scrLabel02, scrLabel03;
    /**
     * Swatch cards named carColorValueNNMM show color slot NN of mode MM; modes 04 and 05 have six
     * slots each. The carColorSelected card with the same suffix carries the highlight set by
     * setPatternSelectedView.
     */
    private CardView carLightColor, carColorValue0104, carColorValue0204, carColorValue0304, carColorValue0404,
            carColorValue0504, carColorValue0604, carColorValue0105, carColorValue0205, carColorValue0305, carColorValue0405,
            carColorValue0505, carColorValue0605, carColorSelected0104, carColorSelected0204, carColorSelected0304,
            carColorSelected0404, carColorSelected0504, carColorSelected0604, carColorSelected0105, carColorSelected0205,
            carColorSelected0305, carColorSelected0405, carColorSelected0505, carColorSelected0605;
    /**
     * Luminance and sunbeam bars exist for all six modes, frequency bars only for modes 2 to 5.
     * Their progress is an offset form of the stored value, as set in initView.
     */
    private SeekBar seekLuminance01, seekLuminance02, seekLuminance03, seekLuminance04, seekLuminance05, seekLuminance06,
            seekSunbeam01, seekSunbeam02, seekSunbeam03, seekSunbeam04, seekSunbeam05, seekSunbeam06,
            seekFrequency02, seekFrequency03, seekFrequency04, seekFrequency05;
    private ImageView imgBtnPattern01, imgBtnPattern02, imgBtnPattern03, imgBtnPattern04, imgBtnPattern05, imgBtnPattern06;
    /**
     * Built only in initData, once a connected BleDevice matching deviceMac is found. It stays
     * null while disconnected, which is why every send path checks it first.
     */
    private PatternSendTools sendTools;
    private BleDevice bleDevice;
    private TextView txtLabel01, txtLabel02, txtLabel03, txtLight01FindDevice, txtSettingsMusic;
    /**
     * Full scale for mode 6: a sunbeam reading becomes an HSV saturation as (255 - sunbeam) / 255.
     * The same value is passed to SunbeamPatternSeekBar and to pattern06SendTotal.
     */
    private float sunbeamValue = 255;
    /**
     * Holds the background thread started by disConnectThread; it is replaced each time the user
     * confirms a disconnect.
     */
    private Thread disConnectThread;
    private BluetoothStateBroadcastReceive.BluetoothStateListener stateListener;
    private BleConnectManager.ConnectStateListener connectStateListener;
    /**
     * Active mode, 1 to 6. Each patternNNDispose and each incoming device record sets it, and the
     * color picker callbacks read it to choose which PatternData to edit and send.
     */
    private int nowPattern = 1;
    private BluetoothStateBroadcastReceive mReceive;
    /**
     * One PatternData per mode, created by its builder. The seek bar and swatch listeners share
     * these objects and change them in place, so the views, the listeners and the sends all see
     * the same mode state.
     */
    private PatternData pattern01Data = PatternData.buildPattern01();
    private PatternData pattern02Data = PatternData.buildPattern02();
    private PatternData pattern03Data = PatternData.buildPattern03();
    private PatternData pattern04Data = PatternData.buildPattern04();
    private PatternData pattern05Data = PatternData.buildPattern05();
    private PatternData pattern06Data = PatternData.buildPattern06();
    /**
     * One dialog holder serves both the connect dialog and the disconnect dialog. dismissDialog
     * closes whichever was created last.
     */
    private ShowDialog showDialog = new ShowDialog();
    /**
     * True while the page treats the light as connected. initData and the connect callbacks set
     * it, and the disconnect thread polls it: its loop runs until the handler clears it.
     */
    boolean isConnectState;
    /**
     * Mirrors the light's on or off state. The power buttons toggle it, and disposeDeviceData
     * overwrites it from the device records to choose between the open layout and the closed
     * layout.
     */
    private boolean deviceIsOpen = false;
    private BleDevice scanBleDevice;
    /**
     * Result of the latest scan. The connect dialog's confirm button connects when it is true and
     * just closes the dialog when it is false.
     */
    private boolean isFindDevice = false;
    /**
     * Buffer for a settings report that arrives over several packets. It is sized count * 14 when
     * the header packet arrives and set back to null once disposeDeviceData has decoded it.
     */
    private byte[] notifyData;
    /**
     * Helper built with this activity. initView hands it the alias TextView, and onResume asks it
     * to read device info.
     */
    private ColorLight01Dispose dispose;


    /**
     * The order of steps matters. The layout must be set before any findViewById, and ARouter must
     * inject tempId before readDevice copies it into deviceMac. dispose must exist before initView
     * passes it the alias view, and initView must bind every view before initData attaches
     * listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_light01);
        // Registered with ActivityManager here and removed again in onDestroy.
        ActivityManager.addOldDevicePage(this);
        ARouter.getInstance().inject(this);
        dispose = new ColorLight01Dispose(this);
        initTitle();
        initView();
        readDevice();
        initData();
    }

    /**
     * Looks for deviceMac among the devices FastBle reports as connected. If it finds it, it
     * builds sendTools, marks both headers online and wires every seek bar and power button to
     * send through it. It runs from onCreate and again from onConnectSuccess, so each connect
     * replaces the listeners with ones bound to the new sendTools.
     */
    private void initData() {
        //(读取设备连接状态)
        List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
        // A null or empty list leaves bleDevice unset on first start, so the page shows as
        // offline.
        if (allConnectedDevice != null && allConnectedDevice.size() > 0) {
            for (BleDevice device : allConnectedDevice) {
                // If several connected devices match, the last one wins. getMac() is compared with
                // equals, so a null deviceMac never matches.
                if (device.getMac().equals(deviceMac)) {
                    bleDevice = device;
                }
            }
        }
        if (bleDevice != null) {
            // Every send path on this page goes through this one instance, which is why it is
            // rebuilt on each connect.
            sendTools = PatternSendTools.Builder(bleDevice);
            //布局变化
            imgLineIcon.setImageResource(R.drawable.light01_online_state);
            txtLineState.setText("已连接");
            imgCloseLineIcon.setImageResource(R.drawable.light01_online_state);
            txtCloseLineState.setText("已连接");
            isConnectState = true;
            // The last constructor argument is the mode number each listener sends for. Each
            // listener edits only its own mode's PatternData.
            seekLuminance01.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern01Data, sendTools, 1));
            seekLuminance02.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern02Data, sendTools, 2));
            seekLuminance03.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern03Data, sendTools, 3));
            seekLuminance04.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern04Data, sendTools, 4));
            seekLuminance05.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern05Data, sendTools, 5));
            seekLuminance06.setOnSeekBarChangeListener(new LuminanceSeekBarListener(pattern06Data, sendTools, 6));

            // Sunbeam listeners also receive carLightColor, so dragging them can recolor the
            // preview card. Mode 6 uses a different listener class, set up below.
            seekSunbeam01.setOnSeekBarChangeListener(new SunbeamSeekBarListener(carLightColor, pattern01Data, sendTools, 1));
            seekSunbeam02.setOnSeekBarChangeListener(new SunbeamSeekBarListener(carLightColor, pattern02Data, sendTools, 2));
            seekSunbeam03.setOnSeekBarChangeListener(new SunbeamSeekBarListener(carLightColor, pattern03Data, sendTools, 3));
            seekSunbeam04.setOnSeekBarChangeListener(new SunbeamSeekBarListener(carLightColor, pattern04Data, sendTools, 4));
            seekSunbeam05.setOnSeekBarChangeListener(new SunbeamSeekBarListener(carLightColor, pattern05Data, sendTools, 5));

            // Only modes 2 to 5 have a frequency bar, so only they get a frequency listener.
            seekFrequency02.setOnSeekBarChangeListener(new FrequencySeekBarListener(pattern02Data, sendTools, 2));
            seekFrequency03.setOnSeekBarChangeListener(new FrequencySeekBarListener(pattern03Data, sendTools, 3));
            seekFrequency04.setOnSeekBarChangeListener(new FrequencySeekBarListener(pattern04Data, sendTools, 4));
            seekFrequency05.setOnSeekBarChangeListener(new FrequencySeekBarListener(pattern05Data, sendTools, 5));

            // Power buttons on the open and closed layouts. Each one sends its command, swaps
            // which layout is visible and records the new state in deviceIsOpen.
            cntDeviceOnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The command carries the shared link flag as its last argument.
                    sendTools.closeLight(LightConnectState.CONNECT_STATE);
                    cntLight01Open.setVisibility(View.GONE);
                    cntLight01Close.setVisibility(View.VISIBLE);
                    deviceIsOpen = false;
                }
            });
            cntCloseDeviceOnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTools.openLight(LightConnectState.CONNECT_STATE);
                    cntLight01Open.setVisibility(View.VISIBLE);
                    cntLight01Close.setVisibility(View.GONE);
                    deviceIsOpen = true;
                }
            });
            // Mode 6 receives sunbeamValue as its full scale, matching the conversion in
            // pattern06Dispose.
            seekSunbeam06.setOnSeekBarChangeListener(new SunbeamPatternSeekBar(carLightColor, pattern06Data, sendTools, sunbeamValue, 6));
            // Notifications are started last, after all listeners exist. Decoded device data calls
            // the patternNNDispose methods, which move these same bars.
            setNotifyListener();
        } else {
            // With no connected device no listeners are attached. The bars and power buttons still
            // move but send nothing until a later connect calls initData again.
            isConnectState = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Subscribes to the light's notifications through the sendTools manager and rebuilds its
     * settings report. A report starts with a packet whose first byte is 12 and second byte is 3.
     * Byte 5 of that packet gives the record count, and the buffer is sized count * 14. Each
     * packet, the header included, is appended whole until the buffer is exactly full, and then
     * disposeDeviceData decodes it. Does nothing while sendTools is null.
     */
    private void setNotifyListener() {
        if (sendTools != null) {
            sendTools.getManager().setNotifyListener(new DeviceNotifyListener() {
                // The assembly state lives in the listener. It carries over between callbacks but
                // starts fresh each time initData installs a new listener.
                boolean isStartRead=false;
                int notifyDataIndex = 0;

                @Override
                public void onNotifySuccess() {
                    Log.i("device_notify_info", "onNotifySuccess");
                    // Sets the flag to 1, which lets the picker send, then asks the device for its
                    // stored settings.
                    LightConnectState.CONNECT_STATE = 1;
                    // The reply comes back through onCharacteristicChanged below.
                    sendTools.getManager().readDataBle();
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    Log.i("device_notify_info", "onNotifyFailure");
                    // A failed subscription sets the flag to 0, which stops the color picker from
                    // sending.
                    LightConnectState.CONNECT_STATE = 0;
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    Log.i("device_notify_info", "onCharacteristicChanged");
                    try {
                        // The header check runs only while no report is being collected, so a
                        // payload byte equal to 12 in the middle of a report does not restart it.
                        int nowByte = Tools.byte2Int(data[0]);
                        if(!isStartRead&&nowByte==12){
                            int byte1=Tools.byte2Int(data[1]);
                            if(byte1==3){
                                isStartRead=true;
                                int numberCode=Tools.byte2Int(data[5]);
                                // Example: a count byte of 2 gives a 28-byte buffer, which packets
                                // of 20 and 8 bytes fill exactly. The header packet itself is
                                // copied in below, so the count byte also ends up at
                                // notifyData[5], where disposeDeviceData reads it again.
                                notifyData = new byte[numberCode*14];
                            }
                        }
                        if(isStartRead) {
                            StringBuilder builder = new StringBuilder();
                            // Every byte of the packet is copied. A packet longer than the space
                            // left throws ArrayIndexOutOfBoundsException, and an empty packet
                            // already throws at data[0]; the catch below turns both into a reset.
                            for (byte s : data) {
                                notifyData[notifyDataIndex] = s;
                                builder.append(Tools.byteToHex(s)).append(" ");
                                notifyDataIndex++;
                            }
                            // The report is complete only when the index lands exactly on the
                            // buffer length. Both flags are reset before decoding, so the next
                            // header can start a new report.
                            if(notifyDataIndex==notifyData.length){
                                notifyDataIndex=0;
                                isStartRead=false;
                                disposeDeviceData();
                            }
                            Log.i("onCharacteristicChanged", builder.toString());
                        }
                    } catch (Exception e) {
                        e.getStackTrace();
                        // Any failure drops the partial report, and the next header packet starts
                        // over with a new buffer.
                        notifyDataIndex = 0;
                        isStartRead = false;
                    }

                    // Every received packet marks the link as usable for sends, whether or not it
                    // belonged to a report.
                    LightConnectState.CONNECT_STATE = 1;

                }
            });
            // Called only after the listener above has been installed.
            sendTools.getManager().readGattService();
        }
    }

    /**
     * Binds all views and attaches the click listeners that work without a connection. It fills
     * the seek bars from the default PatternData values and registers the Bluetooth state,
     * broadcast and connect listeners. onDestroy undoes those registrations.
     */
    private void initView() {
        cntLight01Open = findViewById(R.id.cnt_light01_open);
        cntLight01Close = findViewById(R.id.cnt_light01_close);
        txtDeviceAlias = findViewById(R.id.txt_device_alias);
        txtCloseDeviceAlias = findViewById(R.id.txt_close_device_alias);
        cntControlWindow = findViewById(R.id.cnt_control_window);
        imgSettingsSkip = findViewById(R.id.img_settings_skip);
        imgCloseSettingsSkip = findViewById(R.id.img_close_settings_skip);
        lineOnOffLine = findViewById(R.id.line_on_off_line);
        lineCloseOnOffLine = findViewById(R.id.line_close_on_off_line);
        imgLineIcon = findViewById(R.id.img_line_icon);
        imgCloseLineIcon = findViewById(R.id.img_close_line_icon);
        txtLineState = findViewById(R.id.txt_line_state);
        txtCloseLineState = findViewById(R.id.txt_close_line_state);
        ccpTakeColor = findViewById(R.id.ccp_take_color);
        carLightColor = findViewById(R.id.car_light_color);
        cntDeviceOnOff = findViewById(R.id.cnt_device_on_off);
        cntCloseDeviceOnOff = findViewById(R.id.cnt_close_device_on_off);
        imgLabel01 = findViewById(R.id.img_label01);
        imgLabel02 = findViewById(R.id.img_label02);
        imgLabel03 = findViewById(R.id.img_label03);
        txtLabel01 = findViewById(R.id.txt_label01);
        txtLabel02 = findViewById(R.id.txt_label02);
        txtLabel03 = findViewById(R.id.txt_label03);
        scrLabel01 = findViewById(R.id.scr_label01);
        scrLabel02 = findViewById(R.id.scr_label02);
        scrLabel03 = findViewById(R.id.scr_label03);
        linePanelPattern01 = findViewById(R.id.line_panel_pattern01);
        linePanelPattern02 = findViewById(R.id.line_panel_pattern02);
        linePanelPattern03 = findViewById(R.id.line_panel_pattern03);
        linePanelPattern04 = findViewById(R.id.line_panel_pattern04);
        linePanelPattern05 = findViewById(R.id.line_panel_pattern05);
        linePanelPattern06 = findViewById(R.id.line_panel_pattern06);
        imgBtnPattern01 = findViewById(R.id.img_btn_pattern01);
        imgBtnPattern02 = findViewById(R.id.img_btn_pattern02);
        imgBtnPattern03 = findViewById(R.id.img_btn_pattern03);
        imgBtnPattern04 = findViewById(R.id.img_btn_pattern04);
        imgBtnPattern05 = findViewById(R.id.img_btn_pattern05);
        imgBtnPattern06 = findViewById(R.id.img_btn_pattern06);
        seekLuminance01 = findViewById(R.id.seek_luminance01);
        seekLuminance02 = findViewById(R.id.seek_luminance02);
        seekLuminance03 = findViewById(R.id.seek_luminance03);
        seekLuminance04 = findViewById(R.id.seek_luminance04);
        seekLuminance05 = findViewById(R.id.seek_luminance05);
        seekLuminance06 = findViewById(R.id.seek_luminance06);
        seekSunbeam01 = findViewById(R.id.seek_sunbeam01);
        seekSunbeam02 = findViewById(R.id.seek_sunbeam02);
        seekSunbeam03 = findViewById(R.id.seek_sunbeam03);
        seekSunbeam04 = findViewById(R.id.seek_sunbeam04);
        seekSunbeam05 = findViewById(R.id.seek_sunbeam05);
        seekFrequency02 = findViewById(R.id.seek_frequency02);
        seekFrequency03 = findViewById(R.id.seek_frequency03);
        seekFrequency04 = findViewById(R.id.seek_frequency04);
        seekFrequency05 = findViewById(R.id.seek_frequency05);
        carColorValue0104 = findViewById(R.id.car_color_value0104);
        carColorValue0204 = findViewById(R.id.car_color_value0204);
        carColorValue0304 = findViewById(R.id.car_color_value0304);
        carColorValue0404 = findViewById(R.id.car_color_value0404);
        carColorValue0504 = findViewById(R.id.car_color_value0504);
        carColorValue0604 = findViewById(R.id.car_color_value0604);
        carColorSelected0104 = findViewById(R.id.car_color_selected0104);
        carColorSelected0204 = findViewById(R.id.car_color_selected0204);
        carColorSelected0304 = findViewById(R.id.car_color_selected0304);
        carColorSelected0404 = findViewById(R.id.car_color_selected0404);
        carColorSelected0504 = findViewById(R.id.car_color_selected0504);
        carColorSelected0604 = findViewById(R.id.car_color_selected0604);
        carColorValue0105 = findViewById(R.id.car_color_value0105);
        carColorValue0205 = findViewById(R.id.car_color_value0205);
        carColorValue0305 = findViewById(R.id.car_color_value0305);
        carColorValue0405 = findViewById(R.id.car_color_value0405);
        carColorValue0505 = findViewById(R.id.car_color_value0505);
        carColorValue0605 = findViewById(R.id.car_color_value0605);
        carColorSelected0105 = findViewById(R.id.car_color_selected0105);
        carColorSelected0205 = findViewById(R.id.car_color_selected0205);
        carColorSelected0305 = findViewById(R.id.car_color_selected0305);
        carColorSelected0405 = findViewById(R.id.car_color_selected0405);
        carColorSelected0505 = findViewById(R.id.car_color_selected0505);
        carColorSelected0605 = findViewById(R.id.car_color_selected0605);
        txtSettingsHint = findViewById(R.id.txt_settings_hint);
        txtSettingsMusic = findViewById(R.id.txt_settings_music);
        seekSunbeam06 = findViewById(R.id.seek_sunbeam06);

        // Each pair of settings icons and connection rows belongs to the open and the closed
        // layout respectively, and onClick treats both members of a pair the same way.
        imgSettingsSkip.setOnClickListener(this);
        imgCloseSettingsSkip.setOnClickListener(this);
        lineOnOffLine.setOnClickListener(this);
        lineCloseOnOffLine.setOnClickListener(this);
        txtLabel01.setOnClickListener(this);
        txtLabel02.setOnClickListener(this);
        txtLabel03.setOnClickListener(this);
        txtSettingsMusic.setOnClickListener(this);

        // One listener class serves all six mode buttons and tells them apart by view id.
        imgBtnPattern01.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern02.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern03.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern04.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern05.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern06.setOnClickListener(new BtnPatternClickListener());
        // A swatch listener calls this after it changes a mode's selected slot, so the highlight
        // follows the selection.
        PatternItemClickListener patternItemClickListener = new PatternItemClickListener() {
            @Override
            public void onClick() {
                setPatternSelectedView();
            }
        };
        // Each mode 4 swatch gets its own listener instance. All six share pattern04Data,
        // seekSunbeam04, the color picker and the preview card.
        carColorValue0104.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        carColorValue0204.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        carColorValue0304.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        carColorValue0404.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        carColorValue0504.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        carColorValue0604.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern04Data, seekSunbeam04, 4, patternItemClickListener));
        // The same wiring for the six swatches of mode 5, which share pattern05Data and
        // seekSunbeam05.
        carColorValue0105.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));
        carColorValue0205.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));
        carColorValue0305.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));
        carColorValue0405.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));
        carColorValue0505.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));
        carColorValue0605.setOnClickListener(new PatternValueClickListener(carLightColor, ccpTakeColor, pattern05Data, seekSunbeam05, 5, patternItemClickListener));

        // The picker starts at angle 0 before its listener is attached.
        ccpTakeColor.setAngleValue(0);
        setColorPicker();

        // Luminance bars show luminance minus 10. A stored luminance of 100 gives progress 90, and
        // 10 gives 0.
        seekLuminance01.setProgress(pattern01Data.getLuminance() - 10);
        seekLuminance02.setProgress(pattern02Data.getLuminance() - 10);
        seekLuminance03.setProgress(pattern03Data.getLuminance() - 10);
        seekLuminance04.setProgress(pattern04Data.getLuminance() - 10);
        seekLuminance05.setProgress(pattern05Data.getLuminance() - 10);
        seekLuminance06.setProgress(pattern06Data.getLuminance() - 10);

        byte[] bytes01 = pattern01Data.getColors().get(0);

        float[] floats01 = new float[3];
        // Converts mode 1's first color to HSV. Only the saturation, index 1, is used below.
        Color.colorToHSV(Color.rgb(Tools.byte2Int(bytes01[0]), Tools.byte2Int(bytes01[1]), Tools.byte2Int(bytes01[2])), floats01);

        // Sunbeam progress is saturation * 100 - 50, so saturation 1.0 gives 50 and 0.5 gives 0.
        // Modes 2 and 3 are seeded from the same mode 1 color here; pattern02Dispose and
        // pattern03Dispose later set them from their own colors.
        seekSunbeam01.setProgress((int) (floats01[1] * 100 - 50));
        seekSunbeam02.setProgress((int) (floats01[1] * 100 - 50));
        seekSunbeam03.setProgress((int) (floats01[1] * 100 - 50));
        // Frequency bars are inverted: progress is 3000 - frequency. A frequency of 500 shows as
        // 2500, so a higher frequency moves the thumb left.
        seekFrequency02.setProgress(3000 - pattern02Data.getFrequency());
        seekFrequency03.setProgress(3000 - pattern02Data.getFrequency());

        // Registered only after all views are bound, because each callback writes to the header
        // views.
        setBluetoothStateListener();
        registerBluetoothReceiver();
        setConnectStateListener();
        dispose.setTxtDeviceAlias(txtDeviceAlias);
    }

    /**
     * Installs the color picker callbacks. onChange and onUp both take hue and value from the
     * picker but replace its saturation with the saturation of the stored color. They write the
     * result back as RGB into the active mode's color slot and paint the preview card. Saturation
     * stays under the sunbeam bars, whose progress is derived from it.
     */
    private void setColorPicker() {
        ccpTakeColor.setListener(new ColorPickerListener() {
            @Override
            public void onChange(float[] floats) {
                // Sends only while the link flag is 1. During a drag, onChange sends only for
                // modes 1 and 2, while onUp sends for modes 1 to 5. Mode 6 never sends from here,
                // and setPatternShow hides the picker in that mode.
                if (LightConnectState.CONNECT_STATE == 1) {
                    if (nowPattern == 1) {
                        if (sendTools != null) {
                            sendTools.pattern01SendColor(pattern01Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    } else if (nowPattern == 2) {
                        if (sendTools != null) {
                            sendTools.pattern02SendColor(pattern02Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    }
                }
                if (nowPattern == 1) {
                    // Example: a stored pure red (255,0,0) has saturation 1.0. A picked hue of 120
                    // at full value keeps that saturation and becomes green, whose bytes land in
                    // slots 0 to 2.
                    byte[] colorValue = pattern01Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    // intToByteArray returns four bytes. Indices 1 to 3 are copied as red, green
                    // and blue, and index 0 is left out.
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern01Data.getColors().get(0)[0] = bytes[1];
                    pattern01Data.getColors().get(0)[1] = bytes[2];
                    pattern01Data.getColors().get(0)[2] = bytes[3];
                } else if (nowPattern == 2) {
                    byte[] colorValue = pattern02Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern02Data.getColors().get(0)[0] = bytes[1];
                    pattern02Data.getColors().get(0)[1] = bytes[2];
                    pattern02Data.getColors().get(0)[2] = bytes[3];
                } else if (nowPattern == 3) {
                    byte[] colorValue = pattern03Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern03Data.getColors().get(0)[0] = bytes[1];
                    pattern03Data.getColors().get(0)[1] = bytes[2];
                    pattern03Data.getColors().get(0)[2] = bytes[3];
                    Log.i("Color_Picker", Tools.byteToHex(bytes[0]) + "," + Tools.byteToHex(bytes[1]) + "," + Tools.byteToHex(bytes[2]) + "," + Tools.byteToHex(bytes[3]));
                } else if (nowPattern == 4) {
                    //获取当前选中的位置
                    int selectIndex = pattern04Data.getSelectedIndex();
                    // Modes 4 and 5 edit the slot given by getSelectedIndex instead of slot 0, and
                    // repaint the matching swatch. Indexes 0 to 5 map to the six swatch cards in
                    // order.
                    byte[] colorValue = pattern04Data.getColors().get(selectIndex);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern04Data.getColors().get(selectIndex)[0] = bytes[1];
                    pattern04Data.getColors().get(selectIndex)[1] = bytes[2];
                    pattern04Data.getColors().get(selectIndex)[2] = bytes[3];
                    if (selectIndex == 0) {
                        carColorValue0104.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 1) {
                        carColorValue0204.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 2) {
                        carColorValue0304.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 3) {
                        carColorValue0404.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 4) {
                        carColorValue0504.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 5) {
                        carColorValue0604.setCardBackgroundColor(Color.HSVToColor(floats));
                    }
                } else if (nowPattern == 5) {
                    //获取当前选中的位置
                    int selectIndex = pattern05Data.getSelectedIndex();
                    byte[] colorValue = pattern05Data.getColors().get(selectIndex);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern05Data.getColors().get(selectIndex)[0] = bytes[1];
                    pattern05Data.getColors().get(selectIndex)[1] = bytes[2];
                    pattern05Data.getColors().get(selectIndex)[2] = bytes[3];
                    if (selectIndex == 0) {
                        carColorValue0105.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 1) {
                        carColorValue0205.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 2) {
                        carColorValue0305.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 3) {
                        carColorValue0405.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 4) {
                        carColorValue0505.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 5) {
                        carColorValue0605.setCardBackgroundColor(Color.HSVToColor(floats));
                    }
                }
                // The preview card always shows the picked color, including in mode 6, where no
                // stored color changes.
                carLightColor.setCardBackgroundColor(Color.HSVToColor(floats));
            }

            // Runs once the finger leaves the picker. It sends the active mode's color for modes 1
            // to 5, then updates the stored color and swatches with the same steps as onChange.
            @Override
            public void onUp(float[] floats) {
                if (LightConnectState.CONNECT_STATE == 1) {
                    if (nowPattern == 1) {
                        if (sendTools != null) {
                            sendTools.pattern01SendColor(pattern01Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    } else if (nowPattern == 2) {
                        if (sendTools != null) {
                            sendTools.pattern02SendColor(pattern02Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    } else if (nowPattern == 3) {
                        if (sendTools != null) {
                            sendTools.pattern03SendColor(pattern03Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    } else if (nowPattern == 4) {
                        if (sendTools != null) {
                            sendTools.pattern04SendColor(pattern04Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    } else if (nowPattern == 5) {
                        if (sendTools != null) {
                            sendTools.pattern05SendColor(pattern05Data, nowPattern, LightConnectState.CONNECT_STATE);
                        }
                    }
                }
                if (nowPattern == 1) {
                    byte[] colorValue = pattern01Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern01Data.getColors().get(0)[0] = bytes[1];
                    pattern01Data.getColors().get(0)[1] = bytes[2];
                    pattern01Data.getColors().get(0)[2] = bytes[3];
                } else if (nowPattern == 2) {
                    byte[] colorValue = pattern02Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern02Data.getColors().get(0)[0] = bytes[1];
                    pattern02Data.getColors().get(0)[1] = bytes[2];
                    pattern02Data.getColors().get(0)[2] = bytes[3];
                } else if (nowPattern == 3) {
                    byte[] colorValue = pattern03Data.getColors().get(0);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern03Data.getColors().get(0)[0] = bytes[1];
                    pattern03Data.getColors().get(0)[1] = bytes[2];
                    pattern03Data.getColors().get(0)[2] = bytes[3];
                    Log.i("Color_Picker", Tools.byteToHex(bytes[0]) + "," + Tools.byteToHex(bytes[1]) + "," + Tools.byteToHex(bytes[2]) + "," + Tools.byteToHex(bytes[3]));
                } else if (nowPattern == 4) {
                    //获取当前选中的位置
                    int selectIndex = pattern04Data.getSelectedIndex();
                    byte[] colorValue = pattern04Data.getColors().get(selectIndex);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern04Data.getColors().get(selectIndex)[0] = bytes[1];
                    pattern04Data.getColors().get(selectIndex)[1] = bytes[2];
                    pattern04Data.getColors().get(selectIndex)[2] = bytes[3];
                    if (selectIndex == 0) {
                        carColorValue0104.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 1) {
                        carColorValue0204.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 2) {
                        carColorValue0304.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 3) {
                        carColorValue0404.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 4) {
                        carColorValue0504.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 5) {
                        carColorValue0604.setCardBackgroundColor(Color.HSVToColor(floats));
                    }
                } else if (nowPattern == 5) {
                    //获取当前选中的位置
                    int selectIndex = pattern05Data.getSelectedIndex();
                    byte[] colorValue = pattern05Data.getColors().get(selectIndex);
                    float[] colorFloats = new float[3];
                    int valueColor = Color.rgb(Tools.byte2Int(colorValue[0]), Tools.byte2Int(colorValue[1]), Tools.byte2Int(colorValue[2]));
                    Color.colorToHSV(valueColor, colorFloats);
                    floats[1] = colorFloats[1];
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(floats));
                    pattern05Data.getColors().get(selectIndex)[0] = bytes[1];
                    pattern05Data.getColors().get(selectIndex)[1] = bytes[2];
                    pattern05Data.getColors().get(selectIndex)[2] = bytes[3];
                    if (selectIndex == 0) {
                        carColorValue0105.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 1) {
                        carColorValue0205.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 2) {
                        carColorValue0305.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 3) {
                        carColorValue0405.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 4) {
                        carColorValue0505.setCardBackgroundColor(Color.HSVToColor(floats));
                    } else if (selectIndex == 5) {
                        carColorValue0605.setCardBackgroundColor(Color.HSVToColor(floats));
                    }
                }
                carLightColor.setCardBackgroundColor(Color.HSVToColor(floats));
            }
        });
    }

    /**
     * Handles the header and tab clicks routed to this activity. Both settings icons open the
     * settings page with tempId and request code 2000. The connection rows disconnect when FastBle
     * reports deviceMac as connected; otherwise they start the permission and connect flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_settings_skip) {
            ARouter.getInstance().build("/xin/device/settings").withString("tempId", tempId).navigation(this, 2000);
        }
        if (v.getId() == R.id.img_close_settings_skip) {
            ARouter.getInstance().build("/xin/device/settings").withString("tempId", tempId).navigation(this, 2000);
        } else if (v.getId() == R.id.line_on_off_line || v.getId() == R.id.line_close_on_off_line) {
            // The connection state is asked of FastBle directly rather than read from
            // isConnectState.
            if (BleManager.getInstance().isConnected(deviceMac)) {
                showDisConnectDialog();
            } else {
                initPermission();
            }
        } else if (v.getId() == R.id.txt_label01) {
            // Three tabs. The clicked label shows its marker image and its scroll panel, and the
            // other two tabs are hidden.
            imgLabel01.setVisibility(View.VISIBLE);
            imgLabel02.setVisibility(View.GONE);
            imgLabel03.setVisibility(View.GONE);
            scrLabel01.setVisibility(View.VISIBLE);
            scrLabel02.setVisibility(View.GONE);
            scrLabel03.setVisibility(View.GONE);
        } else if (v.getId() == R.id.txt_label02) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.VISIBLE);
            imgLabel03.setVisibility(View.GONE);
            scrLabel01.setVisibility(View.GONE);
            scrLabel02.setVisibility(View.VISIBLE);
            scrLabel03.setVisibility(View.GONE);
        } else if (v.getId() == R.id.txt_label03) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.GONE);
            imgLabel03.setVisibility(View.VISIBLE);
            scrLabel01.setVisibility(View.GONE);
            scrLabel02.setVisibility(View.GONE);
            scrLabel03.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.txt_settings_music) {
            // Opens the system Bluetooth settings screen.
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } else if (v.getId() == R.id.txt_settings_music) {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        }
    }

    /**
     * Resets all six mode buttons to their unselected images and hides every panel, then selects
     * one. Mode 6 also hides the color picker. A value outside 1 to 6 leaves every panel hidden
     * and the picker as it was.
     */
    private void setPatternShow(int pattern) {
        imgBtnPattern01.setImageResource(R.drawable.pattern01_light01_unselected);
        imgBtnPattern02.setImageResource(R.drawable.pattern02_light01_unselected);
        imgBtnPattern03.setImageResource(R.drawable.pattern03_light01_unselected);
        imgBtnPattern04.setImageResource(R.drawable.pattern04_light01_unselected);
        imgBtnPattern05.setImageResource(R.drawable.pattern05_light01_unselected);
        imgBtnPattern06.setImageResource(R.drawable.pattern06_light01_unselected);
        linePanelPattern01.setVisibility(View.GONE);
        linePanelPattern02.setVisibility(View.GONE);
        linePanelPattern03.setVisibility(View.GONE);
        linePanelPattern04.setVisibility(View.GONE);
        linePanelPattern05.setVisibility(View.GONE);
        linePanelPattern06.setVisibility(View.GONE);
        if (pattern == 1) {
            imgBtnPattern01.setImageResource(R.drawable.pattern01_light01_selected);
            linePanelPattern01.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (pattern == 2) {
            imgBtnPattern02.setImageResource(R.drawable.pattern02_light01_selected);
            linePanelPattern02.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (pattern == 3) {
            imgBtnPattern03.setImageResource(R.drawable.pattern03_light01_selected);
            linePanelPattern03.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (pattern == 4) {
            imgBtnPattern04.setImageResource(R.drawable.pattern04_light01_selected);
            linePanelPattern04.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (pattern == 5) {
            imgBtnPattern05.setImageResource(R.drawable.pattern05_light01_selected);
            linePanelPattern05.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (pattern == 6) {
            imgBtnPattern06.setImageResource(R.drawable.pattern06_light01_selected);
            linePanelPattern06.setVisibility(View.VISIBLE);
            ccpTakeColor.setVisibility(View.GONE);
        }
    }

    /**
     * Each patternNNClickDispose first refreshes the views through patternNNDispose, which sets
     * nowPattern, and only then sends the whole mode. Because of this order, the send carries the
     * new mode number.
     */
    private void pattern01ClickDispose() {
        pattern01Dispose();
        if (sendTools != null) {
            sendTools.pattern01SendTotal(pattern01Data, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * Restores mode 1's panel from pattern01Data: the luminance bar, the preview color, the picker
     * angle from the hue, and the sunbeam bar from the saturation.
     */
    private void pattern01Dispose() {
        seekLuminance01.setProgress(pattern01Data.getLuminance() - 10);
        int r01 = Tools.byte2Int(pattern01Data.getColors().get(0)[0]);
        int g01 = Tools.byte2Int(pattern01Data.getColors().get(0)[1]);
        int b01 = Tools.byte2Int(pattern01Data.getColors().get(0)[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(r01, g01, b01));
        float[] floats01 = new float[3];
        Color.colorToHSV(Color.rgb(r01, g01, b01), floats01);
        // The hue is truncated to a whole angle, so a hue of 359.7 becomes 359.
        ccpTakeColor.setAngleValue((int) floats01[0]);
        seekSunbeam01.setProgress((int) (floats01[1] * 100) - 50);
        setPatternShow(1);
        nowPattern = 1;
    }

    /**
     * Same order as pattern01ClickDispose: refresh the views and set nowPattern first, then send
     * mode 2.
     */
    private void pattern02ClickDispose() {
        pattern02Dispose();
        if (sendTools != null) {
            sendTools.pattern02SendTotal(pattern02Data, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * Works like pattern01Dispose and also sets the frequency bar to 3000 - frequency.
     */
    private void pattern02Dispose() {
        seekLuminance02.setProgress(pattern02Data.getLuminance() - 10);
        int r02 = Tools.byte2Int(pattern02Data.getColors().get(0)[0]);
        int g02 = Tools.byte2Int(pattern02Data.getColors().get(0)[1]);
        int b02 = Tools.byte2Int(pattern02Data.getColors().get(0)[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(r02, g02, b02));
        float[] floats02 = new float[3];
        Color.colorToHSV(Color.rgb(r02, g02, b02), floats02);
        ccpTakeColor.setAngleValue((int) floats02[0]);
        seekSunbeam02.setProgress((int) (floats02[1] * 100) - 50);
        seekFrequency02.setProgress(3000 - pattern02Data.getFrequency());
        setPatternShow(2);
        nowPattern = 2;
    }

    /**
     * Same order for mode 3: refresh the views first, then send.
     */
    private void pattern03ClickDispose() {
        pattern03Dispose();
        if (sendTools != null) {
            sendTools.pattern03SendTotal(pattern03Data, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * The mode 3 counterpart of pattern02Dispose, with its own luminance, sunbeam and frequency
     * bars.
     */
    private void pattern03Dispose() {
        seekLuminance03.setProgress(pattern03Data.getLuminance() - 10);
        int r03 = Tools.byte2Int(pattern03Data.getColors().get(0)[0]);
        int g03 = Tools.byte2Int(pattern03Data.getColors().get(0)[1]);
        int b03 = Tools.byte2Int(pattern03Data.getColors().get(0)[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(r03, g03, b03));
        float[] floats03 = new float[3];
        Color.colorToHSV(Color.rgb(r03, g03, b03), floats03);
        ccpTakeColor.setAngleValue((int) floats03[0]);
        seekSunbeam03.setProgress((int) (floats03[1] * 100) - 50);
        seekFrequency03.setProgress(3000 - pattern03Data.getFrequency());
        setPatternShow(3);
        nowPattern = 3;
    }

    /**
     * Opening mode 4 resets its selection to slot 0 and shows slot 0's color in the preview and
     * the picker. It then repaints all six swatches before sending. The send comes after them
     * because pattern04Dispose is what sets nowPattern to 4.
     */
    private void pattern04ClickDispose() {
        pattern04Data.setSelectedIndex(0);
        int r04 = Tools.byte2Int(pattern04Data.getColors().get(0)[0]);
        int g04 = Tools.byte2Int(pattern04Data.getColors().get(0)[1]);
        int b04 = Tools.byte2Int(pattern04Data.getColors().get(0)[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        float[] floats04 = new float[3];
        Color.colorToHSV(Color.rgb(r04, g04, b04), floats04);
        ccpTakeColor.setAngleValue((int) floats04[0]);
        // Slot numbers here are 1-based; pattern04Dispose subtracts 1 to index the color list.
        pattern04Dispose(1);
        pattern04Dispose(2);
        pattern04Dispose(3);
        pattern04Dispose(4);
        pattern04Dispose(5);
        pattern04Dispose(6);
        if (sendTools != null) {
            sendTools.pattern04SendTotal(pattern04Data, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * Repaints one mode 4 swatch: selectedIndex 1 to 6 maps to color slot selectedIndex - 1. It
     * sets the sunbeam bar from that slot's saturation, while luminance and frequency are shared
     * by all slots. It also shows the mode 4 panel and sets nowPattern. After six calls in a row
     * the sunbeam bar reflects slot 6. A selectedIndex of 0 would read slot -1 and throw.
     */
    private void pattern04Dispose(int selectedIndex) {
        seekLuminance04.setProgress(pattern04Data.getLuminance() - 10);
        int r04 = Tools.byte2Int(pattern04Data.getColors().get(selectedIndex - 1)[0]);
        int g04 = Tools.byte2Int(pattern04Data.getColors().get(selectedIndex - 1)[1]);
        int b04 = Tools.byte2Int(pattern04Data.getColors().get(selectedIndex - 1)[2]);

        if (selectedIndex == 1) {
            carColorValue0104.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        } else if (selectedIndex == 2) {
            carColorValue0204.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        } else if (selectedIndex == 3) {
            carColorValue0304.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        } else if (selectedIndex == 4) {
            carColorValue0404.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        } else if (selectedIndex == 5) {
            carColorValue0504.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        } else if (selectedIndex == 6) {
            carColorValue0604.setCardBackgroundColor(Color.rgb(r04, g04, b04));
        }

        float[] floats04 = new float[3];
        Color.colorToHSV(Color.rgb(r04, g04, b04), floats04);
        seekSunbeam04.setProgress((int) (floats04[1] * 100) - 50);
        seekFrequency04.setProgress(3000 - pattern04Data.getFrequency());
        setPatternShow(4);
        nowPattern = 4;
    }

    /**
     * The same sequence as pattern04ClickDispose, for mode 5 and its six swatches.
     */
    private void pattern05ClickDispose() {
        pattern05Data.setSelectedIndex(0);
        int r05 = Tools.byte2Int(pattern05Data.getColors().get(0)[0]);
        int g05 = Tools.byte2Int(pattern05Data.getColors().get(0)[1]);
        int b05 = Tools.byte2Int(pattern05Data.getColors().get(0)[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        float[] floats05 = new float[3];
        Color.colorToHSV(Color.rgb(r05, g05, b05), floats05);
        ccpTakeColor.setAngleValue((int) floats05[0]);
        pattern05Dispose(1);
        pattern05Dispose(2);
        pattern05Dispose(3);
        pattern05Dispose(4);
        pattern05Dispose(5);
        pattern05Dispose(6);
        if (sendTools != null) {
            sendTools.pattern05SendTotal(pattern05Data, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * The mode 5 counterpart of pattern04Dispose, with the same 1-based slot numbering.
     */
    private void pattern05Dispose(int selectedIndex) {
        seekLuminance05.setProgress(pattern05Data.getLuminance() - 10);
        int r05 = Tools.byte2Int(pattern05Data.getColors().get(selectedIndex - 1)[0]);
        int g05 = Tools.byte2Int(pattern05Data.getColors().get(selectedIndex - 1)[1]);
        int b05 = Tools.byte2Int(pattern05Data.getColors().get(selectedIndex - 1)[2]);
        if (selectedIndex == 1) {
            carColorValue0105.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        } else if (selectedIndex == 2) {
            carColorValue0205.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        } else if (selectedIndex == 3) {
            carColorValue0305.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        } else if (selectedIndex == 4) {
            carColorValue0405.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        } else if (selectedIndex == 5) {
            carColorValue0505.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        } else if (selectedIndex == 6) {
            carColorValue0605.setCardBackgroundColor(Color.rgb(r05, g05, b05));
        }
        float[] floats05 = new float[3];
        Color.colorToHSV(Color.rgb(r05, g05, b05), floats05);
        seekSunbeam05.setProgress((int) (floats05[1] * 100) - 50);
        seekFrequency05.setProgress(3000 - pattern05Data.getFrequency());
        setPatternShow(5);
        nowPattern = 5;
    }

    /**
     * Mode 6 sends sunbeamValue along, so the device gets the same full scale the preview uses.
     */
    private void pattern06ClickDispose() {
        pattern06Dispose();
        if (sendTools != null) {
            sendTools.pattern06SendTotal(pattern06Data, sunbeamValue, nowPattern, LightConnectState.CONNECT_STATE);
        }
    }

    /**
     * Mode 6 has no stored color. Its preview uses hue 40, value 1, and a saturation derived from
     * the sunbeam reading. Example: sunbeam 255 gives saturation 0 (white), 0 gives saturation 1,
     * and 128 gives about 0.5.
     */
    private void pattern06Dispose() {
        seekLuminance06.setProgress(pattern06Data.getLuminance() - 10);
        float sunbeamFloat = (sunbeamValue - pattern06Data.getSunbeam()) / sunbeamValue;
        float[] floats06 = new float[]{40, sunbeamFloat, 1};
        int color06 = Color.HSVToColor(floats06);
        carLightColor.setCardBackgroundColor(color06);
        // Unlike the other modes, this bar shows the raw sunbeam value with no offset.
        seekSunbeam06.setProgress(pattern06Data.getSunbeam());
        setPatternShow(6);
        nowPattern = 6;
    }

    /**
     * Clears the six highlight cards of the active mode to fully transparent, then marks the
     * selected slot with half-transparent white (#80FFFFFF). It does nothing unless mode 4 or 5 is
     * active.
     */
    private void setPatternSelectedView() {
        if (nowPattern == 4) {
            carColorSelected0104.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0204.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0304.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0404.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0504.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0604.setCardBackgroundColor(Color.parseColor("#00000000"));
            if (pattern04Data.getSelectedIndex() == 0) {
                carColorSelected0104.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern04Data.getSelectedIndex() == 1) {
                carColorSelected0204.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern04Data.getSelectedIndex() == 2) {
                carColorSelected0304.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern04Data.getSelectedIndex() == 3) {
                carColorSelected0404.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern04Data.getSelectedIndex() == 4) {
                carColorSelected0504.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern04Data.getSelectedIndex() == 5) {
                carColorSelected0604.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            }
        } else if (nowPattern == 5) {
            carColorSelected0105.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0205.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0305.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0405.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0505.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0605.setCardBackgroundColor(Color.parseColor("#00000000"));
            if (pattern05Data.getSelectedIndex() == 0) {
                carColorSelected0105.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern05Data.getSelectedIndex() == 1) {
                carColorSelected0205.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern05Data.getSelectedIndex() == 2) {
                carColorSelected0305.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern05Data.getSelectedIndex() == 3) {
                carColorSelected0405.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern05Data.getSelectedIndex() == 4) {
                carColorSelected0505.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            } else if (pattern05Data.getSelectedIndex() == 5) {
                carColorSelected0605.setCardBackgroundColor(Color.parseColor("#80FFFFFF"));
            }
        }
    }

    /**
     * 设备信息置换函数
     */
    private void disposeDeviceData() {
        // Decodes the buffered report. Each record is 14 bytes at offset i * 14. Within a record,
        // byte 3 is on/off, 4 the mode, 6 the 1-based slot, 7 to 9 red, green and blue, 10
        // luminance, and 11 to 12 frequency. The record count is re-read from notifyData[5], the
        // count byte of the header. Each record updates its mode's PatternData and views, and the
        // last record decides the final mode and on/off state.
        for (int i = 0; i < Tools.byte2Int(notifyData[5]); i++) {
            int patternType = Tools.byte2Int(notifyData[i * 14 + 4]);
            int deviceIsOpenInt = Tools.byte2Int(notifyData[i * 14 + 3]);
            int pageNo = Tools.byte2Int(notifyData[i * 14 + 5]);
            int patternNo = Tools.byte2Int(notifyData[i * 14 + 6]);
            byte r = notifyData[i * 14 + 7];
            byte g = notifyData[i * 14 + 8];
            byte b = notifyData[i * 14 + 9];
            int luminance = Tools.byte2Int(notifyData[i * 14 + 10]);
            // Frequency is little endian: the low byte is at 11 and the high byte at 12. Bytes
            // 0xB8 and 0x0B give 184 + 11 * 256 = 3000.
            int frequency = Tools.byte2Int(notifyData[i * 14 + 11]) + Tools.byte2Int(notifyData[i * 14 + 12]) * 256;
            deviceIsOpen = deviceIsOpenInt != 0;
            // Set for every record, so after the loop nowPattern is the mode of the last record.
            nowPattern = patternType;
            if (patternType == 1) {
                pattern01Data.getColors().get(0)[0] = r;
                pattern01Data.getColors().get(0)[1] = g;
                pattern01Data.getColors().get(0)[2] = b;
                pattern01Data.setLuminance(luminance);
                pattern01Dispose();
            } else if (patternType == 2) {
                pattern02Data.getColors().get(0)[0] = r;
                pattern02Data.getColors().get(0)[1] = g;
                pattern02Data.getColors().get(0)[2] = b;
                pattern02Data.setLuminance(luminance);
                pattern02Data.setFrequency(frequency);
                pattern02Dispose();
            } else if (patternType == 3) {
                pattern03Data.getColors().get(0)[0] = r;
                pattern03Data.getColors().get(0)[1] = g;
                pattern03Data.getColors().get(0)[2] = b;
                pattern03Data.setLuminance(luminance);
                pattern03Data.setFrequency(frequency);
                pattern03Dispose();
            } else if (patternType == 4) {
                // patternNo is 1-based. A value of 0 would read color slot -1 and throw, and
                // onCharacteristicChanged catches that exception and resets its assembly state.
                pattern04Data.getColors().get(patternNo - 1)[0] = r;
                pattern04Data.getColors().get(patternNo - 1)[1] = g;
                pattern04Data.getColors().get(patternNo - 1)[2] = b;
                pattern04Data.setLuminance(luminance);
                pattern04Data.setFrequency(frequency);
                pattern04Dispose(patternNo);
            } else if (patternType == 5) {
                pattern05Data.getColors().get(patternNo - 1)[0] = r;
                pattern05Data.getColors().get(patternNo - 1)[1] = g;
                pattern05Data.getColors().get(patternNo - 1)[2] = b;
                pattern05Data.setLuminance(luminance);
                pattern05Data.setFrequency(frequency);
                pattern05Dispose(patternNo);
            } else if (patternType == 6) {
                // Mode 6 carries its sunbeam reading in the green byte.
                int sunbeam = Tools.byte2Int(g);
                pattern06Data.setLuminance(luminance);
                pattern06Data.setSunbeam(sunbeam);
                pattern06Dispose();
            }
        }
        // The open or closed layout is chosen once, from the on/off flag of the last record.
        if (deviceIsOpen) {
            cntLight01Open.setVisibility(View.VISIBLE);
            cntLight01Close.setVisibility(View.GONE);
        } else {
            cntLight01Open.setVisibility(View.GONE);
            cntLight01Close.setVisibility(View.VISIBLE);
        }
        // Modes 4 and 5 are reopened through their click handlers. These reset the selection to
        // slot 0 and send the whole mode back to the light.
        if (nowPattern == 4) {
            pattern04ClickDispose();
        } else if (nowPattern == 5) {
            pattern05ClickDispose();
        }
        // Released so the next header packet allocates a fresh buffer.
        notifyData = null;
    }


    /**
     * Asks for the Bluetooth and location permissions. When they are granted and deviceMac is
     * null, it opens the search page with tempId; otherwise it shows the connect dialog. When they
     * are refused, it shows a hint toast.
     */
    private void initPermission() {
        String[] permissions = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                if (deviceMac == null) {
                    ARouter.getInstance().build("/home/ble/search/activity").withString("tempId", tempId).navigation();
                } else {
                    showConnectDialog();
                }
            }

            @Override
            public void error(List<String> list) {
                Toast.makeText(ColorLight01Activity.this, getString(R.string.check_permission_hint), Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(permissions);
    }

    /**
     * 申请权限返回值
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results so the callback set in initPermission fires.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Pads both title bars, for the open and the closed layout, by the status bar height, and
     * makes both back icons close the page.
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ConstraintLayout cntCloseTitle = findViewById(R.id.cnt_close_title);
        ImageView imgCloseBack = findViewById(R.id.img_close_back);
        cntCloseTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        imgCloseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checks that the phone has a Bluetooth adapter and that Bluetooth and location are both on.
     * The combined case is checked before the single ones, so it gets its own message. It then
     * shows a dialog in the searching state and starts a scan for deviceMac. The dialog views are
     * kept in fields because the scan callback and connectStateListener update them later.
     */
    private void showConnectDialog() {
        //获取手机蓝牙适配器
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        //手机不支持蓝牙
        if (adapter == null) {
            Toast.makeText(this, "您当前设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
            return;
        }
        //蓝牙和GPS都没有打开
        if (!Tools.isLocationEnable(this) && !adapter.isEnabled()) {
            Toast.makeText(this, "请开启您的蓝牙与位置服务功能", Toast.LENGTH_SHORT).show();
            return;
        }
        //蓝牙没打开
        if (!adapter.isEnabled()) {
            Toast.makeText(this, "请打开您的蓝牙功能", Toast.LENGTH_SHORT).show();
            return;
        }
        //GPS没有打开
        if (!Tools.isLocationEnable(this)) {
            Toast.makeText(this, "请打开您的位置服务功能", Toast.LENGTH_SHORT).show();
            return;
        }
        //获取连接弹窗布局
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_light01_online, null);
        //弹窗提示文本
        txtLight01FindDevice = view.findViewById(R.id.txt_light01_find_device);
        cntLight01Commit = view.findViewById(R.id.cnt_light01_commit);
        txtDeviceConnectHint = view.findViewById(R.id.txt_device_connect_hint);
        //连接过程载入条
        lineLight01Find = view.findViewById(R.id.line_light01_find);
        //弹窗确认按钮
        TextView txtDeviceConfirm = view.findViewById(R.id.txt_device_confirm);
        //弹窗关闭按钮
        ImageView imgDialogClose = view.findViewById(R.id.img_dialog_close);
        //设备动画参数设置
        txtLight01FindDevice.setVisibility(View.GONE);
        cntLight01Commit.setVisibility(View.GONE);
        lineLight01Find.setVisibility(View.VISIBLE);
        //设置提示文字
        txtDeviceConnectHint.setText("   正在寻找设备...");
        //弹窗创建
        showDialog.createDialog(this, view, DialogStyle.CENTER_00);
        showDialog.build().show();
        //关闭按钮事件
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing during the search stops the scan before the dialog goes.
                BleManager.getInstance().cancelScan();
                dismissDialog();
            }
        });
        //确定按钮事件
        txtDeviceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFindDevice holds the result of the latest scan.
                if (isFindDevice) {
                    connectDevice();
                } else {
                    // When nothing was found, the confirm button only closes the dialog.
                    dismissDialog();
                }
            }
        });
        //开始搜索设备
        scanDevice();
    }

    /**
     * 关闭弹窗的方法
     */
    private void dismissDialog() {
        // Does nothing if no dialog has been built.
        if (showDialog.build() != null) {
            showDialog.build().dismiss();
        }
    }

    /**
     * 搜索并找到设备
     */
    private void scanDevice() {
        //设置扫描规则
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(deviceMac)//扫描指定设备
                .build();
        // The scan rule limits scanning to deviceMac. The first match is stored and the scan
        // cancelled. onScanFinished swaps the dialog's loader for a found or not-found message
        // with the confirm button.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        //开始扫描
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // The first match is kept in scanBleDevice and scanning stops. Connecting later
                // goes by deviceMac.
                scanBleDevice = bleDevice;
                BleManager.getInstance().cancelScan();
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                //扫描结束后根据结果更新弹窗
                if (scanResultList.size() > 0) {
                    // Both outcomes show the confirm button, and isFindDevice decides what it
                    // does.
                    txtLight01FindDevice.setText("发现设备，确定连接吗？");
                    txtLight01FindDevice.setVisibility(View.VISIBLE);
                    cntLight01Commit.setVisibility(View.VISIBLE);
                    lineLight01Find.setVisibility(View.GONE);
                    isFindDevice = true;
                } else {
                    txtLight01FindDevice.setText("没找到设备，请确定设备状态。");
                    txtLight01FindDevice.setVisibility(View.VISIBLE);
                    cntLight01Commit.setVisibility(View.VISIBLE);
                    lineLight01Find.setVisibility(View.GONE);
                    isFindDevice = false;
                }
            }
        });

    }

    /**
     * 设置链接状态监听
     */
    private void setConnectStateListener() {
        // The listener is kept in BleConnectManager's list and removed in onDestroy. It writes
        // into the dialog views held in fields, so its messages appear in whichever dialog was
        // inflated last.
        connectStateListener = new BleConnectManager.ConnectStateListener() {
            @Override
            public void onStartConnect() {
                txtLight01FindDevice.setVisibility(View.GONE);
                cntLight01Commit.setVisibility(View.GONE);
                lineLight01Find.setVisibility(View.VISIBLE);
                txtDeviceConnectHint.setText("   正在连接设备...");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Toast.makeText(ColorLight01Activity.this, "连接失败", Toast.LENGTH_SHORT).show();
                dismissDialog();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Marks both headers online, records the connected MAC, closes the dialog and
                // calls initData.
                Toast.makeText(ColorLight01Activity.this, "连接成功", Toast.LENGTH_SHORT).show();
                //布局变化
                imgLineIcon.setImageResource(R.drawable.light01_online_state);
                txtLineState.setText("已连接");
                imgCloseLineIcon.setImageResource(R.drawable.light01_online_state);
                txtCloseLineState.setText("已连接");
                //记录已连接设备的mac
                deviceMac = bleDevice.getMac();
                isConnectState = true;
                DeviceManager.upd();
                dismissDialog();
                initData();
            }


            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Resets both headers to offline and clears isConnectState, which lets any running
                // disconnect loop end.
                Toast.makeText(ColorLight01Activity.this, "断开连接", Toast.LENGTH_SHORT).show();
                imgLineIcon.setImageResource(R.drawable.light01_offline_state);
                txtLineState.setText("未连接");
                imgCloseLineIcon.setImageResource(R.drawable.light01_offline_state);
                txtCloseLineState.setText("未连接");
                isConnectState = false;
                DeviceManager.upd();
                dismissDialog();
            }
        };
        BleConnectManager.addConnectListener(connectStateListener);
    }

    /**
     * 启动设备连接方法
     */
    private void connectDevice() {
        // The connection goes through BleConnectManager, and its outcome arrives in
        // connectStateListener.
        BleConnectManager.connectDeviceMac(deviceMac);
    }

    /**
     * 显示蓝牙断开弹窗
     */
    private void showDisConnectDialog() {
        // Shows the disconnect confirmation dialog and stores its views in the same fields the
        // connect dialog uses. Confirming switches it to a loader and hides the close area, then
        // starts the disconnect thread.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_light01_offline, null);

        //弹窗提示文本
        txtLight01FindDevice = view.findViewById(R.id.txt_light01_find_device);
        cntLight01Commit = view.findViewById(R.id.cnt_light01_commit);
        txtDeviceConnectHint = view.findViewById(R.id.txt_device_connect_hint);
        //连接过程中加载提示
        lineLight01Find = view.findViewById(R.id.line_light01_find);
        //弹窗确定按钮
        TextView txtDeviceConfirm = view.findViewById(R.id.txt_device_confirm);
        //弹窗关闭区域
        CardView carDisDeviceClose = view.findViewById(R.id.car_dis_device_close);
        //弹窗关闭按钮
        ImageView imgDialogClose = view.findViewById(R.id.img_dialog_close);
        //设备动画参数设置
        txtLight01FindDevice.setVisibility(View.VISIBLE);
        cntLight01Commit.setVisibility(View.VISIBLE);
        lineLight01Find.setVisibility(View.GONE);
        //设置提示文字
        txtDeviceConnectHint.setText("   正在断开连接...");
        //弹窗创建
        showDialog.createDialog(this, view, DialogStyle.CENTER_00);
        showDialog.build().show();
        //关闭按钮事件
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        //确定按钮事件
        txtDeviceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtLight01FindDevice.setVisibility(View.GONE);
                cntLight01Commit.setVisibility(View.GONE);
                lineLight01Find.setVisibility(View.VISIBLE);
                // The close area is hidden before the thread starts.
                carDisDeviceClose.setVisibility(View.GONE);
                disConnectThread();
            }
        });
    }

    /**
     * 断开连接并等待断开完成的线程
     */
    private void disConnectThread() {
        // Background loop that calls disconnect on bleDevice every 3000 ms while FastBle still
        // reports deviceMac as connected. Once it no longer does, the loop posts a message to
        // handler. The handler clears isConnectState on the main thread, and that ends the loop.
        disConnectThread = new Thread() {
            @Override
            public void run() {
                while (isConnectState) {
                    try {
                        if (!BleManager.getInstance().isConnected(deviceMac)) {
                            Message nMessage = new Message();
                            handler.sendMessage(nMessage);
                        } else {
                            // The disconnect goes to bleDevice, the instance found in initData.
                            BleManager.getInstance().disconnect(bleDevice);
                            sleep(3000);
                        }

                    } catch (InterruptedException e) {
                        // An interrupt only cuts one wait short; the loop keeps running until
                        // isConnectState is false.
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        };
        disConnectThread.start();
    }

    /**
     * 断开连接后更新界面的handler
     */
    Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created along with the activity on the main thread, so its callback runs
        // there and may touch views. The callback marks the page offline, clears isConnectState
        // and closes the dialog. Returning false lets the Handler go on to its own handleMessage.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            imgLineIcon.setImageResource(R.drawable.light01_offline_state);
            txtLineState.setText("未连接");
            imgCloseLineIcon.setImageResource(R.drawable.light01_offline_state);
            txtCloseLineState.setText("未连接");
            isConnectState = false;
            DeviceManager.upd();
            dismissDialog();
            return false;
        }
    });

    /**
     * Undoes the earlier registrations: the state listener, the broadcast receiver, the connect
     * listener and the notify listener. It then removes the page from ActivityManager before
     * calling super.
     */
    @Override
    protected void onDestroy() {
        removeBluetoothStateListener();
        unregisterBluetoothReceiver();
        if (connectStateListener != null) {
            BleConnectManager.removeConnectListener(connectStateListener);
        }
        if (sendTools != null) {
            // Stops the notify listener installed in setNotifyListener; skipped when no device was
            // connected.
            sendTools.getManager().cancelNotifyListener();
        }
        ActivityManager.removeOldDevicePage(this);
        super.onDestroy();
    }

    /**
     * Adds a listener to the broadcast receiver's shared list. When the adapter turns off, it
     * marks both headers offline and asks the user to turn Bluetooth on. It leaves isConnectState
     * unchanged.
     */
    private void setBluetoothStateListener() {
        stateListener = new BluetoothStateBroadcastReceive.BluetoothStateListener() {
            @Override
            public void bluetoothState(int state) {
                if (state == BluetoothAdapter.STATE_OFF) {
                    imgLineIcon.setImageResource(R.drawable.light01_offline_state);
                    txtLineState.setText("未连接");
                    imgCloseLineIcon.setImageResource(R.drawable.light01_offline_state);
                    txtCloseLineState.setText("未连接");
                    Toast.makeText(ColorLight01Activity.this, "请打开您的蓝牙功能", Toast.LENGTH_SHORT).show();
                }
            }
        };
        BluetoothStateBroadcastReceive.addStateListener(stateListener);
    }

    private void removeBluetoothStateListener() {
        if (stateListener != null) {
            BluetoothStateBroadcastReceive.removeStateListener(stateListener);
        }
    }

    /**
     * The receiver is created once and kept in mReceive. Besides the adapter-state and ACL
     * actions, the filter also lists two plain action strings.
     */
    private void registerBluetoothReceiver() {
        if (mReceive == null) {
            mReceive = new BluetoothStateBroadcastReceive();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mReceive, filter);
    }

    private void unregisterBluetoothReceiver() {
        if (mReceive != null) {
            // Nulling it skips a second unregister and lets registerBluetoothReceiver create a new
            // receiver if it runs again.
            unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the device info every time the page comes to the front, including on return
        // from the settings page.
        dispose.readDeviceInfo();
    }

    private void readDevice() {
        // The routed tempId is used directly as the MAC. It may be null, in which case the
        // connection rows lead to the search page.
        deviceMac = tempId;
    }

    /**
     * Click listener shared by the six mode buttons. Each button runs its mode's click handling
     * (refresh the views, set nowPattern, send) and then shows that mode's panel.
     */
    class BtnPatternClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_btn_pattern01) {
                pattern01ClickDispose();
                setPatternShow(1);
            } else if (v.getId() == R.id.img_btn_pattern02) {
                pattern02ClickDispose();
                setPatternShow(2);
            } else if (v.getId() == R.id.img_btn_pattern03) {
                pattern03ClickDispose();
                setPatternShow(3);
            } else if (v.getId() == R.id.img_btn_pattern04) {
                pattern04ClickDispose();
                setPatternShow(4);
            } else if (v.getId() == R.id.img_btn_pattern05) {
                pattern05ClickDispose();
                setPatternShow(5);
            } else if (v.getId() == R.id.img_btn_pattern06) {
                pattern06ClickDispose();
                setPatternShow(6);
            }
        }
    }

}
