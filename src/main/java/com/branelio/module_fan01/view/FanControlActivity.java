/*
 * Fan control screen reached through the ARouter path "/fan01/control/activity". onCreate inflates
 * the layout and lets ARouter fill tempId. It then registers the page with ActivityManager, which
 * onDestroy undoes, and wires the views, after which user input drives everything. Moving the node
 * slider swaps the blade image, changes the duration of one endless rotation animation shared by
 * all speeds, and vibrates briefly. The settings icon opens "/xin/device/settings" with tempId,
 * and the on/off area opens a dialog built from dialog_no_device_window. setTiming builds an
 * hour/minute wheel dialog, and both dialogs go through the one ShowDialog field.
 */
package com.branelio.module_fan01.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_fan01.R;
import com.branelio.module_fan01.bean.TempDevice;
import com.branelio.module_fan01.widget.view.ANodeProgressBar;
import com.branelio.module_fan01.widget.view.MyWheelItem;
import com.branelio.wab.module_clock01.widget.view.MyWheelView;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.manager.ActivityManager;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/fan01/control/activity")
public class FanControlActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txtFanTitle;

    private ImageView imgSettingsSkip;

    private LinearLayout lineDeviceOnOff;

    private ANodeProgressBar aNodeProgressBar;

    private ImageView imgFanBlade;

    /**
     * Attached to imgFanBlade in init. The slider listener changes only its duration, so this
     * single object serves every speed.
     */
    private Animation rotate;


    /**
     * Fetched in onCreate before init registers the slider listener that calls vibrate on it.
     */
    private Vibrator vibrator;


    private MyWheelView wheelTimingHour;

    private MyWheelView wheelTimingMinute;


    /**
     * Filled by setTiming with "1" to "12". minuteList holds "1" to "59".
     */
    private List<String> hourList;


    private List<String> minuteList;


    /**
     * Reused by the timing dialog and the no-device dialog. Each button handler calls build() on
     * it when clicked.
     */
    private ShowDialog showDialog = new ShowDialog();


    /**
     * Package-private rather than private so the ARouter injector in the same package can assign
     * it. onClick reads it when opening the settings page.
     */
    String tempId;


    private TempDevice tempDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initTitle and init find their views in this layout, and findViewById
        // returns null before it is set.
        setContentView(R.layout.activity_fan_control);
        // Fills tempId from the Intent extras. It must run before onClick can pass tempId on.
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
     * Pads the title bar's top by the status-bar height from Tools, so its content sits that many
     * pixels lower. The back icon just finishes the activity.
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
     * Looks up the views and routes the settings icon and on/off area to onClick. It then sets up
     * the blade animation and gives the slider its listener and four titles.
     */
    private void init() {
        txtFanTitle = findViewById(R.id.txt_fan_title);

        imgSettingsSkip = findViewById(R.id.img_settings_skip);

        imgFanBlade = findViewById(R.id.img_fan_blade);

        lineDeviceOnOff = findViewById(R.id.line_device_on_off);

        aNodeProgressBar = findViewById(R.id.npb_bar);

        imgSettingsSkip.setOnClickListener(this);

        lineDeviceOnOff.setOnClickListener(this);

        // 0 to 3600 degrees is ten full turns per cycle, pivoting at half the view's width and
        // height, i.e. its centre.
        rotate = new RotateAnimation(0f, 3600.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear interpolation keeps the spin rate constant within a cycle. Because 3600 is a
        // whole number of turns, the restart at 0 degrees lines up with the end angle.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        //旋转动画时长
        rotate.setDuration(0);
        //一直旋转
        rotate.setRepeatCount(Animation.INFINITE);
        //动画执行完后是否停留在执行完的状态
        rotate.setFillAfter(true);
        imgFanBlade.setAnimation(rotate);

        aNodeProgressBar.setOnChangeListener(new ANodeProgressBar.OnANodeProgressChangeListener() {
            @Override
            public void onChange(View v, int nodeIndex, String nodeTitle) {
                // The duration is the time for ten turns. 6000 ms gives 10/6 ≈ 1.67 turns a
                // second, 5000 ms gives 2 and 4000 ms gives 2.5, so higher nodes spin faster. Node
                // 0 sets duration 0 and the fan_blade image. Indices outside 0 to 3 change nothing
                // but still vibrate below.
                switch (nodeIndex) {
                    case 0:
                        rotate.setDuration(0);
                        imgFanBlade.setImageResource(R.drawable.fan_blade);
                        break;
                    case 1:
                        rotate.setDuration(6000);
                        imgFanBlade.setImageResource(R.drawable.fan_blade01);
                        break;

                    case 2:
                        rotate.setDuration(5000);
                        imgFanBlade.setImageResource(R.drawable.fan_blade02);
                        break;

                    case 3:
                        rotate.setDuration(4000);
                        imgFanBlade.setImageResource(R.drawable.fan_blade03);
                        break;

                    default:
                        break;
                }
                vibrator.vibrate(50L);
            }

            // Press and release events are ignored; only onChange acts.
            @Override
            public void onDown(View v, int nodeIndex, String nodeTitle) {

            }

            @Override
            public void onUp(View v, int nodeIndex, String nodeTitle) {

            }
        });

        // Labels for the four slider nodes; the order must match the nodeIndex cases above.
        List<String> fruitSpeedList = new ArrayList<>();
        fruitSpeedList.add("关");
        fruitSpeedList.add("1");
        fruitSpeedList.add("2");
        fruitSpeedList.add("3");


        aNodeProgressBar.setNodeTitle(fruitSpeedList);
    }


    /**
     * 定时窗口设置
     */
    private void setTiming() {
        // Inflates dialog_fan_set_time anew on each call, fills two looping five-row wheels and
        // shows the view at the bottom of the screen. Each of its three buttons only dismisses it,
        // and no wheel selection is read.
        View setTimingView = getLayoutInflater().inflate(R.layout.dialog_fan_set_time, null);
        TextView txtCloseTimer = setTimingView.findViewById(R.id.txt_close_timer);
        TextView txtCancelEdit = setTimingView.findViewById(R.id.txt_cancel_edit);
        TextView txtDialogSetCommit = setTimingView.findViewById(R.id.txt_dialog_set_commit);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // Alpha 00 makes the wheel background fully transparent. The selected row is drawn in blue
        // at size 18 and the other rows in grey.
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
         * assumes any recycled view came from this adapter. mList is the data list held by
         * ArrayWheelAdapter, so position must fall within it.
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
     * request code 2000 and passes tempId, which may be null. The on/off area opens the no-device
     * dialog, and other ids do nothing.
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
