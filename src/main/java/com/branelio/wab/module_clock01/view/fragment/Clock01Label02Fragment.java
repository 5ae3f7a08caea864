/*
 * Presents a countdown-style picker made of three wheels: hours from 0 to 23, minutes from 0 to 59
 * and seconds from 0 to 59. All three share one style and use an inner adapter that draws every
 * entry as a MyWheelItem. init builds the wheels once and wires the button card to build them
 * again. lazyLoad guards a loadData call that leaves the wheels untouched.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.widget.base.BaseFragment;
import com.branelio.wab.module_clock01.widget.view.MyWheelItem;
import com.branelio.wab.module_clock01.widget.view.MyWheelView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹表标签二
 */
public class Clock01Label02Fragment extends BaseFragment {

    private View view;

    private boolean isPrepared = false;

    private MyWheelView wheelTimerHour, wheelTimerMinute, wheelTimerSecond;

    private CardView carTimerBtn;

    private List<String> hourList = new ArrayList<>();

    private List<String> minuteList = new ArrayList<>();

    private List<String> secondList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, because the fragment host
        // adds it itself.
        view = inflater.inflate(R.layout.fragment_clock01_label02, container, false);
        init();
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void init() {
        carTimerBtn = view.findViewById(R.id.car_timer_btn);
        initWheel();
        carTimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click runs the whole setup again, giving all three wheels a new adapter,
                // style and data.
                initWheel();
            }
        });
    }

    private void initWheel() {
        //Style Setting:
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        //background Color of MyWheelView
        style.backgroundColor = Color.parseColor("#00FFFFFF");
        //ItemTextColor of MyWheelView
        style.textColor = Color.parseColor("#ADADAD");
        //SelectedItemTextColor of MyWheelView
        style.selectedTextColor = Color.parseColor("#06b1fd");
        //Custom Stroke Color of MyWheelView
        style.holoBorderColor = Color.parseColor("#FFFFFF");
        //SelectedItemTextSize
        style.selectedTextSize = 18;

        wheelTimerHour = view.findViewById(R.id.wheel_timer_hour);
        // Each wheel gets its own adapter instance, so the three wheels never share a data list
        // through the adapter.
        wheelTimerHour.setWheelAdapter(new MyArrayWheelAdapter(mContext));//Set the adapter when customizing
        wheelTimerHour.setWheelSize(5);
        wheelTimerHour.setStyle(style);
        wheelTimerHour.setSkin(WheelView.Skin.Holo);

        // initWheel runs again on every button click. Without this clear, a second click would
        // leave 48 hour entries instead of 24.
        hourList.clear();
        for (int i = 0; i < 24; i++) {
            // The labels carry no padding, so hour 5 is shown as "5" rather than "05".
            hourList.add(i + "");
        }
        wheelTimerHour.setWheelData(hourList);


        wheelTimerMinute = view.findViewById(R.id.wheel_timer_minute);
        wheelTimerMinute.setWheelAdapter(new MyArrayWheelAdapter(mContext));//Set the adapter when customizing
        wheelTimerMinute.setWheelSize(5);
        wheelTimerMinute.setStyle(style);
        wheelTimerMinute.setSkin(WheelView.Skin.Holo);

        minuteList.clear();
        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "");
        }
        wheelTimerMinute.setWheelData(minuteList);

        wheelTimerSecond = view.findViewById(R.id.wheel_timer_second);
        wheelTimerSecond.setWheelAdapter(new MyArrayWheelAdapter(mContext));//Set the adapter when customizing
        wheelTimerSecond.setWheelSize(5);
        wheelTimerSecond.setStyle(style);
        wheelTimerSecond.setSkin(WheelView.Skin.Holo);
        // The seconds list is cleared for the same reason as the hour and minute lists, since it
        // is refilled on every click.
        secondList.clear();
        for (int i = 0; i < 60; i++) {
            secondList.add(i + "");
        }
        wheelTimerSecond.setWheelData(secondList);
    }

    private void loadData() {

    }

    @Override
    protected void lazyLoad() {
        // The method does nothing until the view exists and the page is flagged visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    /**
     * The adapter is declared as an inner class, so each instance is tied to an instance of this
     * fragment.
     */
    class MyArrayWheelAdapter extends ArrayWheelAdapter {

        /**
         * The adapter keeps its own context, which it uses when creating item views.
         */
        private Context mContext;

        public MyArrayWheelAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View bindView(int position, View view, ViewGroup parent) {
            // A recycled view is reused as it is. A new MyWheelItem is created only when none is
            // passed in. The cast that follows assumes every recycled view came from this method.
            if (view == null) {
                view = new MyWheelItem(mContext);
            }

            ((MyWheelItem) view).setText(mList.get(position));

            return view;
        }
    }
}
