/*
 * Shows the current time as a digital readout: a zero-padded 24-hour hour, the minute, the date as
 * year.month.day and an AM/PM marker, all in an LED-style font loaded from the assets.
 * onCreateView inflates the layout and calls init, which binds the four text views and registers a
 * timer listener. Both listener callbacks redraw through dialTimer. lazyLoad also draws once at
 * once, so the readout is filled before the first tick arrives.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;
import com.branelio.wab.module_clock01.widget.common.TypefaceUtil;
import com.branelio.wab.module_clock01.widget.listener.Clock01TimerListener;
import com.branelio.wab.module_clock01.widget.manager.Clock01TimerManager;

import java.util.Calendar;

/**
 * 闹表盘四
 */
public class Clock01Dial04Fragment extends BaseFragment {

    private View view;

    private boolean isPrepared = false;

    private Clock01TimerListener clock01TimerListener;


    private TextView txtClockHourStyle03, txtClockMinuteStyle03, txtClockDateStyle03, txtClockStateStyle03;

    private int index = -1;

    public Clock01Dial04Fragment() {
    }

    public Clock01Dial04Fragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment host
        // adds it itself.
        view = inflater.inflate(R.layout.fragment_clock01_dial04, container, false);
        init();
        // The flag is set only after init, so lazyLoad cannot reach dialTimer before the text
        // views are bound.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {

        // Both TypefaceUtil and its lookup get the same asset path, and one typeface object is
        // shared by all four text views.
        TypefaceUtil typefaceUtil = new TypefaceUtil(mContext, "fonts/FX-LED.TTF");
        Typeface typeface = typefaceUtil.getTypefaceFromTTF("fonts/FX-LED.TTF");
        txtClockHourStyle03 = view.findViewById(R.id.txt_hour_style03);
        txtClockMinuteStyle03 = view.findViewById(R.id.txt_minute_style03);
        txtClockDateStyle03 = view.findViewById(R.id.txt_date_style03);
        txtClockStateStyle03 = view.findViewById(R.id.txt_state_style03);
        txtClockHourStyle03.setTypeface(typeface);
        txtClockMinuteStyle03.setTypeface(typeface);
        txtClockStateStyle03.setTypeface(typeface);
        txtClockDateStyle03.setTypeface(typeface);
        initTimerListener();
    }

    private void initTimerListener() {
        // Removing the previous listener first keeps a single registration per fragment. Otherwise
        // an old listener would keep writing to the text views of a discarded layout.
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
        // The listener is registered when the view is created and removed in onDestroy or when a new
        // view replaces it, so it keeps firing while the fragment is alive even if the page is not visible.
        Clock01TimerManager.addTimerListener(clock01TimerListener);
    }

    private void dialTimer() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March arrives as 2 and is shown as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Values under 10 get a leading zero: hour 7 becomes "07", and hour 14 stays "14".
        txtClockHourStyle03.setText(hour > 9 ? "" + hour : "0" + hour);
        txtClockMinuteStyle03.setText(minute > 9 ? "" + minute : "0" + minute);
        // Month 3 and day 5 produce the year followed by ".03.05".
        txtClockDateStyle03.setText(year + "." + (month > 9 ? "" + month : "0" + month) + "." + (day > 9 ? "" + day : "0" + day));
        // The marker reads PM for hours 12 to 23 and AM for hours 0 to 11, while the hour itself
        // stays in 24-hour form, as in "14" with "PM".
        txtClockStateStyle03.setText(hour >= 12 ? "PM" : "AM");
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
