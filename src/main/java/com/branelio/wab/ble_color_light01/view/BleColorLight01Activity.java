/*
 * Controls a Bluetooth LE colour light through six patterns, each held as a PatternData whose
 * colors, luminance, frequency, sunbeam and selected index are edited by the colour wheel, seek
 * bars and swatches for the pattern named by nowPattern. Most edits are encoded by LightSendTools
 * and written as a callback chain: a start frame, one frame per item, then an end frame, while
 * isDataSending makes input handlers ignore new events. Connect events trigger GATT lookup, notify
 * registration and a state request whose multi-packet reply is parsed back into the pattern data.
 * Pattern data persists as JSON in SharedPreferences and travels in Intent extras across a
 * language restart.
 */
package com.branelio.wab.ble_color_light01.view;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.Gson;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.wab.ble_color_light01.R;
import com.branelio.wab.ble_color_light01.bean.PatternData;
import com.branelio.wab.ble_color_light01.widget.BleGpsEnableManager;
import com.branelio.wab.ble_color_light01.widget.CircleColorPicker;
import com.branelio.wab.ble_color_light01.widget.ColorPickerListener;
import com.branelio.wab.ble_color_light01.widget.DeviceConnectListener;
import com.branelio.wab.ble_color_light01.widget.DeviceConnectManager;
import com.branelio.wab.ble_color_light01.widget.DeviceNotifyListener;
import com.branelio.wab.ble_color_light01.widget.light.LightSendTools;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One screen owns the whole control flow: view binding in initView, connection and notify
 * listeners, the write chain, the reply parser and persistence all live here and share the fields
 * below.
 */
public class BleColorLight01Activity extends AppCompatActivity {
    /**
     * Static, so the chosen device outlives this instance and is seen by the restarted instance
     * after a language switch; the scan callback assigns it and every entry point that starts a
     * write checks it for null first.
     */
    public static BleDevice BLE_DEVICE;

    /**
     * Filled by getGatt from the connected device's services by UUID substring; a null uuidService
     * means the lookup has not run yet, and sendPatternStart then rescans instead of writing.
     */
    public static UUID uuidService;
    public static UUID readUuidChara;
    public static UUID notifyUuidChara;
    public static UUID writeUuidChara;
    public static UUID indicateUuidChara;

    // 是否自动读取BLE数据
    private boolean isNotifyReadData = true;

    /**
     * View references are bound once in initView; nothing else assigns them, so every helper
     * assumes initView has already run.
     */
    private ConstraintLayout cntDeviceOnOff;
    private CircleColorPicker ccpTakeColor;
    /**
     * Preview card that mirrors the colour currently being edited; pattern 6 paints it from the
     * sunbeam value instead of an RGB triple.
     */
    private CardView carLightColor;
    private ImageView imgLanguageSwitch;
    /**
     * Six control panels, one per pattern; setPatternBtn hides all of them and then shows only the
     * panel for nowPattern.
     */
    private LinearLayout linePanelPattern01;
    private LinearLayout linePanelPattern02;
    private LinearLayout linePanelPattern03;
    private LinearLayout linePanelPattern04;
    private LinearLayout linePanelPattern05;
    private LinearLayout linePanelPattern06;

    /**
     * Brightness bars store luminance minus 10, so progress 0 means luminance 10 and progress 100
     * means luminance 110.
     */
    private SeekBar seekLuminance01;
    private SeekBar seekLuminance02;
    private SeekBar seekLuminance03;
    private SeekBar seekLuminance04;
    private SeekBar seekLuminance05;
    private SeekBar seekLuminance06;

    /**
     * Saturation bars for patterns 1 to 5 hold saturation times 100 minus 50, so progress 0 is
     * saturation 0.5 and progress 50 is saturation 1.0.
     */
    private SeekBar seekSunbeam01;
    private SeekBar seekSunbeam02;
    private SeekBar seekSunbeam03;
    private SeekBar seekSunbeam04;
    private SeekBar seekSunbeam05;

    /**
     * Frequency bars are inverted: progress equals 3000 minus the stored frequency, so a frequency
     * of 500 shows as progress 2500 and a higher frequency moves the thumb left.
     */
    private SeekBar seekFrequency02;
    private SeekBar seekFrequency03;
    private SeekBar seekFrequency04;
    private SeekBar seekFrequency05;

    /**
     * Pattern selector icons; they swap between selected and unselected drawables in setPatternBtn
     * and all share BtnPatternClickListener, which tells them apart by view id.
     */
    private ImageView imgBtnPattern01;
    private ImageView imgBtnPattern02;
    private ImageView imgBtnPattern03;
    private ImageView imgBtnPattern04;
    private ImageView imgBtnPattern05;
    private ImageView imgBtnPattern06;

    /**
     * Six colour swatches of pattern 4; the first two digits of each name give the slot, so 0104
     * is colour index 0 and 0604 is index 5.
     */
    private CardView carColorValue0104;
    private CardView carColorValue0204;
    private CardView carColorValue0304;
    private CardView carColorValue0404;
    private CardView carColorValue0504;
    private CardView carColorValue0604;

    /**
     * Overlay cards drawn over the pattern 4 swatches; setPatternSelectedView makes them
     * transparent and then gives only the selected slot a half-transparent white tint.
     */
    private CardView carColorSelected0104;
    private CardView carColorSelected0204;
    private CardView carColorSelected0304;
    private CardView carColorSelected0404;
    private CardView carColorSelected0504;
    private CardView carColorSelected0604;

    /**
     * Same six swatches for pattern 5, with the same slot numbering as the pattern 4 set.
     */
    private CardView carColorValue0105;
    private CardView carColorValue0205;
    private CardView carColorValue0305;
    private CardView carColorValue0405;
    private CardView carColorValue0505;
    private CardView carColorValue0605;

    /**
     * Selection overlays for the pattern 5 swatches, handled the same way as the pattern 4
     * overlays.
     */
    private CardView carColorSelected0105;
    private CardView carColorSelected0205;
    private CardView carColorSelected0305;
    private CardView carColorSelected0405;
    private CardView carColorSelected0505;
    private CardView carColorSelected0605;

    /**
     * Pattern 6 bar; unlike the other saturation bars its progress is stored unchanged as the
     * sunbeam value.
     */
    private SeekBar seekSunbeam06;

    /**
     * Text link that opens ScanBLEActivity so another device can be chosen.
     */
    private TextView txtDeviceSkip;
    private BleGpsEnableManager.StatusEnableListener statusEnableListener;
    /**
     * Reassembly buffer for one multi-packet notification reply; sized from the header packet,
     * filled in order, parsed by disposeDeviceData and then set to null.
     */
    private byte[] notifyData;
    /**
     * Kept so the same instance can be removed from DeviceConnectManager on re-registration,
     * language switch and destroy.
     */
    private DeviceNotifyListener notifyListener;
    private DeviceConnectListener connectListener;
    /**
     * Written only by deviceStatusDispose from the saved MAC and BleManager's connection state.
     */
    private boolean isConnected;
    /**
     * Built with request code 1000 against this activity; onRequestPermissionsResult forwards
     * every result to this same object.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 1000);
    /**
     * Single dialog holder shared by every show and dismiss helper, so dismissDialog closes
     * whichever dialog was created last.
     */
    private ShowDialog showDialog = new ShowDialog();
    private int dialogType = 0;

    /**
     * Scale for pattern 6: the preview saturation is (255 minus sunbeam) divided by 255 and the
     * first sent colour byte is 255 minus sunbeam; sunbeam 100 gives saturation about 0.61 and
     * bytes 155, 100, 0.
     */
    private float sunbeamValue = 255;

    /**
     * Taken from the model byte of the device state reply and cleared after a successful close
     * write; while false the on/off dialog offers an open button that writes the open command.
     */
    private boolean deviceIsOpen = false;

    /**
     * Pattern 1 to 6 that the wheel, bars and swatches currently edit; every dispose method sets
     * it and the state reply overwrites it with the device's pattern.
     */
    private int nowPattern = 1;
    /**
     * Encodes pattern items: the arrays it returns are read by sendPatterns, where byte 0 is the
     * pattern number and byte 1 selects the frame layout.
     */
    private LightSendTools lightSendTools = new LightSendTools();

    /**
     * Factory defaults, replaced in setPatternValues by any saved JSON and in
     * languageSwitchDispose by Intent extras from the previous instance.
     */
    private PatternData pattern01Data = PatternData.buildPattern01();
    private PatternData pattern02Data = PatternData.buildPattern02();
    private PatternData pattern03Data = PatternData.buildPattern03();
    private PatternData pattern04Data = PatternData.buildPattern04();
    private PatternData pattern05Data = PatternData.buildPattern05();
    private PatternData pattern06Data = PatternData.buildPattern06();

    // 数据发送锁，true表示，数据正在发送
    private boolean isDataSending = false;

    /**
     * Order matters: the layout must be set before initTitle and initView look up views, and
     * permissions are configured first so the callback exists before any result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_color_light01);
        // 权限申请
        initPermission();
        // 设置 title 信息
        initTitle();
        // 初始化视图
        initView();
    }

    /**
     * Restores saved pattern data before any control is primed, binds views and listeners, sets
     * default positions, then registers the connect listener, shows the connection dialog and
     * finally applies language-restart extras, which override the defaults.
     */
    private void initView() {

        // 获取数据
        setPatternValues();
        // 设置蓝牙 GPS 状态监听
        setStatusEnableListener();
        // 跳转设备控制页面
        txtDeviceSkip = (TextView) findViewById(R.id.txt_device_skip);
        // 设备开关
        cntDeviceOnOff = (ConstraintLayout) findViewById(R.id.cnt_device_on_off);
        // 取色盘
        ccpTakeColor = (CircleColorPicker) findViewById(R.id.ccp_take_color);
        // 灯突颜色
        carLightColor = (CardView) findViewById(R.id.car_light_color);
        // 语言切换
        imgLanguageSwitch = (ImageView) findViewById(R.id.img_language_switch);
        // 0x01
        linePanelPattern01 = (LinearLayout) findViewById(R.id.line_panel_pattern01);
        // 0x02
        linePanelPattern02 = (LinearLayout) findViewById(R.id.line_panel_pattern02);
        // 0x03
        linePanelPattern03 = (LinearLayout) findViewById(R.id.line_panel_pattern03);
        // 0x04
        linePanelPattern04 = (LinearLayout) findViewById(R.id.line_panel_pattern04);
        // 0x05
        linePanelPattern05 = (LinearLayout) findViewById(R.id.line_panel_pattern05);
        // 0x06
        linePanelPattern06 = (LinearLayout) findViewById(R.id.line_panel_pattern06);
        // 0x01 亮度
        seekLuminance01 = (SeekBar) findViewById(R.id.seek_luminance01);
        // 0x02 亮度
        seekLuminance02 = (SeekBar) findViewById(R.id.seek_luminance02);
        // 0x03 亮度
        seekLuminance03 = (SeekBar) findViewById(R.id.seek_luminance03);
        // 0x04 亮度
        seekLuminance04 = (SeekBar) findViewById(R.id.seek_luminance04);
        // 0x05 亮度
        seekLuminance05 = (SeekBar) findViewById(R.id.seek_luminance05);
        // 0x06 亮度
        seekLuminance06 = (SeekBar) findViewById(R.id.seek_luminance06);
        // 0x01 饱和度
        seekSunbeam01 = (SeekBar) findViewById(R.id.seek_sunbeam01);
        // 0x02 饱和度
        seekSunbeam02 = (SeekBar) findViewById(R.id.seek_sunbeam02);
        // 0x03 饱和度
        seekSunbeam03 = (SeekBar) findViewById(R.id.seek_sunbeam03);
        // 0x04 饱和度
        seekSunbeam04 = (SeekBar) findViewById(R.id.seek_sunbeam04);
        // 0x05 饱和度
        seekSunbeam05 = (SeekBar) findViewById(R.id.seek_sunbeam05);
        // 0x02 频率
        seekFrequency02 = (SeekBar) findViewById(R.id.seek_frequency02);
        // 0x03 频率
        seekFrequency03 = (SeekBar) findViewById(R.id.seek_frequency03);
        // 0x04 频率
        seekFrequency04 = (SeekBar) findViewById(R.id.seek_frequency04);
        // 0x05 频率
        seekFrequency05 = (SeekBar) findViewById(R.id.seek_frequency05);
        // 0x01 按钮
        imgBtnPattern01 = (ImageView) findViewById(R.id.img_btn_pattern01);
        // 0x02 按钮
        imgBtnPattern02 = (ImageView) findViewById(R.id.img_btn_pattern02);
        // 0x03 按钮
        imgBtnPattern03 = (ImageView) findViewById(R.id.img_btn_pattern03);
        // 0x04 按钮
        imgBtnPattern04 = (ImageView) findViewById(R.id.img_btn_pattern04);
        // 0x05 按钮
        imgBtnPattern05 = (ImageView) findViewById(R.id.img_btn_pattern05);
        // 0x06 按钮
        imgBtnPattern06 = (ImageView) findViewById(R.id.img_btn_pattern06);
        // 0x04 01
        carColorValue0104 = (CardView) findViewById(R.id.car_color_value0104);
        // 0x04 02
        carColorValue0204 = (CardView) findViewById(R.id.car_color_value0204);
        // 0x04 03
        carColorValue0304 = (CardView) findViewById(R.id.car_color_value0304);
        // 0x04 04
        carColorValue0404 = (CardView) findViewById(R.id.car_color_value0404);
        // 0x04 05
        carColorValue0504 = (CardView) findViewById(R.id.car_color_value0504);
        // 0x04 06
        carColorValue0604 = (CardView) findViewById(R.id.car_color_value0604);


        // Overlay cards for pattern 4 selection; they are only recoloured, never clicked.
        carColorSelected0104 = (CardView) findViewById(R.id.car_color_selected0104);
        carColorSelected0204 = (CardView) findViewById(R.id.car_color_selected0204);
        carColorSelected0304 = (CardView) findViewById(R.id.car_color_selected0304);
        carColorSelected0404 = (CardView) findViewById(R.id.car_color_selected0404);
        carColorSelected0504 = (CardView) findViewById(R.id.car_color_selected0504);
        carColorSelected0604 = (CardView) findViewById(R.id.car_color_selected0604);

        // 0x05 --01
        carColorValue0105 = (CardView) findViewById(R.id.car_color_value0105);
        // Remaining pattern 5 swatches, slots 2 to 6 in the same order as pattern 4.
        carColorValue0205 = (CardView) findViewById(R.id.car_color_value0205);
        carColorValue0305 = (CardView) findViewById(R.id.car_color_value0305);
        carColorValue0405 = (CardView) findViewById(R.id.car_color_value0405);
        carColorValue0505 = (CardView) findViewById(R.id.car_color_value0505);
        carColorValue0605 = (CardView) findViewById(R.id.car_color_value0605);

        // Pattern 5 selection overlays, matched slot for slot to the swatches above.
        carColorSelected0105 = (CardView) findViewById(R.id.car_color_selected0105);
        carColorSelected0205 = (CardView) findViewById(R.id.car_color_selected0205);
        carColorSelected0305 = (CardView) findViewById(R.id.car_color_selected0305);
        carColorSelected0405 = (CardView) findViewById(R.id.car_color_selected0405);
        carColorSelected0505 = (CardView) findViewById(R.id.car_color_selected0505);
        carColorSelected0605 = (CardView) findViewById(R.id.car_color_selected0605);
        // 0x06 饱和度
        seekSunbeam06 = (SeekBar) findViewById(R.id.seek_sunbeam06);
        // 设置显示角度为 0 度
        ccpTakeColor.setAngleValue(0);
        // 设备开关点击事件
        cntDeviceOnOff.setOnClickListener(new DeviceOnOffClickListener());
        // 语言切换
        imgLanguageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching language restarts this screen; the current pattern data is passed
                // along so nothing is lost.
                languageSwitch();
            }
        });
        // 点击按钮
        imgBtnPattern01.setOnClickListener(new BtnPatternClickListener());
        // Every pattern icon gets its own instance of the same listener, which branches on the
        // clicked view id.
        imgBtnPattern02.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern03.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern04.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern05.setOnClickListener(new BtnPatternClickListener());
        imgBtnPattern06.setOnClickListener(new BtnPatternClickListener());
        // 设置亮度监听
        seekLuminance01.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        // A separate listener instance per bar keeps each bar's isControlled flag independent of
        // the others.
        seekLuminance02.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        seekLuminance03.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        seekLuminance04.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        seekLuminance05.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        seekLuminance06.setOnSeekBarChangeListener(new LuminanceSeekBarListener());
        // 设置饱和度监听
        seekSunbeam01.setOnSeekBarChangeListener(new SunbeamSeekBarListener());
        // Saturation bars for patterns 1 to 5; pattern 6 gets SunbeamPatternSeekBar further down
        // instead.
        seekSunbeam02.setOnSeekBarChangeListener(new SunbeamSeekBarListener());
        seekSunbeam03.setOnSeekBarChangeListener(new SunbeamSeekBarListener());
        seekSunbeam04.setOnSeekBarChangeListener(new SunbeamSeekBarListener());
        seekSunbeam05.setOnSeekBarChangeListener(new SunbeamSeekBarListener());
        // 设置频率监听
        seekFrequency02.setOnSeekBarChangeListener(new FrequencySeekBarListener());
        // Frequency bars exist for patterns 2 to 5 only; patterns 1 and 6 have no frequency
        // control.
        seekFrequency03.setOnSeekBarChangeListener(new FrequencySeekBarListener());
        seekFrequency04.setOnSeekBarChangeListener(new FrequencySeekBarListener());
        seekFrequency05.setOnSeekBarChangeListener(new FrequencySeekBarListener());
        // 修改 0x04 点击事件
        carColorValue0104.setOnClickListener(new PatternValueClickListener());
        // One listener class serves all twelve swatches and uses nowPattern plus the view id to
        // pick the pattern and slot.
        carColorValue0204.setOnClickListener(new PatternValueClickListener());
        carColorValue0304.setOnClickListener(new PatternValueClickListener());
        carColorValue0404.setOnClickListener(new PatternValueClickListener());
        carColorValue0504.setOnClickListener(new PatternValueClickListener());
        carColorValue0604.setOnClickListener(new PatternValueClickListener());

        carColorValue0105.setOnClickListener(new PatternValueClickListener());
        carColorValue0205.setOnClickListener(new PatternValueClickListener());
        carColorValue0305.setOnClickListener(new PatternValueClickListener());
        carColorValue0405.setOnClickListener(new PatternValueClickListener());
        carColorValue0505.setOnClickListener(new PatternValueClickListener());
        carColorValue0605.setOnClickListener(new PatternValueClickListener());
        // 0x06 饱和度监听
        seekSunbeam06.setOnSeekBarChangeListener(new SunbeamPatternSeekBar());
        // 设置亮度默认值
        seekLuminance01.setProgress(pattern01Data.getLuminance() - 10);
        // These setProgress calls run before any listener has isControlled set, so they move the
        // thumbs without sending anything to the device.
        seekLuminance02.setProgress(pattern02Data.getLuminance() - 10);
        seekLuminance03.setProgress(pattern03Data.getLuminance() - 10);
        seekLuminance04.setProgress(pattern04Data.getLuminance() - 10);
        seekLuminance05.setProgress(pattern05Data.getLuminance() - 10);
        seekLuminance06.setProgress(pattern06Data.getLuminance() - 10);

        // 设置饱和度默认值
        byte[] colors01 = pattern01Data.getColors().get(0);
        byte[] colors02 = pattern01Data.getColors().get(0);
        byte[] colors03 = pattern01Data.getColors().get(0);

        // Stored bytes are turned into an RGB int and then to HSV; for a stored colour 255, 128,
        // 128 the saturation is (255 minus 128) divided by 255, about 0.498.
        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
        float[] values01 = new float[3];
        Color.colorToHSV(colorRgb, values01);
        colorRgb = Color.rgb(Tools.byte2Int(colors02[0]), Tools.byte2Int(colors02[1]), Tools.byte2Int(colors02[2]));
        float[] values02 = new float[3];
        Color.colorToHSV(colorRgb, values02);
        colorRgb = Color.rgb(Tools.byte2Int(colors03[0]), Tools.byte2Int(colors03[1]), Tools.byte2Int(colors03[2]));
        float[] values03 = new float[3];
        Color.colorToHSV(colorRgb, values03);
        // 设置饱和度默认值
        seekSunbeam01.setProgress((int)(values01[1] * 100.0F - 50));
        // Progress is saturation times 100 minus 50, cast to int; the 0.498 example gives (int) of
        // minus 0.2, which is 0.
        seekSunbeam02.setProgress((int)(values02[1] * 100.0F - 50));
        seekSunbeam03.setProgress((int)(values03[1] * 100.0F - 50));

        // 设置频率默认值
        seekFrequency02.setProgress(3000 - pattern02Data.getFrequency());
        // Same inverse mapping as the frequency fields: progress is 3000 minus the frequency.
        seekFrequency03.setProgress(3000 - pattern02Data.getFrequency());

        // 1.跳转
        txtDeviceSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the scan screen on top of this one; onResume re-checks the connection
                // when the user comes back.
                Intent intent = new Intent(BleColorLight01Activity.this, ScanBLEActivity.class);
                BleColorLight01Activity.this.startActivity(intent);
            }
        });

        // 1.8 获取颜色
        ccpTakeColor.setListener(new ColorPickerListener() {
            // Called while the wheel is dragged; only patterns 1 and 2 store and send here, other
            // patterns are updated on release in onUp.
            @Override
            public void onChange(float[] values) {
                // Input is dropped while a write chain is running, so only events arriving after
                // the previous chain finished are sent.
                if (!isDataSending) {
                    // The wheel supplies hue and value; saturation is replaced by the stored
                    // colour's saturation so the saturation bar's setting survives a hue change.
                    if (nowPattern == 1) {
                        // 取出数据
                        byte[] colors01 = pattern01Data.getColors().get(0);
                        // 取出兼容值
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        // The picked HSV is converted back to an int and bytes 1 to 3 of
                        // Tools.intToByteArray's result are written into the stored colour as red,
                        // green and blue.
                        pattern01Data.getColors().get(0)[0] = bytes[1];
                        pattern01Data.getColors().get(0)[1] = bytes[2];
                        pattern01Data.getColors().get(0)[2] = bytes[3];
                        // 发送数据
                        pattern01SendColor();
                    } else if (nowPattern == 2) {
                        // 取出数据
                        byte[] colors01 = pattern02Data.getColors().get(0);
                        // 取出兼容值
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern02Data.getColors().get(0)[0] = bytes[1];
                        pattern02Data.getColors().get(0)[1] = bytes[2];
                        pattern02Data.getColors().get(0)[2] = bytes[3];

                        // Logs the stored pattern 2 colour as three hex bytes after the update.
                        byte[] bytes1 = pattern02Data.getColors().get(0);
                        Log.i("Color-RGB", Tools.byteToHex(bytes1[0]) + "-" + Tools.byteToHex(bytes1[1]) + "-" + Tools.byteToHex(bytes1[2]));

                        // 发送数据
                        pattern02SendColor();
                    }
                    // The preview shows the wheel hue with the kept saturation, matching what was
                    // just stored.
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                }
            }

            @Override
            public void onUp(float[] values) {
                if (!isDataSending) {
                    if (nowPattern == 1) {
                        // 取出数据
                        byte[] colors01 = pattern01Data.getColors().get(0);
                        // 取出兼容值
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern01Data.getColors().get(0)[0] = bytes[1];
                        pattern01Data.getColors().get(0)[1] = bytes[2];
                        pattern01Data.getColors().get(0)[2] = bytes[3];
                        // 发送数据
                        pattern01SendColor();
                    } else if (nowPattern == 2) {
                        // 取出数据
                        byte[] colors01 = pattern02Data.getColors().get(0);
                        // 取出兼容值
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern02Data.getColors().get(0)[0] = bytes[1];
                        pattern02Data.getColors().get(0)[1] = bytes[2];
                        pattern02Data.getColors().get(0)[2] = bytes[3];
                        // 发送数据
                        pattern02SendColor();
                    } else if (nowPattern == 3) {
                        // 取出数据
                        byte[] colors01 = pattern03Data.getColors().get(0);
                        // 取出兼容值
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern03Data.getColors().get(0)[0] = bytes[1];
                        pattern03Data.getColors().get(0)[1] = bytes[2];
                        pattern03Data.getColors().get(0)[2] = bytes[3];
                        // 发送数据
                        pattern03SendColor();
                    } else if (nowPattern == 4) {
                        // 选中索引
                        int selectedIndex = pattern04Data.getSelectedIndex();
                        // selectedIndex is 0 to 5, set by swatch clicks and reset to 0 when the
                        // pattern is chosen; it indexes the colours list directly.
                        byte[] colors01 = pattern04Data.getColors().get(selectedIndex);
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern04Data.getColors().get(selectedIndex)[0] = bytes[1];
                        pattern04Data.getColors().get(selectedIndex)[1] = bytes[2];
                        pattern04Data.getColors().get(selectedIndex)[2] = bytes[3];
                        // 设置背景颜色
                        if (selectedIndex == 0) {
                            // Only the swatch for the edited slot is repainted; the other five
                            // keep their colours.
                            carColorValue0104.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 1) {
                            carColorValue0204.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 2) {
                            carColorValue0304.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 3) {
                            carColorValue0404.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 4) {
                            carColorValue0504.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 5) {
                            carColorValue0604.setCardBackgroundColor(Color.HSVToColor(values));
                        }
                        // 发送数据
                        pattern04SendColor();
                    } else if (nowPattern == 5) {
                        // 选中索引
                        int selectedIndex = pattern05Data.getSelectedIndex();
                        // Pattern 5 uses its own selectedIndex and swatch set but the same read,
                        // replace saturation, write back steps as pattern 4.
                        byte[] colors01 = pattern05Data.getColors().get(selectedIndex);
                        int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                        float[] values01 = new float[3];
                        Color.colorToHSV(colorRgb, values01);
                        // 修改数值
                        values[1] = values01[1];
                        // 执行转换
                        byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                        pattern05Data.getColors().get(selectedIndex)[0] = bytes[1];
                        pattern05Data.getColors().get(selectedIndex)[1] = bytes[2];
                        pattern05Data.getColors().get(selectedIndex)[2] = bytes[3];
                        // 设置背景颜色
                        if (selectedIndex == 0) {
                            carColorValue0105.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 1) {
                            carColorValue0205.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 2) {
                            carColorValue0305.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 3) {
                            carColorValue0405.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 4) {
                            carColorValue0505.setCardBackgroundColor(Color.HSVToColor(values));
                        } else if (selectedIndex == 5) {
                            carColorValue0605.setCardBackgroundColor(Color.HSVToColor(values));
                        }
                        // 发送数据
                        pattern05SendColor();
                    }
                    // Preview is updated last, after the stored bytes and the swatch, using the
                    // same HSV array.
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                }
            }
        });
        // Registered before deviceStatusDispose so connect events caused by the dialog's connect
        // button are received.
        setConnectListener(); // 1.1 设备注册连接监听
        // Shows the not-connected dialog when no MAC is saved or the saved device is not
        // connected, and dismisses any dialog otherwise.
        deviceStatusDispose(); // 1.3 处理设备的连接状态（界面状态）
        // Runs last so pattern data from a language restart replaces what setPatternValues loaded
        // and the defaults set above.
        languageSwitchDispose(); // 1.6 语言切换后处理
    }

    /**
     * 引导页面跳转时需要对信息重新初始化
     */
    private void languageSwitchDispose() {
        // 1.6.1 获取语言切换发来的数据
        int pattern = getIntent().getIntExtra("pattern", 0);
        // A normal launch carries no pattern extra, so the default 0 skips everything; only
        // updateActivity puts a non-zero pattern in the Intent.
        if (pattern != 0) {
            nowPattern = pattern;
            // 1.6.2 获取数据
            pattern01Data = (PatternData) getIntent().getSerializableExtra("pattern01Data");
            // Each pattern is replaced by the Serializable copy the previous instance put in the
            // Intent under the same key names used in SharedPreferences.
            pattern02Data = (PatternData) getIntent().getSerializableExtra("pattern02Data");
            pattern03Data = (PatternData) getIntent().getSerializableExtra("pattern03Data");
            pattern04Data = (PatternData) getIntent().getSerializableExtra("pattern04Data");
            pattern05Data = (PatternData) getIntent().getSerializableExtra("pattern05Data");
            pattern06Data = (PatternData) getIntent().getSerializableExtra("pattern06Data");
            // 刷新界面
            if (nowPattern == 1) {
                // Only the restored pattern's views are redrawn; each dispose method also sets
                // nowPattern to that pattern.
                pattern01Dispose();
            } else if (nowPattern == 2) {
                pattern02Dispose();
            } else if (nowPattern == 3) {
                pattern03Dispose();
            } else if (nowPattern == 4) {
                // Slots are 1-based here; each call repaints one swatch and sets the bars, so
                // after the sixth call the saturation bar shows slot 6.
                pattern04Dispose(1);
                pattern04Dispose(2);
                pattern04Dispose(3);
                pattern04Dispose(4);
                pattern04Dispose(5);
                pattern04Dispose(6);
            } else if (nowPattern == 5) {
                pattern05Dispose(1);
                pattern05Dispose(2);
                pattern05Dispose(3);
                pattern05Dispose(4);
                pattern05Dispose(5);
                pattern05Dispose(6);
            } else if (nowPattern == 6) {
                pattern06Dispose();
            }
            // Shows the restored pattern's panel and icon and saves all six patterns to
            // SharedPreferences.
            setPatternBtn();
            // Turns off the state request on notify success, so the data carried over from the
            // previous instance is not overwritten by the device's reply.
            isNotifyReadData = false;
            // 获取 gatt 信息
            getGatt();
        }
    }

    /**
     * 文字切换事件
     */
    private void languageSwitch() {
        // 解绑代理
        DeviceConnectManager.removeConnectListener(connectListener);
        // Both listeners are removed before the restart, because the new instance registers its
        // own and these would otherwise keep acting on this one.
        DeviceConnectManager.removeNotifyListener(notifyListener);
        // 切换语言
        SharedPreferences sharedPreferences = getSharedPreferences(getSPName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Missing key means Chinese; the setting toggles between en and zh, so any other stored
        // value also switches to en.
        String language = sharedPreferences.getString("language", "zh");
        if (language.equals("en")) {
            // 设置android获取的语言信息
            updateActivity("zh");
            // 保存
            editor.putString("language", "zh");
        } else {
            // 设置android获取的语言信息
            updateActivity("en");
            // 保存
            editor.putString("language", "en");
        }
        // apply writes asynchronously; the new instance reads the same preferences only to restore
        // pattern data, not the language.
        editor.apply();
    }

    public void updateActivity(String lang) {
        // 本地语言设置
        Locale myLocale = new Locale(lang);
        // Sets the locale on the shared Resources configuration so the restarted screen's strings
        // load in the chosen language.
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        // 重新启动该页面
        Intent refresh = new Intent(this, BleColorLight01Activity.class);
        // 语言配置
        refresh.putExtra("pattern", nowPattern);
        // All six patterns and the current pattern number are passed so languageSwitchDispose can
        // rebuild the screen without asking the device.
        refresh.putExtra("pattern01Data", pattern01Data);
        refresh.putExtra("pattern02Data", pattern02Data);
        refresh.putExtra("pattern03Data", pattern03Data);
        refresh.putExtra("pattern04Data", pattern04Data);
        refresh.putExtra("pattern05Data", pattern05Data);
        refresh.putExtra("pattern06Data", pattern06Data);
        // With CLEAR_TOP and a standard launch mode, Android finishes the existing instance of
        // this activity and anything above it and creates a new one.
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
    }

    // region 设置模块信息

    /**
     * 设置所有灯板的显示或隐藏
     */
    private void setPanelGone() {
        // Helper for setPatternBtn; hides every panel so the caller can show exactly one.
        linePanelPattern01.setVisibility(View.GONE);
        linePanelPattern02.setVisibility(View.GONE);
        linePanelPattern03.setVisibility(View.GONE);
        linePanelPattern04.setVisibility(View.GONE);
        linePanelPattern05.setVisibility(View.GONE);
        linePanelPattern06.setVisibility(View.GONE);
    }

    /**
     * 设置所有模式图标的显示或隐藏
     */
    private void setPatternSelected() {
        // Resets all six icons to their unselected drawables before the caller marks the current
        // one.
        imgBtnPattern01.setImageResource(R.drawable.pattern01_unselected);
        imgBtnPattern02.setImageResource(R.drawable.pattern02_unselected);
        imgBtnPattern03.setImageResource(R.drawable.pattern03_unselected);
        imgBtnPattern04.setImageResource(R.drawable.pattern04_unselected);
        imgBtnPattern05.setImageResource(R.drawable.pattern05_unselected);
        imgBtnPattern06.setImageResource(R.drawable.pattern06_unselected);
    }

    /**
     * 设置灯板的显示
     */
    private void setPatternBtn() {
        // Shows the panel and selected icon for nowPattern; the colour wheel is visible for
        // patterns 1 to 5 and hidden for 6, and the method ends by saving all patterns.
        if (nowPattern == 1) {
            setPanelGone();
            setPatternSelected();
            linePanelPattern01.setVisibility(View.VISIBLE);
            imgBtnPattern01.setImageResource(R.drawable.pattern01_selected);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (nowPattern == 2) {
            setPanelGone();
            setPatternSelected();
            linePanelPattern02.setVisibility(View.VISIBLE);
            imgBtnPattern02.setImageResource(R.drawable.pattern02_selected);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (nowPattern == 3) {
            setPanelGone();
            setPatternSelected();
            linePanelPattern03.setVisibility(View.VISIBLE);
            imgBtnPattern03.setImageResource(R.drawable.pattern03_selected);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (nowPattern == 4) {
            setPanelGone();
            setPatternSelected();
            linePanelPattern04.setVisibility(View.VISIBLE);
            imgBtnPattern04.setImageResource(R.drawable.pattern04_selected);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (nowPattern == 5) {
            setPanelGone();
            setPatternSelected();
            linePanelPattern05.setVisibility(View.VISIBLE);
            imgBtnPattern05.setImageResource(R.drawable.pattern05_selected);
            ccpTakeColor.setVisibility(View.VISIBLE);
        } else if (nowPattern == 6) {
            // Pattern 6 only redraws when its panel is hidden, so a repeated call while it is
            // already shown leaves the views as they are.
            if (linePanelPattern06.getVisibility() == View.GONE) {
                setPanelGone();
                setPatternSelected();
                linePanelPattern06.setVisibility(View.VISIBLE);
                imgBtnPattern06.setImageResource(R.drawable.pattern06_selected);
                ccpTakeColor.setVisibility(View.GONE);
            }
        }
        // 保存数据到本地
        savePatternValues();
    }

    /**
     * 设置颜色选中
     */
    private void setPatternSelectedView() {
        // Only patterns 4 and 5 have selectable slots; for other patterns nothing is changed.
        if (nowPattern == 4) {
            // All overlays are cleared first, so at most one slot carries the highlight after the
            // branch below.
            carColorSelected0104.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0204.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0304.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0404.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0504.setCardBackgroundColor(Color.parseColor("#00000000"));
            carColorSelected0604.setCardBackgroundColor(Color.parseColor("#00000000"));
            if (pattern04Data.getSelectedIndex() == 0) {
                // #80FFFFFF is white at half opacity, drawn over the selected swatch.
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

    // endregion

    // region 模块按钮点击处理

    /**
     * 1.1 0x01 模式点击显示处理
     */
    private void pattern01ClickDispose() {
        // Views are updated first because dispose sets nowPattern, and pattern01SendTotal encodes
        // nowPattern into every item.
        pattern01Dispose();
        // 发送数据
        pattern01SendTotal();
    }

    /**
     * 1.1.1 0x01 模式更新视图
     */
    private void pattern01Dispose() {
        // 1.7.1.1 设置亮度
        seekLuminance01.setProgress(pattern01Data.getLuminance() - 10);
        // 1.7.1.2 设置颜色
        byte[] aByte = pattern01Data.getColors().get(0);
        // The three stored bytes are converted to ints for Color.rgb; the same triple then feeds
        // the preview, the wheel angle and the saturation bar.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
        // 1.7.1.3 设置角度
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        // The wheel angle is the HSV hue truncated to an int, so a hue of 210.7 degrees becomes
        // 210.
        ccpTakeColor.setAngleValue((int) values[0]);
        // 1.7.1.4 设置色温条
        seekSunbeam01.setProgress((int)(values[1] * 100.0F) - 50);
        // 1.1.1.8 设置模块
        nowPattern = 1;
    }

    /**
     * 1.1.2 0x01 模块点击发送数据
     */
    private void pattern01SendTotal() {
        // Sends the colour item for slot 1 and the brightness item, so the chain is four writes:
        // start frame, two item frames, end frame.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern01Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern01Data.getLuminance());
        sendPatternStart(bytes01, bytes02);
    }

    /**
     * 1.1.3 0x01 颜色监听
     */
    private void pattern01SendColor() {
        // Sends only the colour item; used by the wheel and saturation handlers, which have
        // already updated the stored bytes.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern01Data.getColors().get(0));
        sendPatternStart(bytes01);
    }

    /**
     * 1.1.4 01 模块亮度监听
     */
    private void pattern01SendBrig() {
        // 数据复制给缓存
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern01Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes02);
    }

    /**
     * 1.2 0x02 模式点击显示处理
     */
    private void pattern02ClickDispose() {
        // 0x02 界面数据初始化
        pattern02Dispose();
        // 发送数据
        pattern02SendTotal();
    }

    /**
     * 1.2.1 0x02 模式更新视图
     */
    private void pattern02Dispose() {
        // 1.7.2.1 设置亮度
        seekLuminance02.setProgress(pattern02Data.getLuminance() - 10);
        // 1.7.2.2 设置颜色
        byte[] aByte = pattern02Data.getColors().get(0);
        // Same view refresh as pattern 1, plus the frequency bar below.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
        // 1.7.2.3 设置角度
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        ccpTakeColor.setAngleValue((int) values[0]);
        // 1.7.2.4 设置色温条
        seekSunbeam02.setProgress((int)(values[1] * 100.0F) - 50);
        // 1.7.2.5 设置频率
        seekFrequency02.setProgress(3000 - pattern02Data.getFrequency());
        // 1.7.2.6 设置模块
        nowPattern = 2;
    }

    /**
     * 1.2.2 0x02 模块点击发送数据
     */
    private void pattern02SendTotal() {
        // Three items, colour, brightness and frequency, so the chain is five writes including
        // start and end frames.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern02Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern02Data.getLuminance());
        byte[] bytes03 = lightSendTools.setFreq(nowPattern, pattern02Data.getFrequency());
        sendPatternStart(bytes01, bytes02, bytes03);
    }

    /**
     * 1.2.3 0x02 颜色监听
     */
    private void pattern02SendColor() {
        // Single colour item for pattern 2, called after the stored colour has been changed.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern02Data.getColors().get(0));
        sendPatternStart(bytes01);
    }

    /**
     * 1.2.4 0x02 模块亮度监听
     */
    private void pattern02SendBrig() {
        // 数据复制给缓存
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern02Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes02);
    }

    /**
     * 1.2.5 0x02 模块频率监听
     */
    private void pattern02SendFreq() {
        // 数据复制给缓存
        byte[] bytes03 = lightSendTools.setFreq(nowPattern, pattern02Data.getFrequency());
        // 发送数据
        sendPatternStart(bytes03);
    }

    /**
     * 1.3 0x03 模式点击显示处理
     */
    private void pattern03ClickDispose() {
        // 0x03 界面数据初始化
        pattern03Dispose();
        // 发送数据
        pattern03SendTotal();
    }

    /**
     * 1.3.1 0x03 模式更新视图
     */
    private void pattern03Dispose() {
        // 1.7.3.1 设置亮度
        seekLuminance03.setProgress(pattern03Data.getLuminance() - 10);
        // 1.7.3.2 设置颜色
        byte[] aByte = pattern03Data.getColors().get(0);
        // Pattern 3 refresh mirrors pattern 2: brightness, preview, wheel angle, saturation bar
        // and frequency bar from pattern03Data.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
        // 1.7.3.3 设置角度
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        ccpTakeColor.setAngleValue((int) values[0]);
        // 1.7.3.4 设置饱和度条
        seekSunbeam03.setProgress((int)(values[1] * 100.0F) - 50);
        // 设置频率
        seekFrequency03.setProgress(3000 - pattern03Data.getFrequency());
        // 1.7.3.5 设置模块
        nowPattern = 3;
    }

    /**
     * 1.3.2 0x03 模块点击发送数据
     */
    private void pattern03SendTotal() {
        // Full pattern 3 state in three items, like pattern 2.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern03Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern03Data.getLuminance());
        byte[] bytes03 = lightSendTools.setFreq(nowPattern, pattern03Data.getFrequency());
        sendPatternStart(bytes01, bytes02, bytes03);
    }

    /**
     * 1.3.3 0x03 颜色监听
     */
    private void pattern03SendColor() {
        // Single colour item for pattern 3.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern03Data.getColors().get(0));
        sendPatternStart(bytes01);
    }

    /**
     * 1.3.4 0x03 模块亮度监听
     */
    private void pattern03SendBrig() {
        // 数据复制给缓存
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern03Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes02);
    }

    /**
     * 1.3.5 0x03 模块频率监听
     */
    private void pattern03SendFreq() {
        // 数据复制给缓存
        byte[] bytes03 = lightSendTools.setFreq(nowPattern, pattern03Data.getFrequency());
        // 发送数据
        sendPatternStart(bytes03);
    }

    /**
     * 1.4 0x04 模式点击显示处理
     */
    private void pattern04ClickDispose() {
        // 1.7.4.0.1 设置选择位置（默认显示第一个）
        pattern04Data.setSelectedIndex(0);
        // 1.7.4.0.2 显示第一个颜色
        byte[] aByte = pattern04Data.getColors().get(0);
        // Selection is reset to slot 0 first, so the preview and wheel show the first colour and
        // later wheel or bar edits go to that slot.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
        // 1.7.4.0.3 设置取色盘角度
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        // The wheel angle comes from slot 0's hue; the saturation bar is left to the dispose calls
        // below.
        ccpTakeColor.setAngleValue((int) values[0]);
        // 1.7.4.1 数据初始化
        pattern04Dispose(1);
        // Repaints every swatch; each call also sets brightness, frequency and nowPattern to 4, so
        // pattern04SendTotal below encodes pattern 4.
        pattern04Dispose(2);
        pattern04Dispose(3);
        pattern04Dispose(4);
        pattern04Dispose(5);
        pattern04Dispose(6);
        // 发送数据
        pattern04SendTotal();
    }

    /**
     * 1.4.1 0x04 模式更新视图(按照索引更新)
     */
    private void pattern04Dispose(int index) {
        // 1.7.4.1.1 设置亮度
        seekLuminance04.setProgress(pattern04Data.getLuminance() - 10);
        // 1.7.4.1.2 设置颜色
        byte[] aByte = pattern04Data.getColors().get(index - 1);
        // index is 1-based while the colours list is 0-based, so index 3 reads colours.get(2) and
        // paints swatch 0304.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        if (index == 1) {
            carColorValue0104.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 2) {
            carColorValue0204.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 3) {
            carColorValue0304.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 4) {
            carColorValue0404.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 5) {
            carColorValue0504.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 6) {
            carColorValue0604.setCardBackgroundColor(Color.rgb(red, green, blue));
        }
        // 1.7.4.1.3 设置色温条
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        // The saturation bar is overwritten on every call, so it ends up showing whichever slot
        // was refreshed last.
        seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
        // 1.7.4.1.4 设置频率
        seekFrequency04.setProgress(3000 - pattern04Data.getFrequency());
        // 1.7.4.1.5 设置模块
        nowPattern = 4;
    }

    /**
     * 1.4.2 0x04 模块点击发送数据
     */
    private void pattern04SendTotal() {
        // Eight items, six colours plus brightness and frequency, giving a chain of ten writes;
        // the colours list needs at least six entries.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern04Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setColor(nowPattern, 2, pattern04Data.getColors().get(1));
        byte[] bytes03 = lightSendTools.setColor(nowPattern, 3, pattern04Data.getColors().get(2));
        byte[] bytes04 = lightSendTools.setColor(nowPattern, 4, pattern04Data.getColors().get(3));
        byte[] bytes05 = lightSendTools.setColor(nowPattern, 5, pattern04Data.getColors().get(4));
        byte[] bytes06 = lightSendTools.setColor(nowPattern, 6, pattern04Data.getColors().get(5));
        byte[] bytesBrig = lightSendTools.setBrig(nowPattern, pattern04Data.getLuminance());
        byte[] bytesFreq = lightSendTools.setFreq(nowPattern, pattern04Data.getFrequency());
        sendPatternStart(bytes01, bytes02, bytes03, bytes04, bytes05, bytes06, bytesBrig, bytesFreq);
    }

    /**
     * 1.4.3 0x04 颜色监听
     */
    private void pattern04SendColor() {
        // All six colours are resent even when only one slot changed, so the device receives the
        // whole set each time.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern04Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setColor(nowPattern, 2, pattern04Data.getColors().get(1));
        byte[] bytes03 = lightSendTools.setColor(nowPattern, 3, pattern04Data.getColors().get(2));
        byte[] bytes04 = lightSendTools.setColor(nowPattern, 4, pattern04Data.getColors().get(3));
        byte[] bytes05 = lightSendTools.setColor(nowPattern, 5, pattern04Data.getColors().get(4));
        byte[] bytes06 = lightSendTools.setColor(nowPattern, 6, pattern04Data.getColors().get(5));
        sendPatternStart(bytes01, bytes02, bytes03, bytes04, bytes05, bytes06);
    }

    /**
     * 1.4.4 0x04 模块亮度监听
     */
    private void pattern04SendBrig() {
        // 数据复制给缓存
        byte[] bytes = lightSendTools.setBrig(nowPattern, pattern04Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes);
    }

    /**
     * 1.4.5 0x04 模块频率监听
     */
    private void pattern04SendFreq() {
        // 数据复制给缓存
        byte[] bytes = lightSendTools.setFreq(nowPattern, pattern04Data.getFrequency());
        // 发送数据
        sendPatternStart(bytes);
    }

    /**
     * 1.4.6 0x04 / 0x05 模块索引变化
     */
    class PatternValueClickListener implements View.OnClickListener {

        /**
         * Selecting a swatch only updates the screen and selectedIndex; nothing is written to the
         * device until the colour is edited.
         */
        @Override
        public void onClick(View view) {
            // Clicks are honoured only while the matching pattern is active; a pattern 5 swatch
            // clicked during pattern 4 falls through both inner chains.
            if (nowPattern == 4) {
                if (view.getId() == R.id.car_color_value0104) {
                    // Selection, preview, wheel angle and saturation bar all move to slot 0; later
                    // wheel releases and saturation edits then modify colours.get(0).
                    pattern04Data.setSelectedIndex(0);
                    byte[] aByte = pattern04Data.getColors().get(0);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0204) {
                    pattern04Data.setSelectedIndex(1);
                    byte[] aByte = pattern04Data.getColors().get(1);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0304) {
                    pattern04Data.setSelectedIndex(2);
                    byte[] aByte = pattern04Data.getColors().get(2);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0404) {
                    pattern04Data.setSelectedIndex(3);
                    byte[] aByte = pattern04Data.getColors().get(3);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0504) {
                    pattern04Data.setSelectedIndex(4);
                    byte[] aByte = pattern04Data.getColors().get(4);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0604) {
                    pattern04Data.setSelectedIndex(5);
                    byte[] aByte = pattern04Data.getColors().get(5);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam04.setProgress((int)(values[1] * 100.0F) - 50);
                }
            } else if (nowPattern == 5) {
                // Pattern 5 swatches follow the same steps as pattern 4, using pattern05Data and
                // seekSunbeam05; the overlay refresh after the branches applies to both.
                if (view.getId() == R.id.car_color_value0105) {
                    pattern05Data.setSelectedIndex(0);
                    byte[] aByte = pattern05Data.getColors().get(0);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0205) {
                    pattern05Data.setSelectedIndex(1);
                    byte[] aByte = pattern05Data.getColors().get(1);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0305) {
                    pattern05Data.setSelectedIndex(2);
                    byte[] aByte = pattern05Data.getColors().get(2);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0405) {
                    pattern05Data.setSelectedIndex(3);
                    byte[] aByte = pattern05Data.getColors().get(3);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0505) {
                    pattern05Data.setSelectedIndex(4);
                    byte[] aByte = pattern05Data.getColors().get(4);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                } else if (view.getId() == R.id.car_color_value0605) {
                    pattern05Data.setSelectedIndex(5);
                    byte[] aByte = pattern05Data.getColors().get(5);
                    int red = Tools.byte2Int(aByte[0]);
                    int green = Tools.byte2Int(aByte[1]);
                    int blue = Tools.byte2Int(aByte[2]);
                    carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
                    // 1.7.4.0.3 设置取色盘角度
                    float[] values = new float[3];
                    Color.colorToHSV(Color.rgb(red, green, blue), values);
                    ccpTakeColor.setAngleValue((int) values[0]);
                    // 1.7.4.1.3 设置色温条
                    seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
                }
            }
            // 设置选中颜色
            setPatternSelectedView();
        }
    }

    /**
     * 1.5 0x05 模式点击显示处理
     */
    private void pattern05ClickDispose() {
        // 1.7.4.0.1 设置选择位置（默认显示第一个）
        pattern05Data.setSelectedIndex(0);
        // 1.7.4.0.2 显示第一个颜色
        byte[] aByte = pattern05Data.getColors().get(0);
        // Like pattern 4: selection reset to slot 0, preview and wheel from slot 0, then all six
        // swatches refreshed before sending.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        carLightColor.setCardBackgroundColor(Color.rgb(red, green, blue));
        // 1.7.4.0.3 设置取色盘角度
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        ccpTakeColor.setAngleValue((int) values[0]);
        // 1.7.4.1 数据初始化
        pattern05Dispose(1);
        // Each call also sets nowPattern to 5, which pattern05SendTotal encodes into every item.
        pattern05Dispose(2);
        pattern05Dispose(3);
        pattern05Dispose(4);
        pattern05Dispose(5);
        pattern05Dispose(6);
        // 发送数据
        pattern05SendTotal();
    }

    /**
     * 1.5.1 0x05 模式更新视图(按照索引更新)
     */
    private void pattern05Dispose(int index) {
        // 1.7.4.1.1 设置亮度
        seekLuminance05.setProgress(pattern05Data.getLuminance() - 10);
        // 1.7.4.1.2 设置颜色
        byte[] aByte = pattern05Data.getColors().get(index - 1);
        // 1-based slot to 0-based list index, as in pattern04Dispose; the state reply passes its
        // led byte straight in.
        int red = Tools.byte2Int(aByte[0]);
        int green = Tools.byte2Int(aByte[1]);
        int blue = Tools.byte2Int(aByte[2]);
        if (index == 1) {
            carColorValue0105.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 2) {
            carColorValue0205.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 3) {
            carColorValue0305.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 4) {
            carColorValue0405.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 5) {
            carColorValue0505.setCardBackgroundColor(Color.rgb(red, green, blue));
        } else if (index == 6) {
            carColorValue0605.setCardBackgroundColor(Color.rgb(red, green, blue));
        }
        // 1.7.4.1.3 设置色温条
        float[] values = new float[3];
        Color.colorToHSV(Color.rgb(red, green, blue), values);
        seekSunbeam05.setProgress((int)(values[1] * 100.0F) - 50);
        // 1.7.4.1.4 设置频率
        seekFrequency05.setProgress(3000 - pattern05Data.getFrequency());
        // 1.7.4.1.5 设置模块
        nowPattern = 5;
    }

    /**
     * 1.5.2 0x05 模块点击发送数据
     */
    private void pattern05SendTotal() {
        // Same eight-item layout as pattern 4: six colours, brightness, frequency.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern05Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setColor(nowPattern, 2, pattern05Data.getColors().get(1));
        byte[] bytes03 = lightSendTools.setColor(nowPattern, 3, pattern05Data.getColors().get(2));
        byte[] bytes04 = lightSendTools.setColor(nowPattern, 4, pattern05Data.getColors().get(3));
        byte[] bytes05 = lightSendTools.setColor(nowPattern, 5, pattern05Data.getColors().get(4));
        byte[] bytes06 = lightSendTools.setColor(nowPattern, 6, pattern05Data.getColors().get(5));
        byte[] bytesBrig = lightSendTools.setBrig(nowPattern, pattern05Data.getLuminance());
        byte[] bytesFreq = lightSendTools.setFreq(nowPattern, pattern05Data.getFrequency());
        sendPatternStart(bytes01, bytes02, bytes03, bytes04, bytes05, bytes06, bytesBrig, bytesFreq);
    }

    /**
     * 1.5.3 0x05 颜色监听
     */
    private void pattern05SendColor() {
        // Resends all six pattern 5 colours after any slot edit.
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, pattern05Data.getColors().get(0));
        byte[] bytes02 = lightSendTools.setColor(nowPattern, 2, pattern05Data.getColors().get(1));
        byte[] bytes03 = lightSendTools.setColor(nowPattern, 3, pattern05Data.getColors().get(2));
        byte[] bytes04 = lightSendTools.setColor(nowPattern, 4, pattern05Data.getColors().get(3));
        byte[] bytes05 = lightSendTools.setColor(nowPattern, 5, pattern05Data.getColors().get(4));
        byte[] bytes06 = lightSendTools.setColor(nowPattern, 6, pattern05Data.getColors().get(5));
        sendPatternStart(bytes01, bytes02, bytes03, bytes04, bytes05, bytes06);
    }

    /**
     * 1.5.4 0x05 模块亮度监听
     */
    private void pattern05SendBrig() {
        // 数据复制给缓存
        byte[] bytes = lightSendTools.setBrig(nowPattern, pattern05Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes);
    }

    /**
     * 1.5.5 0x05 模块频率监听
     */
    private void pattern05SendFreq() {
        // 数据复制给缓存
        byte[] bytes = lightSendTools.setFreq(nowPattern, pattern05Data.getFrequency());
        // 发送数据
        sendPatternStart(bytes);
    }

    /**
     * 1.6 0x06 模式点击显示处理
     */
    private void pattern06ClickDispose() {
        // 0x06 界面数据初始化
        pattern06Dispose();
        // 发送数据
        pattern06SendTotal();
    }

    /**
     * 1.6.1 0x06 模式更新视图
     */
    private void pattern06Dispose() {
        // 1.7.6.1 设置亮度
        seekLuminance06.setProgress(pattern06Data.getLuminance() - 10);
        // 1.7.6.2 设置颜色
        int light = pattern06Data.getSunbeam();
        // Hue is fixed at 40 degrees and full value; sunbeam 0 gives saturation 1.0 and sunbeam
        // 255 gives 0, so the preview runs from a saturated hue to white.
        float[] hsv = {40f, ((sunbeamValue - light) / sunbeamValue), 1f};
        // The same formula is used in SunbeamPatternSeekBar, so the preview matches here and
        // during dragging.
        int colors = Color.HSVToColor(hsv);
        carLightColor.setCardBackgroundColor(colors);
        // 1.7.6.3 设置色温条
        seekSunbeam06.setProgress(pattern06Data.getSunbeam());
        // 1.7.6.4 设置模块
        nowPattern = 6;
    }

    /**
     * 1.6.2 0x06 模块点击发送数据
     */
    private void pattern06SendTotal() {
        // Pattern 6 has no stored RGB; a colour triple is built from the sunbeam value instead.
        int light = pattern06Data.getSunbeam();
        byte[] bytes = new byte[3];
        // First byte is 255 minus sunbeam and second is sunbeam, third 0; sunbeam 200 gives 55,
        // 200, 0, and sunbeam 0 gives 255, which the byte cast stores as minus 1.
        bytes[0] = (byte) (sunbeamValue - light);
        bytes[1] = (byte) light;
        bytes[2] = 0;
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, bytes);
        // Two items, colour and brightness, so a pattern 6 selection costs four writes.
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern06Data.getLuminance());
        sendPatternStart(bytes01, bytes02);
    }

    /**
     * 1.6.3 0x06 颜色监听
     */
    private void pattern06SendColor() {
        // Same triple as pattern06SendTotal, sent as a single item when only the sunbeam bar
        // moved.
        int light = pattern06Data.getSunbeam();
        byte[] bytes = new byte[3];
        bytes[0] = (byte) (sunbeamValue - light);
        bytes[1] = (byte) light;
        bytes[2] = 0;
        byte[] bytes01 = lightSendTools.setColor(nowPattern, 1, bytes);
        sendPatternStart(bytes01);
    }

    /**
     * 1.6.4 0x06 模块亮度监听
     */
    private void pattern06SendBrig() {
        // 数据复制给缓存
        byte[] bytes02 = lightSendTools.setBrig(nowPattern, pattern06Data.getLuminance());
        // 发送数据
        sendPatternStart(bytes02);
    }

    // endregion

    // region 处理设备的连接状态

    /**
     * 1.3 处理设备的连接状态（界面状态）
     */
    private void deviceStatusDispose() {
        // Decides which dialog state the screen is in; called on create, on resume, after notify
        // results and after connect, disconnect, scan or Bluetooth and location changes.
        String spName = getSPName();
        SharedPreferences sharedPreferences = getSharedPreferences(spName, MODE_PRIVATE);
        String deviceMac = sharedPreferences.getString("deviceMac", null);
        // No saved MAC means no device was ever connected, so the connect dialog is shown without
        // asking BleManager.
        if (deviceMac == null) { // 跳转到连接界面
            isConnected = false;
            showNoConnectDialog();
        } else { // 查看缓存中的连接状态
            // BleManager is asked by MAC, so a device saved earlier but now out of range counts as
            // not connected.
            isConnected = BleManager.getInstance().isConnected(deviceMac);
            if (isConnected) { // 关闭 dialog
                dismissDialog();
            } else { // 显示连接的 dialog
                showNoConnectDialog();
            }
        }
    }
    // endregion

    // region 注册监听模块

    /**
     * 1.1 设备注册通知监听
     */
    private void setNotifyListener() {
        // The previous connection's listener goes first; two listeners share notifyData and loop re-reading.
        DeviceConnectManager.removeNotifyListener(notifyListener);
        // The listener keeps its own reassembly state, so a new listener starts with no partial
        // reply in progress.
        notifyListener = new DeviceNotifyListener() {
            boolean isStartRead = false;
            int notifyDataIndex = 0;

            // Notifications are live, so any dialog is closed, the connection state re-checked
            // and, unless suppressed after a language restart, the device state requested.
            @Override
            public void onNotifySuccess() {
                // 1. 关闭 dialog 提示
                dismissDialog();
                // 2. 设备状态处理
                deviceStatusDispose();
                // 3. 读取设备数据
                if (isNotifyReadData) {

                    readDataBle();
                }
            }

            // Notify setup failed; the dialog is replaced by whatever deviceStatusDispose decides
            // from the connection state.
            @Override
            public void onNotifyFailure(BleException exception) {
                // 1. 关闭 dialog 提示
                dismissDialog();
                // 2. 显示连接失败的提示
                deviceStatusDispose();
            }

            @Override
            public void onCharacteristicChanged( byte[] data) {
                // Reply packets are collected in order: a header starts a new buffer, every
                // following packet is appended whole, and once the buffer is full it is parsed.
                try {
                    // 1. 取出数据头
                    int dataNum = Tools.byte2Int(data[0]);
                    // 2. 未开始读取时，判断是否为数据头
                    if (!isStartRead) {
                        // 开始
                        int type = Tools.byte2Int(data[1]);
                        // A packet whose first byte is 12 and second is 3 starts a reply; byte 5
                        // gives the group count and the buffer holds 14 bytes per group, so 3
                        // groups give 42 bytes.
                        if (dataNum == 12 && type == 3) {
                            isStartRead = true;
                            // 计算得到数据有多少包
                            int packageNum = Tools.byte2Int(data[5]);
                            // 初始化
                            notifyData = new byte[packageNum * 14];
                        }
                    }
                    // 3. 读取数据
                    if (isStartRead) {
                        // 数据遍历
                        StringBuilder builder = new StringBuilder();
                        // Every byte of the packet, header included, is copied; a packet that
                        // would run past the buffer throws and is handled by the catch below.
                        for (byte b : data) {
                            notifyData[notifyDataIndex] = b;
                            builder.append(Tools.byteToHex(b));
                            builder.append(" ");
                            notifyDataIndex++;
                        }
                        // 判断是否够一组数据了，够了就处理，不够继续等待下一包
                        if (notifyDataIndex == notifyData.length) {
                            // 清空参数
                            notifyDataIndex = 0;
                            // Counters are reset before parsing so a header arriving afterwards
                            // starts a fresh buffer.
                            isStartRead = false;
                            // ① 数据解析
                            disposeDeviceData();
                        }
                        // Every packet read while a reply is being assembled is logged as spaced
                        // hex.
                        Log.i("onCharacteristicChanged", builder.toString());
                    }
                } catch (Exception e) {
                    // 数据错误
                    e.getStackTrace();
                    // On any parse or copy error the partial reply is dropped and the state is
                    // requested again from the start.
                    notifyDataIndex = 0;
                    isStartRead = false;
                    readDataBle();
                }
            }
        };
        // Added only after the previous listener was removed at the top of this method.
        DeviceConnectManager.addNotifyListener(notifyListener);
    }

    /**
     * 1.2 设备监听连接状态
     */
    private void setConnectListener() {
        // The connect listener drives recovery: success triggers GATT lookup and notify setup, a
        // failure or user-initiated disconnect shows a message, and an unexpected disconnect
        // starts a rescan.
        connectListener = new DeviceConnectListener() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // 1. 提示连接失败
                Toast.makeText(BleColorLight01Activity.this, BleColorLight01Activity.this.getString(R.string.device_connect_fail_hint), Toast.LENGTH_SHORT).show();
                // The toast is shown before the dialog is replaced, so the user sees why the
                // connect dialog reappears.
                dismissDialog();
                deviceStatusDispose();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // 开启通知监听
                BleColorLight01Activity.this.getGatt();
            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
                // isActiveDisconnect false means the link dropped without a disconnect request, so
                // a reconnect is tried straight away instead of showing the offline message.
                if (!isActiveDisconnect) { // 自动断开
                    // 直接重新连接
                    scanAndConnectBLE();
                } else {
                    // 提示断开连接
                    dismissDialog();
                    Toast.makeText(BleColorLight01Activity.this, BleColorLight01Activity.this.getString(R.string.device_off_lline_hint), Toast.LENGTH_SHORT).show();
                    deviceStatusDispose();
                }
            }
        };
        DeviceConnectManager.addConnectListener(connectListener);
    }

    /**
     * 1.3.1 扫描连接蓝牙模块
     */
    private void scanAndConnectBLE() {
        // Checks, in order, adapter support, Bluetooth and location switches and a saved MAC,
        // stopping with a toast at the first failure; only then shows the connecting dialog and
        // scans for that MAC.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 1. 判断是否支持蓝牙
        if (bluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.device_not_support_ble_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // 2. 判断是否打开定位和蓝牙
        if (!Tools.isLocationEnable(this) && !bluetoothAdapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.switch_on_ble_gps_hint), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 是否打开蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                Toast.makeText(this, getString(R.string.switch_on_ble_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            // 是否打开定位
            if (!Tools.isLocationEnable(this)) {
                Toast.makeText(this, getString(R.string.switch_on_gps_hint), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 3. 判断是否连接过设备
        String spName = getSPName();
        SharedPreferences sharedPreferences = getSharedPreferences(spName, MODE_PRIVATE);
        String deviceMac = sharedPreferences.getString("deviceMac", null);
        // The saved MAC is the only scan target; without it there is nothing to reconnect to.
        if (deviceMac == null) {
            Toast.makeText(this, getString(R.string.not_connected_hint), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 4. 提示连接中
            showConnectDialog();
            // 5. 连接蓝牙
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setDeviceMac(deviceMac)
                    .setScanTimeOut(10000)
                    .build();
            // The scan rule filters by the saved MAC and stops after 10000 ms, so the callback
            // only sees that device or a timeout.
            BleManager.getInstance().initScanRule(scanRuleConfig);
            BleManager.getInstance().scan(new BleScanCallback() {
                // 定义 阶段状态
                // 没有阶段，也没有提示
                final int SCAN_STATUS_NONE = 0x00;
                // 扫描已经开始
                final int SCAN_STATUS_START = 0x01;
                // 扫描到设备
                final int SCAN_STATUS_SCANNING = 0x02;

                // scanStatus records whether the scan started and a device was seen;
                // scanHintStatus decides whether the not-found toast is shown; both are reset at
                // the end.
                int scanStatus = SCAN_STATUS_NONE;
                int scanHintStatus = 0;

                @Override
                public void onScanStarted(boolean success) {
                    // 开始扫描
                    scanStatus = SCAN_STATUS_START;
                    // Set here so a scan that never started finishes without the not-found toast.
                    scanHintStatus = 1;
                }

                // The first match cancels the scan, which leads to onScanFinished with that result
                // instead of waiting for the timeout.
                @Override
                public void onScanning(BleDevice result) {
                    // 停止扫描
                    BleManager.getInstance().cancelScan();
                    // 扫描到设备了
                    scanStatus = SCAN_STATUS_SCANNING;
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // A result is used only if the scan had started; with an empty list or no
                    // start the dialog is closed and the connection state shown.
                    if (scanResultList.size() > 0 && scanStatus != SCAN_STATUS_NONE) {
                        // 连接蓝牙设备
                        BLE_DEVICE = scanResultList.get(0);
                        // The found device is stored in BLE_DEVICE before
                        // DeviceConnectManager.connectBLE is called; onConnectSuccess then runs
                        // getGatt.
                        DeviceConnectManager.connectBLE();
                    } else {
                        // 1. 关闭 dialog 提示
                        dismissDialog();
                        // 2. 显示连接失败的提示
                        deviceStatusDispose();
                        // The not-found toast appears only when the scan had actually started.
                        if (scanHintStatus != 0) {
                            Toast.makeText(BleColorLight01Activity.this, BleColorLight01Activity.this.getString(R.string.none_find_device_hint), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 清空 初始化
                    scanStatus = SCAN_STATUS_NONE;
                    scanHintStatus = 0;
                }
            });
        }

    }
    // endregion

    // region 开关机

    /**
     * 1.7.1 关灯
     */
    private void writeCloseLightBle(UUID serviceUUID, UUID descriptorUuidStr, byte[] bytes) {
        // Callers pass uuidService and writeUuidChara, so these checks cover the fields the write
        // below uses.
        if (BLE_DEVICE == null) {
            Toast.makeText(this, getString(R.string.none_connect_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (serviceUUID == null || descriptorUuidStr == null) {
            Toast.makeText(this, getString(R.string.none_connect_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Input handlers are blocked until the write reports success or failure.
        isDataSending = true;
        BleManager.getInstance().write(
                BLE_DEVICE,
                uuidService.toString(),
                writeUuidChara.toString(),
                bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送成功
                        isDataSending = false;
                        // After the light is off, the on/off dialog offers the open button, whose
                        // write is allowed only while this flag is false.
                        deviceIsOpen = false;
                        // 显示开灯弹窗
                        showOnOffDialog();
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 重新连接
                        isDataSending = false;
                        // A failed write is treated as a lost connection and a rescan is started.
                        Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                        scanAndConnectBLE();
                    }
                });

    }

    /**
     * 1.7.2 开灯
     */
    private void writeOpenLightBle(UUID serviceUUID, UUID descriptorUuidStr, byte[] bytes) {
        if (BLE_DEVICE == null) {
            Toast.makeText(this, getString(R.string.none_connect_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (serviceUUID == null || descriptorUuidStr == null) {
            Toast.makeText(this, getString(R.string.none_connect_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Same lock, target and failure handling as writeCloseLightBle.
        isDataSending = true;
        BleManager.getInstance().write(
                BLE_DEVICE,
                uuidService.toString(),
                writeUuidChara.toString(),
                bytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送成功
                        isDataSending = false;
                        // 关闭弹窗
                        dismissDialog();
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 重新连接
                        isDataSending = false;
                        Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                        scanAndConnectBLE();
                    }
                });

    }

    // endregion

    // region 关闭提示弹窗 Toast

    /**
     * 1.4.1 显示弹窗
     */
    private void showOnOffDialog() {
        try {
            // The dialog cannot be closed by back or by tapping outside, so the open button is the
            // way out.
            View view = getLayoutInflater().inflate(R.layout.dialog_switch_on_device, null);
            // 显示弹窗
            showDialog.createDialog(this, view, DialogStyle.CENTER_09);
            showDialog.build().setCancelable(false);
            showDialog.build().setCanceledOnTouchOutside(false);
            showDialog.build().show();
            // 开灯按钮
            ImageView imageView = view.findViewById(R.id.img_switch_on_device);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!deviceIsOpen) {
                        // The open command from LightSendTools is written only while the device is
                        // recorded as off.
                        byte[] openLight = lightSendTools.openLight();
                        writeOpenLightBle(uuidService, writeUuidChara, openLight);
                    }
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 1.4.2 显示弹窗
     */
    private void showOperDialog() {
        // Cancels any current dialog and shows the disconnect hint, which cannot be dismissed by
        // the user.
        try {
            // 1. 关闭弹窗
            if (showDialog.build() != null) {
                showDialog.build().cancel();
            }
            // 2.显示弹窗
            showDialog.createDialog(this, R.layout.dialog_disconnect_hint, DialogStyle.CENTER_00);
            showDialog.build().setCancelable(false);
            showDialog.build().setCanceledOnTouchOutside(false);
            showDialog.build().show();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 1.5.1 显示连接中 的 弹窗
     */
    private void showConnectDialog() {
        // Cancels the previous dialog first so the connecting hint is the only one on screen while
        // the scan runs.
        try {
            // 1. 关闭弹窗
            if (showDialog.build() != null) {
                showDialog.build().cancel();
            }
            // 2. 显示连接中弹窗
            showDialog.createDialog(this, R.layout.dialog_connect_hint, DialogStyle.CENTER_00);
            showDialog.build().setCancelable(false);
            showDialog.build().setCanceledOnTouchOutside(false);
            showDialog.build().show();
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 1.5 显示连接 dialog
     */
    private void showNoConnectDialog() {
        // The not-connected dialog offers reconnecting to the saved device, choosing another
        // module, or leaving the screen.
        try {
            // 1. 关闭弹窗
            if (showDialog.build() != null) {
                showDialog.build().cancel();
            }
            // 显示连接 dialog
            View view = getLayoutInflater().inflate(R.layout.dialog_no_connect_hint, null);
            // Created with the match-size variant and, unlike the other dialogs, left cancelable.
            showDialog.createDialogMatch(BleColorLight01Activity.this, view, DialogStyle.CENTER_09);
            showDialog.build().show();
            // 获取按钮
            CardView cardConnect = (CardView) view.findViewById(R.id.car_no_connect_btn01);
            CardView cardOtherModule = (CardView) view.findViewById(R.id.car_no_connect_btn02);
            ImageView imgBack = (ImageView) view.findViewById(R.id.img_back);
            // 连接蓝牙
            cardConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reconnect uses the saved MAC; scanAndConnectBLE shows its own toasts when a
                    // precondition fails.
                    scanAndConnectBLE();
                }
            });
            // 连接其它蓝牙模块
            cardOtherModule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BleColorLight01Activity.this, ScanBLEActivity.class);
                    startActivity(intent);
                }
            });
            // 全局按钮监听,back
            showDialog.build().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back while the dialog is up finishes the activity; returning false lets the
                    // dialog process the key as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                    }
                    return false;
                }
            });
            // 点击退出
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 1.5.3 关闭 弹窗
     */
    private void dismissDialog() {
        // Dismisses whatever dialog showDialog last built; exceptions from dismissing are caught
        // and ignored.
        if (showDialog.build() != null) {
            try {
                showDialog.build().dismiss();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    // endregion

    // region 发送数据

    int count = 0;

    /**
     * Sends one item per call and continues from the write callback, with the field count as the
     * index, so items go out strictly one after another; after the last item the end frame is
     * sent.
     */
    private void sendPatterns(byte[]... bytes) {
        if (count < bytes.length) {
            // The pattern number for the end frame is read from byte 0 of the current item.
            int pattern = Tools.byte2Int(bytes[count][0]);
            byte[] bytes01 = new byte[1]; // 长度为 1 表示不发送
            // Byte 1 of the item selects the layout: 1 carries six item bytes, 2 three and 3 four;
            // other values leave the one-byte placeholder and nothing is written.
            if (bytes[count][1] == 0x01) {
                bytes01 = new byte[10];
                // The first frame byte is always the frame length minus 2: 8 here for a 10-byte
                // frame, 5 for 7 bytes and 6 for 8 bytes.
                bytes01[0] = 0x08; // 数据长度
                bytes01[1] = 0x02; // 指令类型
                bytes01[2] = 0x01; // 指令类别
                bytes01[3] = bytes[count][0];
                bytes01[4] = bytes[count][1];
                bytes01[5] = bytes[count][2];
                bytes01[6] = bytes[count][3];
                bytes01[7] = bytes[count][4];
                bytes01[8] = bytes[count][5];
                int sum = 0;
                // The checksum adds bytes 1 to 8, everything after the length byte, read as
                // unsigned values.
                for (int i = 0; i < 8; i++) {
                    sum += Tools.byte2Int(bytes01[i + 1]);
                }
                // Sum modulo 256; a sum of 300 becomes 44.
                bytes01[9] = (byte) (sum % (0x00ff + 1)); // 校验码
            } else if (bytes[count][1] == 0x02) {
                bytes01 = new byte[7];
                bytes01[0] = 0x05; // 数据长度
                bytes01[1] = 0x02; // 指令类型
                bytes01[2] = 0x01; // 指令类别
                bytes01[3] = bytes[count][0];
                bytes01[4] = bytes[count][1];
                bytes01[5] = bytes[count][2];
                int sum = 0;
                // Checksum over bytes 1 to 5; for item bytes 2, 2, 100 the frame is 05 02 01 02 02
                // 64 and the checksum is 2 + 1 + 2 + 2 + 100 = 107.
                for (int i = 0; i < 5; i++) {
                    sum += Tools.byte2Int(bytes01[i + 1]);
                }
                bytes01[6] = (byte) (sum % (0x00ff + 1)); // 校验码
            } else if (bytes[count][1] == 0x03) {
                bytes01 = new byte[8];
                bytes01[0] = 0x06; // 数据长度
                bytes01[1] = 0x02; // 指令类型
                bytes01[2] = 0x01; // 指令类别
                bytes01[3] = bytes[count][0];
                bytes01[4] = bytes[count][1];
                bytes01[5] = bytes[count][2];
                bytes01[6] = bytes[count][3];
                int sum = 0;
                // Checksum over bytes 1 to 6 of the 8-byte frame.
                for (int i = 0; i < 6; i++) {
                    sum += Tools.byte2Int(bytes01[i + 1]);
                }
                bytes01[7] = (byte) (sum % (0x00ff + 1)); // 校验码
            }
            if (bytes01.length != 1) {
                BleManager.getInstance().write(
                        BLE_DEVICE,
                        uuidService.toString(),
                        writeUuidChara.toString(),
                        bytes01,
                        new BleWriteCallback() {
                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                // count is advanced only after a successful write, so the next
                                // item is never sent before the previous one is acknowledged.
                                count++;
                                // After the last item the end frame closes the sequence; it is
                                // what clears isDataSending on success.
                                if (count >= bytes.length) {
                                    // 下一步
                                    sendPatternSend(pattern);
                                } else {
                                    // 下一步
                                    sendPatterns(bytes);
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                                // A failed item write clears the lock and starts a rescan; the
                                // remaining items of this sequence are not sent.
                                isDataSending = false;
                                scanAndConnectBLE();
                            }
                        });
            }
        }
    }

    /**
     * 1.5.1 发送模块
     */
    private void sendPatternStart(byte[]... bytes) {
        // 1. 判断是否连接成功
        if (BLE_DEVICE == null) {
            // Entry point for every pattern send: at least one item must be passed because the
            // start frame reads the pattern from bytes[0][0].
            Toast.makeText(this, getString(R.string.please_connect_ble_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // 2. 判断是否获取到服务
        if (uuidService == null) {
            // Without a discovered service nothing can be written, so a reconnect is tried
            // instead.
            scanAndConnectBLE();
            return;
        }
        // 3.1 开始发送
        byte[] start = new byte[6];
        // Start frame 04 02 01 pattern 00 plus checksum; for pattern 2 the sum is 2 + 1 + 2 + 0 =
        // 5, giving 04 02 01 02 00 05.
        start[0] = 0x04;
        start[1] = 0x02;
        start[2] = 0x01;
        start[3] = bytes[0][0];
        start[4] = 0x00;
        int sum = Tools.byte2Int(start[1]) + Tools.byte2Int(start[2]) + Tools.byte2Int(start[3]) + Tools.byte2Int(start[4]);
        start[5] = (byte) (sum % (0x00ff + 1));

        // count is reset before the first write so sendPatterns starts from item 0.
        count = 0;
        // Set here and cleared by the end-frame callback or any failure; every input handler
        // checks it and ignores events meanwhile.
        isDataSending = true;
        BleManager.getInstance().write(
                BLE_DEVICE,
                uuidService.toString(),
                writeUuidChara.toString(),
                start,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // Items start only after the start frame is acknowledged.
                        sendPatterns(bytes);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 重新连接
                        Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                        isDataSending = false;
                        scanAndConnectBLE();
                    }
                });
    }

    /**
     * 1.5.2 发送模块
     */
    private void sendPatternSend(int pattern) {
        // End frame has the same layout as the start frame with 0xFF in byte 4; for pattern 2 the
        // sum is 2 + 1 + 2 + 255 = 260, so the checksum is 4.
        byte[] send = new byte[6];
        send[0] = 0x04;
        send[1] = 0x02;
        send[2] = 0x01;
        send[3] = (byte) pattern;
        send[4] = (byte) 0xff;
        int sum = Tools.byte2Int(send[1]) + Tools.byte2Int(send[2]) + Tools.byte2Int(send[3]) + Tools.byte2Int(send[4]);
        send[5] = (byte) (sum % (0x00ff + 1));

        BleManager.getInstance().write(
                BLE_DEVICE,
                uuidService.toString(),
                writeUuidChara.toString(),
                send,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 数据发送成功
                        StringBuilder builder = new StringBuilder();
                        // Logs the written end frame as unsigned decimals, such as [4,2,1,2,255,4]
                        // for pattern 2.
                        builder.append("[");
                        for (int i = 0; i < justWrite.length; i++) {
                            builder.append(Tools.byte2Int(justWrite[i]));
                            if (i != justWrite.length - 1) {
                                builder.append(",");
                            }
                        }
                        builder.append("]");
                        // Success of the end frame finishes the sequence and is the normal place
                        // the send lock is released.
                        Log.i("sendDataSuccess", builder.toString());
                        // 1. 恢复数据锁
                        isDataSending = false;
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 重新连接
                        Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                        isDataSending = false;
                        scanAndConnectBLE();
                    }
                });
    }

    /**
     * 1.5.3 获取GATT
     */
    private void getGatt() {
        // Looks up the UUIDs on the connected device's GATT, then registers the notify listener
        // and starts notifications; nothing happens without a device or GATT.
        if (BLE_DEVICE != null) {
            // 1. 获取 BluetoothGatt
            BluetoothGatt bluetoothGatt = BleManager.getInstance().getBluetoothGatt(BLE_DEVICE);
            if (bluetoothGatt == null) {
                return;
            }
            // 2. 获取 服务和特征值、描述
            List<BluetoothGattService> gattServices = bluetoothGatt.getServices();
            for (BluetoothGattService gattService : gattServices) {
                UUID uuidService01 = gattService.getUuid();
                // UUID.toString is lower-case, so lower-case substrings match; the service whose
                // string contains ae00 becomes uuidService.
                if (uuidService01.toString().contains("ae00")) {
                    uuidService = uuidService01;
                }
                // 3. 获取 特征值
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    UUID uuidCharacteristic = gattCharacteristic.getUuid();
                    if (uuidCharacteristic.toString().contains("ae10")) {
                        readUuidChara = uuidCharacteristic;
                    }
                    if (uuidCharacteristic.toString().contains("ae01")) {
                        // The characteristic matched here is the one all writes in this class go
                        // to.
                        writeUuidChara = uuidCharacteristic;
                    }
                    if (uuidCharacteristic.toString().contains("ae02")) {
                        notifyUuidChara = uuidCharacteristic;
                    }
                    if (uuidCharacteristic.toString().contains("00000000")) {
                        indicateUuidChara = uuidCharacteristic;
                    }
                }
            }
            // 注册监听
            setNotifyListener();
            // 启动通知
            DeviceConnectManager.notifyServiceRegister();
        }
    }
    // endregion

    // region 线程

    /**
     * 1.6.2 读取蓝牙数据
     */
    private void readDataBle() {
        // Sends the state request; the device answers through notifications handled in
        // onCharacteristicChanged, not through this callback.
        if (BLE_DEVICE == null) {
            Toast.makeText(this, getString(R.string.please_connect_ble_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (uuidService == null) {
            return;
        }
        // Skipped while another write chain holds the lock, so a request never interleaves with
        // pattern frames.
        if (isDataSending) {
            return;
        }
        isDataSending = true;
        // The request follows the frame rule of sendPatterns: length byte 2, bytes 03 01, checksum
        // 3 + 1 = 4.
        BleManager.getInstance().write(
                BLE_DEVICE,
                uuidService.toString(),
                writeUuidChara.toString(),
                new byte[]{0x02, 0x03, 0x01, 0x04},
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // 发送数据成功，数据锁解锁
                        isDataSending = false;
                        // A successful request clears the retry counter kept for the failure path.
                        readCount = 0;
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // 取消发送，读线程继续
                        isDataSending = false;
                        // Runs the thread's body on the calling thread: waits 300 ms, posts a
                        // message to the handler and raises readCount.
                        thread.run();
                    }
                });
    }

    /**
     * Counts failed state requests; the handler resets it after the third and shows the reconnect
     * toast.
     */
    int readCount = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With the counter raised to 1, 2 and 3 on successive failures before the message is
            // handled, the first two retry the request and the third shows the toast and resets.
            if (readCount == 3) {
                // 1. 提示重新连接
                Toast.makeText(BleColorLight01Activity.this, getString(R.string.are_reconnecting_hint), Toast.LENGTH_SHORT).show();
                readCount = 0;
            } else {
                readDataBle();
            }
        }
    };

    Thread thread = new Thread() {
        @Override
        public void run() {
            super.run();
            try {
                // The 300 ms pause spaces the retries apart.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendMessage(new Message());
            readCount++;
        }
    };
    // endregion

    /**
     * 1.8 处理设备发过来的数据
     */
    private void disposeDeviceData() {
        // 1.8.1 遍历数据
        int listNum = Tools.byte2Int(notifyData[5]);
        // Each group occupies 14 bytes of the reply; within a group byte 3 is the on/off model, 4
        // the pattern, 6 the slot, 7 to 9 the colour, 10 the brightness and 11 to 12 the
        // frequency.
        for (int i = 0; i < listNum; i++) {
            int n = 14 * i; // 每组数据占 14 字节
            int pattern = Tools.byte2Int(notifyData[n + 4]);
            int model = Tools.byte2Int(notifyData[n + 3]);
            int colorNum = Tools.byte2Int(notifyData[n + 5]);
            int led = Tools.byte2Int(notifyData[n + 6]);
            byte red = notifyData[n + 7];
            byte green = notifyData[n + 8];
            byte blue = notifyData[n + 9];
            int brightLuminance = Tools.byte2Int(notifyData[n + 10]);
            // Frequency is little-endian: low byte 0xB8 and high byte 0x0B give 184 + 11 × 256 =
            // 3000.
            int frequency = Tools.byte2Int(notifyData[n + 11]) + (Tools.byte2Int(notifyData[n + 12]) * 256);
            // 相应
            if (model != 0) {
                // Any non-zero model byte counts as on; the last group parsed decides the final
                // value.
                deviceIsOpen = true;
            } else {
                deviceIsOpen = false;
            }
            // nowPattern follows the device, and the last group's pattern is the one shown
            // afterwards.
            nowPattern = pattern;
            // Each branch writes the reply into that pattern's data and then calls its dispose
            // method, which redraws the views without sending anything.
            if (pattern == 1) {
                // 0x01
                pattern01Data.getColors().get(0)[0] = red;
                pattern01Data.getColors().get(0)[1] = green;
                pattern01Data.getColors().get(0)[2] = blue;
                pattern01Data.setLuminance(brightLuminance);
                pattern01Dispose();
            } else if (pattern == 2) {
                // 0x02
                pattern02Data.getColors().get(0)[0] = red;
                pattern02Data.getColors().get(0)[1] = green;
                pattern02Data.getColors().get(0)[2] = blue;
                pattern02Data.setLuminance(brightLuminance);
                pattern02Data.setFrequency(frequency);
                pattern02Dispose();
            } else if (pattern == 3) {
                // 0x03
                pattern03Data.getColors().get(0)[0] = red;
                pattern03Data.getColors().get(0)[1] = green;
                pattern03Data.getColors().get(0)[2] = blue;
                pattern03Data.setLuminance((brightLuminance));
                pattern03Data.setFrequency(frequency);
                pattern03Dispose();
            } else if (pattern == 4) {
                // 0x04
                pattern04Data.getColors().get(led - 1)[0] = red;
                pattern04Data.getColors().get(led - 1)[1] = green;
                pattern04Data.getColors().get(led - 1)[2] = blue;
                pattern04Data.setLuminance((brightLuminance));
                pattern04Data.setFrequency(frequency);
                pattern04Dispose(led);
            } else if (pattern == 5) {
                // 0x05
                pattern05Data.getColors().get(led - 1)[0] = red;
                pattern05Data.getColors().get(led - 1)[1] = green;
                pattern05Data.getColors().get(led - 1)[2] = blue;
                pattern05Data.setLuminance((brightLuminance));
                pattern05Data.setFrequency(frequency);
                pattern05Dispose(led);
            } else if (pattern == 6) {
                // 0x06，色温值取自第二个颜色字节
                int sunbeam = Tools.byte2Int(green);
                pattern06Data.setLuminance((brightLuminance));
                pattern06Data.setSunbeam(sunbeam);
                pattern06Dispose();
            }
        }
        // 释放数据
        notifyData = null;
        // Shows the panel for the device's pattern and saves the updated data to
        // SharedPreferences.
        setPatternBtn();
        // A device reported as off gets the on/off dialog; otherwise any dialog is closed.
        if (!deviceIsOpen) {
            dismissDialog();
            showOnOffDialog();
        } else {
            dismissDialog();
        }
    }

    // region 重载方法
    @Override
    protected void onDestroy() {
        // All three listeners registered by this instance are removed so the managers stop calling
        // into it.
        super.onDestroy();
        BleGpsEnableManager.removeListener(statusEnableListener);
        DeviceConnectManager.removeNotifyListener(notifyListener);
        DeviceConnectManager.removeConnectListener(connectListener);
    }

    /**
     * 1.9 监听蓝牙和定位的开关状态
     */
    private void setStatusEnableListener() {
        // Any Bluetooth or location switch change closes the current dialog and re-evaluates the
        // connection state; turning one off also shows a toast.
        this.statusEnableListener = new BleGpsEnableManager.StatusEnableListener() {
            @Override
            public void bluetoothEnable(boolean isEnable) {
                if (!isEnable) {
                    Toast.makeText(BleColorLight01Activity.this, "需要打开蓝牙服务功能", Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
                deviceStatusDispose();
            }

            @Override
            public void locationEnable(boolean isEnable) {
                if (!isEnable) {
                    Toast.makeText(BleColorLight01Activity.this, "需要打开位置服务功能", Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
                deviceStatusDispose();
            }
        };
        // Removed again in onDestroy.
        BleGpsEnableManager.addListener(statusEnableListener);
    }

    /**
     * Stores every pattern as Gson JSON under the same six keys setPatternValues reads and the
     * Intent extras use.
     */
    private void savePatternValues() {
        String spName = BleColorLight01Activity.getSPName();
        SharedPreferences sharedPreferences = getSharedPreferences(spName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String json01 = enPattern(pattern01Data);
        String json02 = enPattern(pattern02Data);
        String json03 = enPattern(pattern03Data);
        String json04 = enPattern(pattern04Data);
        String json05 = enPattern(pattern05Data);
        String json06 = enPattern(pattern06Data);
        editor.putString("pattern01Data", json01);
        editor.putString("pattern02Data", json02);
        editor.putString("pattern03Data", json03);
        editor.putString("pattern04Data", json04);
        editor.putString("pattern05Data", json05);
        editor.putString("pattern06Data", json06);
        editor.apply();
    }

    /**
     * Keys that were never saved keep the factory defaults; present keys replace them with
     * Gson-parsed PatternData.
     */
    private void setPatternValues() {
        String spName = BleColorLight01Activity.getSPName();
        SharedPreferences sharedPreferences = getSharedPreferences(spName, MODE_PRIVATE);
        String json01 = sharedPreferences.getString("pattern01Data", null);
        String json02 = sharedPreferences.getString("pattern02Data", null);
        String json03 = sharedPreferences.getString("pattern03Data", null);
        String json04 = sharedPreferences.getString("pattern04Data", null);
        String json05 = sharedPreferences.getString("pattern05Data", null);
        String json06 = sharedPreferences.getString("pattern06Data", null);
        if (json01 != null) {
            pattern01Data = new Gson().fromJson(json01, PatternData.class);
        }
        if (json02 != null) {
            pattern02Data = new Gson().fromJson(json02, PatternData.class);
        }
        if (json03 != null) {
            pattern03Data = new Gson().fromJson(json03, PatternData.class);
        }
        if (json04 != null) {
            pattern04Data = new Gson().fromJson(json04, PatternData.class);
        }
        if (json05 != null) {
            pattern05Data = new Gson().fromJson(json05, PatternData.class);
        }
        if (json06 != null) {
            pattern06Data = new Gson().fromJson(json06, PatternData.class);
        }
    }

    /**
     * Plain Gson serialisation of all PatternData fields.
     */
    private String enPattern(PatternData patternData) {
        return new Gson().toJson(patternData);
    }

    /**
     * 1.10 初始化权限
     */
    private void initPermission() {
        // Bluetooth scanning needs location permission as well as the Bluetooth ones, so both
        // location permissions are listed.
        String[] permissions = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Success needs no action; a denial shows a toast asking the user to check permissions.
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
            }

            @Override
            public void error(List<String> permissions) {
                Toast.makeText(BleColorLight01Activity.this, BleColorLight01Activity.this.getString(R.string.check_permission_hint), Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The same RequestPermission object matches the result against its request code and calls
        // the callback set above.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 1.11 初始化 Title 数据
     */
    private void initTitle() {
        // The title bar is pushed down by the status bar height so its content starts below it.
        ConstraintLayout cntHead = (ConstraintLayout) findViewById(R.id.cnt_title);
        int statusBarHeight = Tools.getStatusBarHeight(this);
        cntHead.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 数据缓存区
     */
    public static String getSPName() {
        // Single preferences file name shared by the saved MAC, the language setting and the
        // pattern JSON.
        return "hxblecolorlight";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the connection every time the screen returns, for example after
        // ScanBLEActivity.
        deviceStatusDispose();
    }
    // endregion

    // region 监听部分

    /**
     * 1.1 设备关灯
     */
    class DeviceOnOffClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // This button only turns the light off; turning it on goes through the dialog shown
            // after the close write succeeds.
            byte[] closeLight = lightSendTools.closeLight();
            writeCloseLightBle(uuidService, writeUuidChara, closeLight);
        }
    }

    /**
     * 1.2 点击按钮
     */
    class BtnPatternClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Ignored while a send is running; each branch refreshes views and starts a full send,
            // then shows that pattern's panel and saves.
            if (!isDataSending) {
                if (view.getId() == R.id.img_btn_pattern01) {
                    // 0x01 模式
                    pattern01ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                } else if (view.getId() == R.id.img_btn_pattern02) {
                    // 0x02 模式
                    pattern02ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                } else if (view.getId() == R.id.img_btn_pattern03) {
                    // 0x03 模式
                    pattern03ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                } else if (view.getId() == R.id.img_btn_pattern04) {
                    // 0x04 模式
                    pattern04ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                } else if (view.getId() == R.id.img_btn_pattern05) {
                    // 0x05 模式
                    pattern05ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                } else if (view.getId() == R.id.img_btn_pattern06) {
                    // 0x06 模式
                    pattern06ClickDispose();
                    // 灯板设置
                    setPatternBtn();
                }
            }
        }
    }

    /**
     * 1.3.1 亮度调节监听器
     */
    class LuminanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * True only between touch start and stop, so setProgress calls from the dispose methods,
         * which arrive with isControlled false, do not send.
         */
        boolean isControlled = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // During a drag the brightness is stored and sent for patterns 1, 2 and 6; touch start
            // and stop send for all six patterns.
            if (!isDataSending && isControlled) {
                if (nowPattern == 1) {
                    // Brightness is progress plus 10; progress 0 stores 10 and progress 100 stores
                    // 110.
                    pattern01Data.setLuminance(seekBar.getProgress() + 10);
                    pattern01SendBrig();
                } else if (nowPattern == 2) {
                    pattern02Data.setLuminance(seekBar.getProgress() + 10);
                    pattern02SendBrig();
                } else if (nowPattern == 6) {
                    pattern06Data.setLuminance(seekBar.getProgress() + 10);
                    pattern06SendBrig();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before the lock check, so a drag that starts during a send can still send later
            // progress changes once the send ends.
            isControlled = true;
            if (!isDataSending) {
                if (nowPattern == 1) {
                    pattern01Data.setLuminance(seekBar.getProgress() + 10);
                    pattern01SendBrig();
                } else if (nowPattern == 2) {
                    pattern02Data.setLuminance(seekBar.getProgress() + 10);
                    pattern02SendBrig();
                } else if (nowPattern == 3) {
                    pattern03Data.setLuminance(seekBar.getProgress() + 10);
                    pattern03SendBrig();
                } else if (nowPattern == 4) {
                    pattern04Data.setLuminance(seekBar.getProgress() + 10);
                    pattern04SendBrig();
                } else if (nowPattern == 5) {
                    pattern05Data.setLuminance(seekBar.getProgress() + 10);
                    pattern05SendBrig();
                } else if (nowPattern == 6) {
                    pattern06Data.setLuminance(seekBar.getProgress() + 10);
                    pattern06SendBrig();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The final position is sent on release if no send is running; if one is, the stored
            // value is not updated.
            isControlled = false;
            if (!isDataSending) {
                if (nowPattern == 1) {
                    pattern01Data.setLuminance(seekBar.getProgress() + 10);
                    pattern01SendBrig();
                } else if (nowPattern == 2) {
                    pattern02Data.setLuminance(seekBar.getProgress() + 10);
                    pattern02SendBrig();
                } else if (nowPattern == 3) {
                    pattern03Data.setLuminance(seekBar.getProgress() + 10);
                    pattern03SendBrig();
                } else if (nowPattern == 4) {
                    pattern04Data.setLuminance(seekBar.getProgress() + 10);
                    pattern04SendBrig();
                } else if (nowPattern == 5) {
                    pattern05Data.setLuminance(seekBar.getProgress() + 10);
                    pattern05SendBrig();
                } else if (nowPattern == 6) {
                    pattern06Data.setLuminance(seekBar.getProgress() + 10);
                    pattern06SendBrig();
                }
            }
        }
    }

    /**
     * 1.3.2 饱和度调节监听器
     */
    class SunbeamSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Set on touch start and cleared after the first send during the drag, so a drag sends at
         * most once from onProgressChanged.
         */
        boolean isControlled = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only patterns 1 and 2 are handled while dragging; touch start and stop cover
            // patterns 1 to 5.
            if (!isDataSending && isControlled) {
                if (nowPattern == 1) {
                    // 取出数据
                    byte[] colors01 = pattern01Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    // Saturation is (progress + 50) / 100, so progress 0 gives 0.5 and progress 50
                    // gives 1.0; hue and value are kept from the stored colour.
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern01Data.getColors().get(0)[0] = bytes[1];
                    pattern01Data.getColors().get(0)[1] = bytes[2];
                    pattern01Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern01SendColor();
                } else if (nowPattern == 2) {
                    // 取出数据
                    byte[] colors02 = pattern02Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors02[0]), Tools.byte2Int(colors02[1]), Tools.byte2Int(colors02[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern02Data.getColors().get(0)[0] = bytes[1];
                    pattern02Data.getColors().get(0)[1] = bytes[2];
                    pattern02Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern02SendColor();
                }
                // Cleared after one send, so later progress changes in the same drag are not sent.
                isControlled = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!isDataSending) {
                // Only set when no send is running, unlike the brightness listener, which sets it
                // before the check.
                isControlled = true;
                if (nowPattern == 1) {
                    // 取出数据
                    byte[] colors01 = pattern01Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern01Data.getColors().get(0)[0] = bytes[1];
                    pattern01Data.getColors().get(0)[1] = bytes[2];
                    pattern01Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern01SendColor();
                } else if (nowPattern == 2) {
                    // 取出数据
                    byte[] colors02 = pattern02Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors02[0]), Tools.byte2Int(colors02[1]), Tools.byte2Int(colors02[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern02Data.getColors().get(0)[0] = bytes[1];
                    pattern02Data.getColors().get(0)[1] = bytes[2];
                    pattern02Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern02SendColor();
                } else if (nowPattern == 3) {
                    // 取出数据
                    byte[] colors03 = pattern03Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors03[0]), Tools.byte2Int(colors03[1]), Tools.byte2Int(colors03[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern03Data.getColors().get(0)[0] = bytes[1];
                    pattern03Data.getColors().get(0)[1] = bytes[2];
                    pattern03Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern03SendColor();
                } else if (nowPattern == 4) {
                    // 选中索引
                    int selectedIndex = pattern04Data.getSelectedIndex();

                    // Patterns 4 and 5 edit only the selected slot but resend all six colours.
                    byte[] colors04 = pattern04Data.getColors().get(selectedIndex);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors04[0]), Tools.byte2Int(colors04[1]), Tools.byte2Int(colors04[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern04Data.getColors().get(selectedIndex)[0] = bytes[1];
                    pattern04Data.getColors().get(selectedIndex)[1] = bytes[2];
                    pattern04Data.getColors().get(selectedIndex)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern04SendColor();
                } else if (nowPattern == 5) {
                    // 选中索引
                    int selectedIndex = pattern05Data.getSelectedIndex();

                    byte[] colors04 = pattern05Data.getColors().get(selectedIndex);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors04[0]), Tools.byte2Int(colors04[1]), Tools.byte2Int(colors04[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern05Data.getColors().get(selectedIndex)[0] = bytes[1];
                    pattern05Data.getColors().get(selectedIndex)[1] = bytes[2];
                    pattern05Data.getColors().get(selectedIndex)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern05SendColor();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!isDataSending) {
                // Release recomputes the colour from the final progress and sends it when no send
                // is running.
                isControlled = false;
                if (nowPattern == 1) {
                    // 取出数据
                    byte[] colors01 = pattern01Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors01[0]), Tools.byte2Int(colors01[1]), Tools.byte2Int(colors01[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern01Data.getColors().get(0)[0] = bytes[1];
                    pattern01Data.getColors().get(0)[1] = bytes[2];
                    pattern01Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern01SendColor();
                } else if (nowPattern == 2) {
                    // 取出数据
                    byte[] colors02 = pattern02Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors02[0]), Tools.byte2Int(colors02[1]), Tools.byte2Int(colors02[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern02Data.getColors().get(0)[0] = bytes[1];
                    pattern02Data.getColors().get(0)[1] = bytes[2];
                    pattern02Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern02SendColor();
                } else if (nowPattern == 3) {
                    // 取出数据
                    byte[] colors03 = pattern03Data.getColors().get(0);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors03[0]), Tools.byte2Int(colors03[1]), Tools.byte2Int(colors03[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern03Data.getColors().get(0)[0] = bytes[1];
                    pattern03Data.getColors().get(0)[1] = bytes[2];
                    pattern03Data.getColors().get(0)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern03SendColor();
                } else if (nowPattern == 4) {
                    // 选中索引
                    int selectedIndex = pattern04Data.getSelectedIndex();

                    byte[] colors04 = pattern04Data.getColors().get(selectedIndex);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors04[0]), Tools.byte2Int(colors04[1]), Tools.byte2Int(colors04[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern04Data.getColors().get(selectedIndex)[0] = bytes[1];
                    pattern04Data.getColors().get(selectedIndex)[1] = bytes[2];
                    pattern04Data.getColors().get(selectedIndex)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern04SendColor();
                } else if (nowPattern == 5) {
                    // 选中索引
                    int selectedIndex = pattern05Data.getSelectedIndex();

                    byte[] colors04 = pattern05Data.getColors().get(selectedIndex);
                    int colorRgb = Color.rgb(Tools.byte2Int(colors04[0]), Tools.byte2Int(colors04[1]), Tools.byte2Int(colors04[2]));
                    float[] values = new float[3];
                    Color.colorToHSV(colorRgb, values);
                    values[1] = (seekBar.getProgress() + 50) * 0.01F;
                    byte[] bytes = Tools.intToByteArray(Color.HSVToColor(values));
                    pattern05Data.getColors().get(selectedIndex)[0] = bytes[1];
                    pattern05Data.getColors().get(selectedIndex)[1] = bytes[2];
                    pattern05Data.getColors().get(selectedIndex)[2] = bytes[3];
                    carLightColor.setCardBackgroundColor(Color.HSVToColor(values));
                    // 发送数据
                    pattern05SendColor();
                }
            }
        }
    }

    /**
     * 1.3.3 频率调节监听器
     */
    class FrequencySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Same one-send-per-drag rule as the saturation listener.
         */
        boolean isControlled = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!isDataSending && isControlled) {
                if (nowPattern == 2) {
                    // Frequency is 3000 minus progress; progress 2500 stores 500.
                    pattern02Data.setFrequency(3000 - seekBar.getProgress());
                    pattern02SendFreq();
                } else if (nowPattern == 3) {
                    pattern03Data.setFrequency(3000 - seekBar.getProgress());
                    pattern03SendFreq();
                } else if (nowPattern == 4) {
                    pattern04Data.setFrequency(3000 - seekBar.getProgress());
                    pattern04SendFreq();
                } else if (nowPattern == 5) {
                    pattern05Data.setFrequency(3000 - seekBar.getProgress());
                    pattern05SendFreq();
                }
                // Cleared after one send, so the rest of the drag waits for touch stop.
                isControlled = false;

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!isDataSending) {
                isControlled = true;
                // Patterns 1 and 6 have no frequency, so they fall through without sending.
                if (nowPattern == 2) {
                    pattern02Data.setFrequency(3000 - seekBar.getProgress());
                    pattern02SendFreq();
                } else if (nowPattern == 3) {
                    pattern03Data.setFrequency(3000 - seekBar.getProgress());
                    pattern03SendFreq();
                } else if (nowPattern == 4) {
                    pattern04Data.setFrequency(3000 - seekBar.getProgress());
                    pattern04SendFreq();
                } else if (nowPattern == 5) {
                    pattern05Data.setFrequency(3000 - seekBar.getProgress());
                    pattern05SendFreq();
                }
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!isDataSending) {
                // The release sends the final frequency when no send is running.
                isControlled = false;
                if (nowPattern == 2) {
                    pattern02Data.setFrequency(3000 - seekBar.getProgress());
                    pattern02SendFreq();
                } else if (nowPattern == 3) {
                    pattern03Data.setFrequency(3000 - seekBar.getProgress());
                    pattern03SendFreq();
                } else if (nowPattern == 4) {
                    pattern04Data.setFrequency(3000 - seekBar.getProgress());
                    pattern04SendFreq();
                } else if (nowPattern == 5) {
                    pattern05Data.setFrequency(3000 - seekBar.getProgress());
                    pattern05SendFreq();
                }
            }

        }
    }

    /**
     * 1.3.4 0x06 饱和度调节监听器
     */
    class SunbeamPatternSeekBar implements SeekBar.OnSeekBarChangeListener {

        /**
         * Pattern 6 only: the progress becomes the sunbeam value directly, and the preview and
         * sent triple are derived from it.
         */
        boolean isControlled = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!isDataSending && isControlled) {
                if (nowPattern == 6) {
                    // The stored value is updated before the preview and the sent bytes are
                    // computed from it.
                    pattern06Data.setSunbeam(seekBar.getProgress());

                    Log.i("color_values", ((sunbeamValue - pattern06Data.getSunbeam()) / sunbeamValue) + "");
                    // Same preview formula as pattern06Dispose: hue 40, saturation (255 minus
                    // sunbeam) / 255, full value.
                    int colors = Color.HSVToColor(new float[]{40f, ((sunbeamValue - pattern06Data.getSunbeam()) / sunbeamValue), 1f});
                    carLightColor.setCardBackgroundColor(colors);
                    // 发送数据
                    pattern06SendColor();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set before the lock check, so later progress changes in this drag can send once a
            // running send finishes.
            isControlled = true;
            if (!isDataSending) {
                if (nowPattern == 6) {
                    pattern06Data.setSunbeam(seekBar.getProgress());

                    int colors = Color.HSVToColor(new float[]{40f, ((sunbeamValue - pattern06Data.getSunbeam()) / sunbeamValue), 1f});
                    carLightColor.setCardBackgroundColor(colors);
                    // 发送数据
                    pattern06SendColor();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared before the final send, so no more progress events send after release.
            isControlled = false;
            if (!isDataSending) {
                if (nowPattern == 6) {
                    pattern06Data.setSunbeam(seekBar.getProgress());

                    int colors = Color.HSVToColor(new float[]{40f, ((sunbeamValue - pattern06Data.getSunbeam()) / sunbeamValue), 1f});
                    carLightColor.setCardBackgroundColor(colors);
                    // 发送数据
                    pattern06SendColor();
                }
            }
        }
    }

    // endregion
}
