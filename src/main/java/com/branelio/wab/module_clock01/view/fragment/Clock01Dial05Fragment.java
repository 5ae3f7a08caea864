/*
 * Draws an analog clock from four images: a face and hour, minute and second hands, each loaded
 * with Glide. The hands are turned by setting each image's rotation from the current time. init
 * binds the images and registers a timer listener, whose callbacks both redraw through dialTimer.
 * lazyLoad draws once as soon as the view is ready and visible, so the hands are set before the
 * first tick.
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
 * 闹表盘五
 */
public class Clock01Dial05Fragment extends BaseFragment {

    private View view;

    private boolean isPrepared = false;

    private Clock01TimerListener clock01TimerListener;

    private int index = -1;

    private ImageView clockHourStyle04, clockMinuteStyle04, clockSecondStyle04;

    public Clock01Dial05Fragment() {
    }

    public Clock01Dial05Fragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment host
        // adds it itself.
        view = inflater.inflate(R.layout.fragment_clock01_dial05, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {
        ImageView imgClockBgStyle04 = view.findViewById(R.id.img_clock_bg_style04);
        clockSecondStyle04 = view.findViewById(R.id.img_clock_second_style04);
        clockMinuteStyle04 = view.findViewById(R.id.img_clock_minute_style04);
        clockHourStyle04 = view.findViewById(R.id.img_clock_hour_style04);

        // Glide.with(this) ties each image load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.clock_bg_style04).into(imgClockBgStyle04);
        Glide.with(this).load(R.drawable.clock_second_style04).into(clockSecondStyle04);
        Glide.with(this).load(R.drawable.clock_minute_style04).into(clockMinuteStyle04);
        Glide.with(this).load(R.drawable.clock_hour_style04).into(clockHourStyle04);

        initTimerListener();
    }

    private void initTimerListener() {
        // Removing the previous listener first prevents a second registration when the view is
        // recreated.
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
        // Registered once per view creation; any earlier one is removed first, the last in onDestroy.
        Clock01TimerManager.addTimerListener(clock01TimerListener);
    }

    private void dialTimer() {
        Calendar calendar = Calendar.getInstance();
        int second = calendar.get(Calendar.SECOND);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.HOUR runs from 0 to 11, which matches the twelve positions of the face.
        int hour = calendar.get(Calendar.HOUR);
        // 360 degrees over 60 seconds gives 6 degrees per second, so second 15 points at 90
        // degrees.
        clockSecondStyle04.setRotation(6 * second);
        // The minute hand adds 0.1 degree per second so it moves smoothly. At 15 minutes 30
        // seconds it sits at 90 + 3 = 93 degrees.
        clockMinuteStyle04.setRotation(6 * minute + 0.1f * second);
        // The hour hand moves 30 degrees per hour plus 0.5 degree per minute. At 3:30 it sits at
        // 90 + 15 = 105 degrees.
        clockHourStyle04.setRotation(30 * hour + 0.5f * minute);
    }

    private void loadData() {
        dialTimer();
    }

    @Override
    protected void lazyLoad() {
        // The method does nothing until the view exists and the page is flagged visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Clock01TimerManager.remove(clock01TimerListener);
    }
}
