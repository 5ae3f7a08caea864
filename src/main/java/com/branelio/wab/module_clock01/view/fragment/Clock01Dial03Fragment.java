/*
 * Dial with a rotating second image and hour and minute shown as 24-hour text. `init` loads the
 * background and second images, then registers a listener with `Clock01TimerManager`. Both of the
 * listener's callbacks call `dialTimer`. `lazyLoad` draws once when the fragment is prepared and
 * visible, and `onDestroy` removes the listener.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;
import com.branelio.wab.module_clock01.widget.listener.Clock01TimerListener;
import com.branelio.wab.module_clock01.widget.manager.Clock01TimerManager;

import java.util.Calendar;

/**
 * 通用时钟表盘
 */
public class Clock01Dial03Fragment extends BaseFragment {

    private View view;
    private ImageView imgClockSecondStyle02;
    private TextView txtMinuteStyle02;
    private TextView txtHourStyle02;

    private Clock01TimerListener clock01TimerListener;
    /**
     * Becomes true after `init`; `lazyLoad` runs only when this and `isVisible` are both true.
     */
    private boolean isPrepared = false;//页面是否准备完毕

    private int index = -1;

    public Clock01Dial03Fragment() {
    }

    public Clock01Dial03Fragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_clock01_dial03, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {

        ImageView imgClockBgStyle02 = (ImageView) view.findViewById(R.id.img_clock_bg_style02);
        imgClockSecondStyle02 = (ImageView) view.findViewById(R.id.img_clock_second_style02);
        txtMinuteStyle02 = (TextView) view.findViewById(R.id.txt_minute_style02);
        txtHourStyle02 = (TextView) view.findViewById(R.id.txt_hour_style02);

        Glide.with(this).load(R.drawable.clock_bg01_style02).into(imgClockBgStyle02);
        Glide.with(this).load(R.drawable.clock_second01_style02).into(imgClockSecondStyle02);

        initTimerListener();
    }

    /**
     * 初始化时间监听
     */
    private void initTimerListener() {
        // Drops a listener from an earlier view so that only the current view is updated.
        if (clock01TimerListener != null) {
            Clock01TimerManager.remove(clock01TimerListener);
        }
        clock01TimerListener = new Clock01TimerListener() {
            @Override
            public void clockTimer() {
                dialTimer();
            }

            @Override
            public void timer() {
                dialTimer();
            }
        };
        // Stays registered until `onDestroy` or the next `initTimerListener` removes it.
        Clock01TimerManager.addTimerListener(clock01TimerListener);
    }

    private void dialTimer() {
        Calendar calendar = Calendar.getInstance();
        // The second image moves only on seconds divisible by 3, 18 degrees per step, for 20 steps
        // a turn. At second 45 it is set to 15 × 18 = 270; at seconds 46 and 47 it keeps that
        // angle.
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        // `HOUR_OF_DAY` gives 0 to 23, so the text shows 24-hour time.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 秒针每3秒转动一格（18度）
        if (second % 3 == 0)
            imgClockSecondStyle02.setRotation(18 * (second / 3));
        // Values below 10 get a leading zero, so minute 7 shows as "07".
        txtMinuteStyle02.setText(minute > 9 ? minute + "" : "0" + minute);
        txtHourStyle02.setText(hour > 9 ? hour + "" : "0" + hour);

    }

    private void loadData() {
        dialTimer();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the manager from calling `dialTimer` on this fragment's old views.
        Clock01TimerManager.remove(clock01TimerListener);
    }
}
