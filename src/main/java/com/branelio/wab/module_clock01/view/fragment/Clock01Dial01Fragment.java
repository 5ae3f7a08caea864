/*
 * Digital dial showing hour and minute, weekday, year, month and day. `onCreateView` binds the
 * views, loads fonts and registers a listener with `Clock01TimerManager`. That listener's
 * `clockTimer` calls `setShowDate` on each tick. The first call writes the hour and minute
 * directly; later changes play an in-animator, swap the text when it ends, then play an
 * out-animator. `onDestroy` removes the listener from the manager.
 */
package com.branelio.wab.module_clock01.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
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
 * 常规钟表表盘
 */
public class Clock01Dial01Fragment extends BaseFragment {

    private View view;
    private TextView txtClock01Hour;//小时
    private TextView txtClock01HourColon;//时分冒号
    private TextView txtClock01Minute;//分钟
    private TextView txtClock01Date;//星期
    private TextView txtClock01Year;//年份
    private TextView txtClock01Month;//月份
    private TextView txtClock01Day;//日期

    /**
     * Set only after `init` has bound the views; `lazyLoad` does nothing until this flag and the
     * inherited `isVisible` flag are both true.
     */
    private boolean isPrepared = false;//页面是否准备完毕

    /**
     * -1 means nothing shown yet; `setShowDate` then writes the text directly instead of
     * animating.
     */
    private int nowHour = -1;//当前小时
    private int nowMinute = -1;//当前分钟

    private int index = -1;

    /**
     * Kept so that the same instance can later be removed from the manager.
     */
    private Clock01TimerListener clock01TimerListener;

    public Clock01Dial01Fragment() {
    }

    public Clock01Dial01Fragment(int index) {
        this.index = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_clock01_dial01, container, false);
        init();
        isPrepared = true;
        // If the fragment is already visible, data loads at once; otherwise this method loads
        // nothing more.
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void init() {

        txtClock01Hour = (TextView) view.findViewById(R.id.txt_clock01_hour);
        txtClock01HourColon = (TextView) view.findViewById(R.id.txt_clock01_hour_colon);
        txtClock01Minute = (TextView) view.findViewById(R.id.txt_clock01_minute);
        txtClock01Date = (TextView) view.findViewById(R.id.txt_clock01_date);
        txtClock01Year = (TextView) view.findViewById(R.id.txt_clock01_year);
        txtClock01Month = (TextView) view.findViewById(R.id.txt_clock01_month);
        txtClock01Day = (TextView) view.findViewById(R.id.txt_clock01_day);

        // A font that fails to load is only logged, and the views keep their default typeface.
        try {
            // The numeric font goes to the hour, colon and minute; the text font goes to the
            // weekday label.
            Typeface numTypeface = new TypefaceUtil(mContext, "fonts/DIN-Regular.otf").getTypefaceFromTTF("fonts/DIN-Regular.otf");
            Typeface textTypeface = new TypefaceUtil(mContext, "fonts/SourceHanSansCN-Normal.otf").getTypefaceFromTTF("fonts/SourceHanSansCN-Normal.otf");
            txtClock01Hour.setTypeface(numTypeface);
            txtClock01HourColon.setTypeface(numTypeface);
            txtClock01Minute.setTypeface(numTypeface);
            txtClock01Date.setTypeface(textTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //监听时间
        initTimerListener();
        //设置时间
        setShowDate();
    }

    /**
     * 设置时钟监听
     */
    private void initTimerListener() {

        // Removing the listener left by an earlier view of this fragment means only one listener
        // updates these views.
        if (clock01TimerListener != null) {
            Clock01TimerManager.remove(clock01TimerListener);
        }
        clock01TimerListener = new Clock01TimerListener() {
            @Override
            public void clockTimer() {
                setShowDate();
            }

            // Left empty, so this dial updates only on `clockTimer` calls.
            @Override
            public void timer() {

            }
        };

        // The listener stays registered with the manager until onDestroy, or a new view's listener,
        // removes it, so it can still fire after the view is gone.
        Clock01TimerManager.addTimerListener(clock01TimerListener);
    }

    private void loadData() {

        setShowDate();

    }

    /**
     * 设置显示时间
     */
    private void setShowDate() {

        // A new Calendar is made on each call, so the fields hold the local time of that moment.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // `Calendar.MONTH` counts from 0, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // `DAY_OF_WEEK` runs from 1 for Sunday to 7 for Saturday, and the chain maps each value to
        // its weekday label.
        int date = calendar.get(Calendar.DAY_OF_WEEK);

        if (date == 1) {
            txtClock01Date.setText("周日");
        } else if (date == 2) {
            txtClock01Date.setText("周一");
        } else if (date == 3) {
            txtClock01Date.setText("周二");
        } else if (date == 4) {
            txtClock01Date.setText("周三");
        } else if (date == 5) {
            txtClock01Date.setText("周四");
        } else if (date == 6) {
            txtClock01Date.setText("周五");
        } else if (date == 7) {
            txtClock01Date.setText("周六");
        }

        txtClock01Year.setText(year + "");
        // Single digits get a leading zero, so March shows as "03".
        txtClock01Month.setText(month < 10 ? "0" + month : month + "");
        txtClock01Day.setText(day < 10 ? "0" + day : day + "");

        // Example: the first call at 9:05 stores 9 and shows "09". At 10:00, 9 differs from 10, so
        // `nowHour` becomes 10 and the animation runs. While the hour stays 9, nothing is redrawn.
        if (nowHour == -1) {
            nowHour = hour;
            txtClock01Hour.setText(hour < 10 ? "0" + nowHour : nowHour + "");
        } else if (nowHour != hour) {
            nowHour = hour;
            setHourAnim();
        }

        if (nowMinute == -1) {
            nowMinute = minute;
            txtClock01Minute.setText(minute < 10 ? "0" + nowMinute : nowMinute + "");
        } else if (nowMinute != minute) {
            nowMinute = minute;
            setMinuteAnim();
        }
    }

    /**
     * 设置时间 动画变换
     */
    private void setHourAnim() {
        // Fades the old text out with the in-animator, sets the new text when it ends, then plays
        // the out-animator on the same view. `nowHour` is read at the end of the animation, so the
        // latest hour is shown.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.animator_date_update_in);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                txtClock01Hour.setText(nowHour < 10 ? "0" + nowHour : nowHour + "");
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.animator_date_update_out);
                animatorSet.setTarget(txtClock01Hour);
                animatorSet.start();
            }
        });
        animatorSet.setTarget(txtClock01Hour);
        animatorSet.start();
    }

    /**
     * 设置分钟 动画变换
     */
    private void setMinuteAnim() {
        // Same two-stage change as the hour; `nowMinute` is read when the first animator ends.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.animator_date_update_in);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                txtClock01Minute.setText(nowMinute < 10 ? "0" + nowMinute : nowMinute + "");
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.animator_date_update_out);
                animatorSet.setTarget(txtClock01Minute);
                animatorSet.start();
            }
        });
        animatorSet.setTarget(txtClock01Minute);
        animatorSet.start();
    }

    @Override
    protected void lazyLoad() {
        // This runs from `onCreateView` and can also be reached when visibility changes, so both
        // flags are checked before any data is loaded.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the manager would keep calling `setShowDate` on this fragment's
        // old views.
        Clock01TimerManager.remove(clock01TimerListener);
    }

}
