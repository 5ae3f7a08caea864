/*
 * Lamp control screen reached through the ARouter path "/lamp01/control/activity". A five-node
 * slider sets the opacity of a light image over the lamp pedestal, publishes a JSON command
 * through MQTTService.publish and vibrates briefly. isOpen records whether a power-on has gone out
 * since the last off. The first non-zero node therefore sends brightness with light_status 1,
 * later ones send brightness only, and node 0 sends light_status 0 alone. The background image is
 * sized to three quarters of the window height. The settings icon, on/off area, timing dialog and
 * ActivityManager registration behave as on the fan screen.
 */
package com.branelio.module_fan01.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branelio.module_fan01.R;
import com.branelio.module_fan01.bean.PayloadParam;
import com.branelio.module_fan01.bean.TempDevice;
import com.branelio.module_fan01.widget.view.ANodeProgressBar;
import com.branelio.module_fan01.widget.view.MyWheelItem;
import com.branelio.wab.module_clock01.widget.view.MyWheelView;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_widget.service.MQTTService;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/lamp01/control/activity")
public class Lamp01ControlActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtLamp01Title;

    private ImageView imgLamp01Pedestal;

    /**
     * Light overlay whose alpha, from 0 to 1 in steps of 0.25, shows the brightness. It starts at
     * 0 in init.
     */
    private ImageView imgLamp01Light;

    private ImageView imgSettingsSkip;

    private LinearLayout lineDeviceOnOff;

    private ANodeProgressBar npbLamp01Bar;

    private ImageView imgLamp01Bg;

    private Vibrator vibrator;


    private MyWheelView wheelTimingHour;

    private MyWheelView wheelTimingMinute;


    private List<String> hourList;


    private List<String> minuteList;


    /**
     * Reused by the timing dialog and the no-device dialog. Each button handler calls build() on
     * it when clicked.
     */
    private ShowDialog showDialog = new ShowDialog();

    /**
     * True once light_status 1 has been sent with no off since. It starts false, so the first
     * non-zero selection after the screen opens also switches the lamp on.
     */
    private boolean isOpen = false;


    /**
     * Package-private so the ARouter injector in the same package can assign it. onClick passes it
     * to the settings page.
     */
    String tempId;


    private TempDevice tempDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initTitle and init find their views in this layout.
        setContentView(R.layout.activity_lamp01_control);
        // Fills tempId from the Intent extras before onClick can read it.
        ARouter.getInstance().inject(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //将此页面添加到旧设备适配页面集合
        ActivityManager.addOldDevicePage(this);
        initTitle();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up the views, hides the light overlay and loads both lamp images with Glide. It then
     * wires the slider and its five titles and finally sizes the background image.
     */
    private void init() {
        txtLamp01Title = findViewById(R.id.txt_lamp01_title);

        imgSettingsSkip = findViewById(R.id.img_settings_skip);

        imgLamp01Bg = findViewById(R.id.img_lamp01_bg);

        lineDeviceOnOff = findViewById(R.id.line_device_on_off);

        imgLamp01Pedestal = findViewById(R.id.img_lamp01_pedestal);
        imgLamp01Light = findViewById(R.id.img_lamp01_light);

        npbLamp01Bar = findViewById(R.id.npb_lamp01_bar);


        imgSettingsSkip.setOnClickListener(this);

        lineDeviceOnOff.setOnClickListener(this);

        // Starts hidden, matching the off state that isOpen = false assumes.
        imgLamp01Light.setAlpha(0.0f);

        Glide.with(this).load(R.drawable.lamp01_pedestal).into(imgLamp01Pedestal);

        Glide.with(this).load(R.drawable.lamp01_light).into(imgLamp01Light);

        npbLamp01Bar.setOnChangeListener(new ANodeProgressBar.OnANodeProgressChangeListener() {
            @Override
            public void onChange(View v, int nodeIndex, String nodeTitle) {
                // Node n from 1 to 4 sets alpha n × 0.25 and brightness n × 25, e.g. node 3 gives
                // 0.75 and 75. A non-zero case adds light_status 1 only while isOpen is false. So
                // moving 0 → 2 → 3 publishes Brightness 50 with light_status 1, then Brightness 75
                // alone.
                switch (nodeIndex) {
                    case 0:
                        imgLamp01Light.setAlpha(0.0f);
                        //灯光关闭
                        controlSend(-1, 0);
                        // Cleared after the off command so the next non-zero node turns the lamp
                        // back on.
                        isOpen = false;
                        break;
                    case 1:
                        imgLamp01Light.setAlpha(0.25f);
                        if (!isOpen) {
                            controlSend(25, 1);
                        } else {
                            controlSend(25, -1);
                        }
                        isOpen = true;
                        break;
                    case 2:
                        imgLamp01Light.setAlpha(0.5f);
                        if (!isOpen) {
                            controlSend(50, 1);
                        } else {
                            controlSend(50, -1);
                        }
                        isOpen = true;
                        break;
                    case 3:
                        imgLamp01Light.setAlpha(0.75f);
                        if (!isOpen) {
                            controlSend(75, 1);
                        } else {
                            controlSend(75, -1);
                        }
                        isOpen = true;
                        break;
                    case 4:
                        imgLamp01Light.setAlpha(1.0f);
                        if (!isOpen) {
                            controlSend(100, 1);
                        } else {
                            controlSend(100, -1);
                        }
                        isOpen = true;
                        break;
                    default:
                        break;
                }
                vibrator.vibrate(50L);
            }

            // Press and release events are ignored; only onChange sends commands.
            @Override
            public void onDown(View v, int nodeIndex, String nodeTitle) {

            }

            @Override
            public void onUp(View v, int nodeIndex, String nodeTitle) {

            }
        });

        // Five titles for nodes 0 to 4, in the same order as the switch cases above.
        List<String> fruitSpeedList = new ArrayList<>();
        fruitSpeedList.add("关");
        fruitSpeedList.add("1");
        fruitSpeedList.add("2");
        fruitSpeedList.add("3");
        fruitSpeedList.add("4");

        npbLamp01Bar.setNodeTitle(fruitSpeedList);

        int windowHeight = getWindowHeight(this);

        // Integer division happens first. A 2340-pixel window gives 2340 / 4 = 585, times 3 =
        // 1755, and a 2343-pixel window also gives 1755 because the remainder is dropped.
        int imgBgHeight = windowHeight / 4 * 3;

        ViewGroup.LayoutParams imgLayoutParams = imgLamp01Bg.getLayoutParams();

        imgLayoutParams.height = imgBgHeight;

        imgLamp01Bg.setLayoutParams(imgLayoutParams);

    }

    /**
     * Reads the default display's height in pixels into a fresh DisplayMetrics through the given
     * activity's WindowManager.
     */
    public static int getWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Pads the title bar's top by the status-bar height from Tools. The back icon just finishes
     * the activity.
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);
        int statusBarHeight = Tools.getStatusBarHeight(this);
        cntTitle.setPadding(0, statusBarHeight, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds one command map and publishes it as JSON under the keys actionType, productKey,
     * deviceName and params. params is a list of PayloadParam whose values are decimal strings.
     * For example, controlSend(-1, 0) gives params
     * [{"payloadName":"light_status","payloadValue":"0","payloadType":"int"}], and controlSend(25,
     * 1) puts a Brightness entry with "25" before that one. With both arguments -1, params is an
     * empty list and the message is still published.
     */
    private void controlSend(int brightness, int power) {
        // A HashMap keeps no key order, so the order of keys in the JSON text is not fixed.
        Map<String, Object> controlMap = new HashMap<>();
        controlMap.put("actionType", "operationDevice");
        controlMap.put("productKey", "YOUR_PRODUCT_KEY");
        controlMap.put("deviceName", "Light0010");
        // -1 表示该参数不下发
        List<PayloadParam> controlParamList = new ArrayList<>();
        if (brightness != -1) {
            PayloadParam brightnessPayload = new PayloadParam("Brightness", brightness + "", "int");
            controlParamList.add(brightnessPayload);
        }
        if (power != -1) {
            PayloadParam powerPayload = new PayloadParam("light_status", power + "", "int");
            controlParamList.add(powerPayload);
        }
        controlMap.put("params", controlParamList);
        // A new Gson on each call serializes the map, writing each PayloadParam by its field
        // names.
        String controlJsonString = new Gson().toJson(controlMap);
        MQTTService.publish(controlJsonString);
    }

    /**
     * 定时窗口设置
     */
    private void setTiming() {
        // Same dialog as on the fan screen, inflated from dialog_fan_set_time: looping hour and
        // minute wheels, five rows each. Its three buttons only dismiss it without reading the
        // wheels.
        View setTimingView = getLayoutInflater().inflate(R.layout.dialog_fan_set_time, null);
        TextView txtCloseTimer = setTimingView.findViewById(R.id.txt_close_timer);
        TextView txtCancelEdit = setTimingView.findViewById(R.id.txt_cancel_edit);
        TextView txtDialogSetCommit = setTimingView.findViewById(R.id.txt_dialog_set_commit);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // Alpha 00 makes the wheel background fully transparent. The selected row is blue at size
        // 18 and the other rows are grey.
        style.backgroundColor = Color.parseColor("#00FFFFFF");
        style.textColor = Color.parseColor("#ADADAD");
        style.selectedTextColor = Color.parseColor("#06b1fd");
        style.holoBorderColor = Color.parseColor("#FFFFFF");

        style.selectedTextSize = 18;

        wheelTimingHour = setTimingView.findViewById(R.id.wheel_timing_hour);
        wheelTimingHour.setWheelAdapter(new MyArrayWheelAdapter(this)); // 文本数据源
        wheelTimingHour.setStyle(style);
        wheelTimingHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        hourList = new ArrayList<>();

        // Twelve entries, "1" to "12", with no "0".
        for (int i = 0; i < 12; i++) {
            hourList.add((i + 1) + "");
        }
        wheelTimingHour.setWheelSize(5);
        wheelTimingHour.setLoop(true);
        wheelTimingHour.setWheelData(hourList);
        wheelTimingMinute = setTimingView.findViewById(R.id.wheel_timing_minute);
        MyArrayWheelAdapter minuteWheelAdapter = new MyArrayWheelAdapter(this);
        wheelTimingMinute.setWheelAdapter(minuteWheelAdapter); // 文本数据源
        wheelTimingMinute.setStyle(style);
        wheelTimingMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        minuteList = new ArrayList<>();
        // i < 59 yields 59 entries, "1" to "59", with no "0".
        for (int i = 0; i < 59; i++) {
            minuteList.add((i + 1) + "");
        }
        wheelTimingMinute.setWheelSize(5);
        wheelTimingMinute.setLoop(true);
        wheelTimingMinute.setWheelData(minuteList);
        wheelTimingHour = setTimingView.findViewById(R.id.wheel_timing_hour);
        wheelTimingMinute = setTimingView.findViewById(R.id.wheel_timing_minute);

        //显示定时弹窗
        showDialog.createDialog(this, setTimingView, DialogStyle.BOTTOM_TO_BOTTOM);
        showDialog.build().show();

        txtCloseTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
            }
        });
        txtCancelEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
            }
        });

        txtDialogSetCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.build().dismiss();
            }
        });
    }


    /**
     * Wheel adapter whose rows are MyWheelItem views showing the entry text.
     */
    class MyArrayWheelAdapter extends ArrayWheelAdapter {
        private Context mContext;

        public MyArrayWheelAdapter(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Reuses convertView when one is given, otherwise builds a new MyWheelItem. The cast
         * assumes any recycled view came from this adapter. Position must fall within the
         * inherited mList.
         */
        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = new MyWheelItem(mContext);
            }

            ((MyWheelItem) view).setText(mList.get(position));
            return view;
        }
    }


    /**
     * Dispatches on view id. The settings icon starts "/xin/device/settings" for a result with
     * request code 2000 and passes tempId. The on/off area opens the no-device dialog, and other
     * ids do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_settings_skip) {
            ARouter.getInstance()
                    .build("/xin/device/settings")
                    .withString("tempId", tempId)
                    .navigation(this, 2000);
        } else if (v.getId() == R.id.line_device_on_off) {
            showNoDeviceDialog();
        }
    }


    /**
     * Inflates a new view on every call and shows it through the shared ShowDialog in RESPONSE
     * style. Its one button dismisses it.
     */
    private void showNoDeviceDialog() {
        View insView = getLayoutInflater().inflate(R.layout.dialog_no_device_window, null);
        TextView txtNoDeviceDismiss = insView.findViewById(R.id.txt_no_device_dismiss);
        showDialog.createDialog(this, insView, DialogStyle.RESPONSE);
        showDialog.build().show();
        txtNoDeviceDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
            }
        });
    }


    /**
     * Pairs with addOldDevicePage in onCreate, so each created page is removed again when
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将此页面从旧设备适配页面集合移除
        ActivityManager.removeOldDevicePage(this);
    }
}
