/*
 * Analog dial whose hand images are rotated to the current time. `init` loads the background, hand
 * and center images with Glide, then registers a listener with `Clock01TimerManager`. Both of the
 * listener's callbacks call `dialTimer`, which sets each hand's rotation from a fresh Calendar.
 * `lazyLoad` draws once when the fragment is prepared and visible, and `onDestroy` removes the
 * listener.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;
import com.branelio.wab.module_clock01.widget.listener.Clock01TimerListener;
import com.branelio.wab.module_clock01.widget.manager.Clock01TimerManager;

import java.util.Calendar;

/**
 * 通用时钟表盘
 */
public class Clock01Dial02Fragment extends BaseFragment {

    private View view;
    private ImageView clockSecondStyle01;
    private ImageView clockMinuteStyle01;
    private ImageView clockHourStyle01;

    private Clock01TimerListener clock01TimerListener;

    /**
     * Becomes true after `init`; `lazyLoad` needs this flag and the inherited `isVisible` flag.
     */
    private boolean isPrepared = false;//页面是否准备完毕

    private int index = -1;

    public Clock01Dial02Fragment() {
    }

    public Clock01Dial02Fragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_clock01_dial02, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {

        ImageView imgClockBgStyle01 = (ImageView) view.findViewById(R.id.img_clock_bg_style01);
        clockSecondStyle01 = (ImageView) view.findViewById(R.id.img_clock_second_style01);
        clockMinuteStyle01 = (ImageView) view.findViewById(R.id.img_clock_minute_style01);
        clockHourStyle01 = (ImageView) view.findViewById(R.id.img_clock_hour_style01);
        ImageView imgClockCenterStyle01 = (ImageView) view.findViewById(R.id.img_clock_center_style01);

        // `Glide.with(this)` ties each image request to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.clock_bg_style01).into(imgClockBgStyle01);
        Glide.with(this).load(R.drawable.clock_second01_style01).into(clockSecondStyle01);
        Glide.with(this).load(R.drawable.clock_minute01_style01).into(clockMinuteStyle01);
        Glide.with(this).load(R.drawable.clock_hour01_style01).into(clockHourStyle01);
        Glide.with(this).load(R.drawable.clock_center_style01).into(imgClockCenterStyle01);

        initTimerListener();
    }

    /**
     * 初始化时间监听
     */
    private void initTimerListener() {
        // Drops a listener from an earlier view so that a recreated view is not updated twice.
        if (clock01TimerListener != null) {
            Clock01TimerManager.remove(clock01TimerListener);
        }
        clock01TimerListener = new Clock01TimerListener() {
            @Override
            public void clockTimer() {
                dialTimer();
            }

            // Both callbacks rotate the hands, so a call from either one redraws them.
            @Override
            public void timer() {
                dialTimer();
            }
        };
        Clock01TimerManager.addTimerListener(clock01TimerListener);
    }

    /**
     * 按当前时间旋转时、分、秒针
     */
    private void dialTimer() {
        Calendar calendar = Calendar.getInstance();
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        // `HOUR` is the 12-hour value, 0 to 11, which fits one turn of the dial.
        int hour = calendar.get(Calendar.HOUR);
        // 6 degrees per second makes a full turn in 60 seconds; at second 30 the hand points to
        // 180.
        clockSecondStyle01.setRotation(6 * second);
        // 6 degrees per minute plus 0.1 per second; at 15 min 30 s the hand is at 90 + 3 = 93
        // degrees.
        clockMinuteStyle01.setRotation(6 * minute + second * 0.1F);
        // 30 degrees per hour plus half a degree per minute. The float cast keeps the half degree,
        // so at 3:31 the hand is at 90 + 15.5 = 105.5 degrees.
        clockHourStyle01.setRotation(30 * hour + ((float) minute / 2));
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
        // Stops the manager from rotating this fragment's old views after it is destroyed.
        Clock01TimerManager.remove(clock01TimerListener);
    }
}
