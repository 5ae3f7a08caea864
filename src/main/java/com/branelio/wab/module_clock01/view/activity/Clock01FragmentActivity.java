/*
 * Hosts the clock module's home screen, opened through its ARouter route. initView fills a
 * ViewPagerEx with three label fragments switched by three text tabs and registers a receiver for
 * time broadcasts. initClock then fills a second pager with five dial fragments and starts
 * timing(). timing() runs a java.util.Timer whose task posts a message each second to a
 * main-thread Handler, which calls Clock01TimerManager.timer(). On every minute tick the receiver
 * calls Clock01TimerManager.clockTimer() and restarts that timer, and onDestroy undoes the page
 * registration, the receiver and the timer.
 */
package com.branelio.wab.module_clock01.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.wab.module_clock01.R;
import com.branelio.wab.module_clock01.view.fragment.Clock01Dial01Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Dial02Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Dial03Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Dial04Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Dial05Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Label01Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Label02Fragment;
import com.branelio.wab.module_clock01.view.fragment.Clock01Label03Fragment;
import com.branelio.wab.module_clock01.widget.adapter.Clock01PagerAdapter;
import com.branelio.module_widget.common.Tools;
import com.branelio.wab.module_clock01.widget.manager.Clock01TimerManager;
import com.branelio.module_widget.view.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 碎片页面
 **/
@Route(path = "/clock01/home/activity")
public class Clock01FragmentActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgSettingsSkip;
    private ViewPager pageClockStyle;
    private ImageView imgLabel01;
    private ImageView imgLabel02;

    /**
     * Replaced on each timing() call, which cancels the old one first, and cancelled in onDestroy,
     * so at most one Timer started by timing() runs at a time.
     */
    Timer timerStyle;
    private ImageView imgLabel03;
    private TextView txtLabel01;
    private TextView txtLabel02;
    private TextView txtLabel03;
    private ViewPagerEx svpDeviceFun;
    String tempId;

    /**
     * 用于广播接收者
     */
    private IntentFilter intentFilter;
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private TimeChangeReceiver timeChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock01_fragment);
        ARouter.getInstance().inject(this);
        // 设置页面进入队列
        ActivityManager.addOldDevicePage(this);
        // 初始化标题栏
        initTitle();
        // 初始化视图
        initView();
    }

    private void initView() {
        imgSettingsSkip = findViewById(R.id.img_settings_skip);
        pageClockStyle = findViewById(R.id.page_clock_style);
        imgLabel01 = findViewById(R.id.img_label01);
        imgLabel02 = findViewById(R.id.img_label02);
        imgLabel03 = findViewById(R.id.img_label03);
        txtLabel01 = findViewById(R.id.txt_label01);
        txtLabel02 = findViewById(R.id.txt_label02);
        txtLabel03 = findViewById(R.id.txt_label03);
        svpDeviceFun = findViewById(R.id.svp_device_fun);

        // List order fixes the page index: Label01 is 0, Label02 is 1 and Label03 is 2, matching
        // the setCurrentItem calls in onClick.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Clock01Label01Fragment());
        fragments.add(new Clock01Label02Fragment());
        fragments.add(new Clock01Label03Fragment());
        Clock01PagerAdapter myPagerAdapter = new Clock01PagerAdapter(getSupportFragmentManager(), fragments);
        svpDeviceFun.setAdapter(myPagerAdapter);
        // ViewPager keeps this many pages on each side of the current one. With 3 pages the limit
        // is 2, so all three stay alive and switching tabs does not rebuild them.
        svpDeviceFun.setOffscreenPageLimit(fragments.size() - 1);

        imgSettingsSkip.setOnClickListener(this);
        txtLabel01.setOnClickListener(this);
        txtLabel02.setOnClickListener(this);
        txtLabel03.setOnClickListener(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver();
        // ACTION_TIME_TICK is delivered only to receivers registered in code, so this receiver has
        // to be registered here at runtime.
        registerReceiver(timeChangeReceiver, intentFilter);

        initClock();
    }

    /**
     * 表盘设置
     */
    private void initClock() {
        List<Fragment> fragments = new ArrayList<>();
        // Each dial fragment is given an int equal to its page index, 0 to 4.
        fragments.add(new Clock01Dial01Fragment(0));
        fragments.add(new Clock01Dial02Fragment(1));
        fragments.add(new Clock01Dial03Fragment(2));
        fragments.add(new Clock01Dial04Fragment(3));
        fragments.add(new Clock01Dial05Fragment(4));
        Clock01PagerAdapter myDataPagerAdapter = new Clock01PagerAdapter(getSupportFragmentManager(), fragments);
        pageClockStyle.setAdapter(myDataPagerAdapter);
        // A limit of 5 - 1 = 4 keeps all five dial pages alive at once.
        pageClockStyle.setOffscreenPageLimit(fragments.size() - 1);

        timing();
    }

    @Override
    public void onClick(View view) {
        // Settings open through ARouter with tempId as an extra and request code 2000. Each label
        // tab shows only its own indicator image and jumps to its page without a scroll animation.
        if (view.getId() == R.id.img_settings_skip) {
            // 设置页面
            ARouter.getInstance().
                    build("/xin/device/settings")
                    .withString("tempId", tempId)
                    .navigation(Clock01FragmentActivity.this, 2000);
        } else if (view.getId() == R.id.txt_label01) {
            imgLabel01.setVisibility(View.VISIBLE);
            imgLabel02.setVisibility(View.GONE);
            imgLabel03.setVisibility(View.GONE);
            svpDeviceFun.setCurrentItem(0, false);
        } else if (view.getId() == R.id.txt_label02) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.VISIBLE);
            imgLabel03.setVisibility(View.GONE);
            svpDeviceFun.setCurrentItem(1, false);
        } else if (view.getId() == R.id.txt_label03) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.GONE);
            imgLabel03.setVisibility(View.VISIBLE);
            svpDeviceFun.setCurrentItem(2, false);
        }
    }

    /**
     * @Description 用于样式
     */
    private void timing() {
        // Cancelling first keeps a single timer alive. Each minute tick calls timing() again, and
        // without this every call would add another 1 s task, so timer() would run several times a
        // second.
        if (timerStyle != null) {
            timerStyle.cancel();
            timerStyle = null;
        }
        timerStyle = new Timer();
        // The Handler binds to the Looper of the calling thread, which is the main thread from
        // onCreate or onReceive. handleMessage therefore runs on the UI thread even though the
        // TimerTask runs on the Timer's background thread.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Clock01TimerManager.timer();
                return false;
            }
        });

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // An empty message; only its arrival matters.
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        // The first run comes after 0 ms and then repeats every 1000 ms. schedule uses fixed
        // delay, so a late run pushes the later ones back.
        timerStyle.schedule(timerTask, 0 * 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除设置页面队列
        ActivityManager.removeOldDevicePage(this);
        unregisterReceiver(timeChangeReceiver);
        // 停止每秒刷新的定时器
        if (timerStyle != null) {
            // Cancelling stops the Timer's thread, which would otherwise keep posting messages
            // after the activity is gone.
            timerStyle.cancel();
            timerStyle = null;
        }
    }

    /**
     * @Description 初始化标题栏
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);

        // 修改titleBar paddingTop属性
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);

        // 返回键监听
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 时间变化广播接收者
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_TICK:
                    // Each minute tick runs clockTimer() and then restarts the 1 s timer at zero
                    // delay, so the per-second calls line up again with the minute boundary.
                    Clock01TimerManager.clockTimer();
                    timing();
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:

                    break;
                case Intent.ACTION_TIME_CHANGED:

                    break;
                default:
                    break;
            }


        }
    }
}
