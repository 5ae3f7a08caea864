/*
 * Builds the alarm-editing screen. onCreate sets the layout, then initTitle pads the title bar
 * below the status bar and makes the back icon close the screen. initView finds the option rows,
 * routes their taps through onClick to the remark, ring and tinkle screens, and calls initAlarm.
 * initAlarm fills three wheel pickers, for half of day, hour and minute, which share one style
 * object and each get their own adapter that draws rows as MyWheelItem views. The inner listener
 * class toggles a label colour and an image's visibility on each tap.
 */
package com.branelio.wab.module_clock01.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.wab.module_clock01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.wab.module_clock01.widget.view.MyWheelItem;
import com.branelio.wab.module_clock01.widget.view.MyWheelView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class Clock01AlarmActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtAlarmAdd;
    private TextView txtAlarmHint;
    private ConstraintLayout cntAlarmRemark;
    private ConstraintLayout cntAlarmRing;
    private ConstraintLayout cntAlarmTinkle;
    private Switch switchAlarmOff;
    private MyWheelView wheelAlarmTime;
    private MyWheelView wheelAlarmHour;
    private MyWheelView wheelAlarmMinute;
    private List<String> timeList;
    private int alarmType = 0;
    private List<String> hourList;
    private List<String> minuteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and initView, since their findViewById calls
        // only find views in it and would return null otherwise.
        setContentView(R.layout.activity_clock01_alarm);
        // 初始化标题栏
        initTitle();
        // 初始化视图
        initView();
    }

    /**
     * @Description 初始化视图
     */
    private void initView() {
        txtAlarmHint = findViewById(R.id.txt_alarm_hint);
        cntAlarmRemark = findViewById(R.id.cnt_alarm_remark);
        cntAlarmRing = findViewById(R.id.cnt_alarm_ring);
        cntAlarmTinkle = findViewById(R.id.cnt_alarm_tinkle);
        txtAlarmAdd = findViewById(R.id.txt_alarm_add);
        switchAlarmOff = findViewById(R.id.switch_alarm_off);

        // Only these three rows get this activity as click listener, and onClick tells them apart
        // by view id.
        cntAlarmRemark.setOnClickListener(this);
        cntAlarmRing.setOnClickListener(this);
        cntAlarmTinkle.setOnClickListener(this);

        initAlarm();
    }

    /**
     * @Description 响铃方式选中
     */
    private void setAlarmSelectedType(TextView textView, ImageView imageView) {
        textView.setTextColor(Color.parseColor("#6699FF"));
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Each branch opens its screen with no extras and without asking for a result, so nothing
        // chosen there flows back into this activity.
        if (view.getId() == R.id.cnt_alarm_remark) {
            // 编辑备注
            startActivity(new Intent(this, Clock01EditRemarkActivity.class));
        } else if (view.getId() == R.id.cnt_alarm_ring) {
            // 铃声
            startActivity(new Intent(this, Clock01PatternActivity.class));
        } else if (view.getId() == R.id.cnt_alarm_tinkle) {
            // 接收提示音
            startActivity(new Intent(this, Clock01TinkleActivity.class));
        }
    }

    /**
     * @Description 初始化闹钟
     */
    private void initAlarm() {
        // 自定义时间样式
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        // The 00 alpha byte makes the wheel background fully transparent. This one style object is
        // shared by all three wheels, so changing any field here changes all of them.
        wheelViewStyle.backgroundColor = Color.parseColor("#00FFFFFF");
        wheelViewStyle.textColor = Color.parseColor("#ADADAD");
        wheelViewStyle.selectedTextColor = Color.parseColor("#06b1fd");
        wheelViewStyle.holoBorderColor = Color.parseColor("#FFFFFF");
        wheelViewStyle.selectedTextSize = 18;

        // 上午/下午
        wheelAlarmTime = findViewById(R.id.wheel_alarm_time);
        // Each wheel gets its own adapter instance, since bindView reads rows from the adapter's
        // own list.
        MyArrayWheelAdapter myArrayWheelAdapter = new MyArrayWheelAdapter(this);
        wheelAlarmTime.setWheelAdapter(myArrayWheelAdapter);

        wheelAlarmTime.setStyle(wheelViewStyle);
        wheelAlarmTime.setSkin(WheelView.Skin.Holo);

        timeList = new ArrayList<>();
        timeList.add("上午");
        timeList.add("下午");

        // This wheel does not call setLoop(true), so with its two entries it stops at each end,
        // unlike the hour and minute wheels.
        wheelAlarmTime.setWheelSize(5);
        wheelAlarmTime.setWheelData(timeList);

        // 时钟
        wheelAlarmHour = findViewById(R.id.wheel_alarm_hour);
        MyArrayWheelAdapter hourWheelAdapter = new MyArrayWheelAdapter(this);
        wheelAlarmHour.setWheelAdapter(hourWheelAdapter);

        wheelAlarmHour.setStyle(wheelViewStyle);
        wheelAlarmHour.setSkin(WheelView.Skin.Holo);

        hourList = new ArrayList<>();
        // i runs from 0 to 11, giving labels "1" to "12": position 0 shows "1", position 11 shows
        // "12", and there is no "0" hour.
        for (int i = 0; i < 12; i++) {
            hourList.add((i + 1) + "");
        }

        wheelAlarmHour.setWheelSize(5);
        // Looping lets the wheel scroll from "12" straight on to "1".
        wheelAlarmHour.setLoop(true);
        wheelAlarmHour.setWheelData(hourList);

        // 分钟
        wheelAlarmMinute = findViewById(R.id.wheel_alarm_minute);
        MyArrayWheelAdapter minuteWheelAdapter = new MyArrayWheelAdapter(this);
        wheelAlarmMinute.setWheelAdapter(minuteWheelAdapter);

        wheelAlarmMinute.setStyle(wheelViewStyle);
        wheelAlarmMinute.setSkin(WheelView.Skin.Holo);

        minuteList = new ArrayList<>();
        // Labels run from "0" to "59" without zero padding, so minute 5 shows as "5", not "05".
        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "");
        }

        wheelAlarmMinute.setWheelSize(5);
        wheelAlarmMinute.setLoop(true);
        wheelAlarmMinute.setWheelData(minuteList);
    }

    /**
     * @Description 初始化标题栏
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgReturn = findViewById(R.id.img_return);

        // 修改titleBar paddingTop属性
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);

        // 返回图标点击事件
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to the one beneath it.
                finish();
            }
        });
    }

    /**
     * 自定义选中样式样式
     */
    class WeekClickListener implements View.OnClickListener {
        // 是否选中
        private boolean isSelected = false;
        /**
         * One listener owns one label and one image; isSelected starts false, so the first tap
         * selects.
         */
        private TextView textView;
        private ImageView imageView;

        public WeekClickListener(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }

        public WeekClickListener(TextView textView, ImageView imageView, boolean isSelected) {
            this.textView = textView;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View view) {
            // The views are updated before isSelected flips. Starting from false, tap one gives
            // blue text and a shown image, and tap two gives black text and a GONE image, which
            // also frees its layout space.
            if (isSelected) {
                // 如果已经选中，点击后取消选中
                textView.setTextColor(Color.parseColor("#000000"));
                imageView.setVisibility(View.GONE);
                isSelected = !isSelected;
            } else {
                // 如果没有选中，点击后选中
                textView.setTextColor(Color.parseColor("#6699FF"));
                imageView.setVisibility(View.VISIBLE);
                isSelected = !isSelected;
            }
        }
    }

    /**
     * @Description 自定义wheelView适配器
     */
    class MyArrayWheelAdapter extends ArrayWheelAdapter {
        private Context mContext;

        public MyArrayWheelAdapter(Context mContext) {
            super(mContext);
            this.mContext = mContext;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is cast to MyWheelItem, so it must be a row this adapter
            // built; any other view type would throw ClassCastException.
            MyWheelItem myWheelItem = null;
            if (convertView == null) {
                convertView = myWheelItem = new MyWheelItem(mContext);
            } else {
                myWheelItem = (MyWheelItem) convertView;
            }
            // mList comes from ArrayWheelAdapter and is indexed directly, so position must lie
            // within its size.
            myWheelItem.setText(mList.get(position));
            return convertView;
        }
    }
}
