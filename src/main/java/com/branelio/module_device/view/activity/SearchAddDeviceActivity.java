/*
 * Runs a timed device-search screen. On creation it reads the home info passed as JSON, checks
 * that a Wi-Fi password is stored for the current network, and opens the password screen if none
 * is. It then starts a ripple animation loop and a 30-second countdown. A worker thread sends
 * three staggered ripple messages to a main-thread handler, and the end of the third ripple
 * restarts the cycle. The countdown runs on a HandlerThread; when it reports back, the screen
 * shows the no-device panel and stops both the ripples and the timer, with isStopScan as the
 * shared switch that suppresses further ripples.
 */
package com.branelio.module_device.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.bean.HomeInfo;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SearchAddDeviceActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView imgAddBleSkip;
    private TextView txtSearchStateHint;
    private ImageView imgManualAdd;

    private ImageView imgSearchLoading;
    private CardView carSearchRipple01;
    private CardView carSearchRipple02;
    private CardView carSearchRipple03;
    private Animation animRipple01;
    private Animation animRipple02;
    private Animation animRipple03;

    /**
     * Set true by searchStop and back to false whenever a search starts; while true, ripple
     * messages still in flight are ignored so no ripple reappears after the search has ended.
     */
    private boolean isStopScan;

    private LinearLayout lineNoDevice;
    private ImageView imgSettingsWifi;
    private TextView txtDeviceResearch;

    /**
     * Background looper for the countdown; searchTimer creates handler and handlerThread together
     * and removeTime sets both to null, so a null handlerThread means no countdown is active.
     */
    Handler handler;
    HandlerThread handlerThread;
    /**
     * Constructed without an explicit looper while the activity object is built, so it runs on the
     * main thread and may touch the ripple views; the message's index (1 to 3) picks which ripple
     * card to animate.
     */
    Handler handlerSearch = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            int index = msg.getData().getInt("index");
            if (index==1 && !isStopScan) {
                carSearchRipple01.startAnimation(animRipple01);
                carSearchRipple01.setVisibility(View.VISIBLE);
            }else if (index==2 && !isStopScan) {
                carSearchRipple02.startAnimation(animRipple02);
                carSearchRipple02.setVisibility(View.VISIBLE);
            }else if (index==3 && !isStopScan) {
                carSearchRipple03.startAnimation(animRipple03);
                carSearchRipple03.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    private Runnable mRunnable;
    /**
     * Countdown length in seconds: the runnable sleeps 1000 ms this many times, so 30 gives
     * roughly 30 seconds before the timeout message is sent.
     */
    private int timeDate = 30;
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // msg.obj carries the thread that ran the countdown, which is the HandlerThread
            // itself, so it matches only while that thread is still the current one. After
            // removeTime nulls the field, or a new thread replaces it, a late message from the old
            // thread is dropped.
            if (msg.obj != handlerThread) {
                return false;
            }
            // Timeout path: show the no-device panel, stop the ripples, then tear down the
            // countdown thread so the next searchTimer call builds a fresh one.
            lineNoDevice.setVisibility(View.VISIBLE);
            searchStop();
            removeTime();
            return false;
        }
    });

    private HomeInfo homeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_add_device);
        // 设置当前页面
        ActivityManager.setSearchPage(this);
        // The views are inflated first so initTitle and init can find them, and homeInfo is parsed
        // before any click handler forwards it.
        initIntentData();
        initTitle();
        init();


    }

    private void initIntentData() {
        String homeInfoStr = getIntent().getStringExtra("homeInfoStr");
        // If the extra is missing, homeInfoStr is null and Gson returns null, so homeInfo stays
        // null and is serialized as "null" when passed to the manual-add screen.
        homeInfo = new Gson().fromJson(homeInfoStr, HomeInfo.class);

    }

    private void init(){
        imgAddBleSkip = (ImageView) findViewById(R.id.img_add_ble_skip);
        txtSearchStateHint = (TextView) findViewById(R.id.txt_search_state_hint);
        imgManualAdd = (ImageView) findViewById(R.id.img_manual_add);
        carSearchRipple01 = (CardView) findViewById(R.id.car_search_ripple01);
        carSearchRipple02 = (CardView) findViewById(R.id.car_search_ripple02);
        carSearchRipple03 = (CardView) findViewById(R.id.car_search_ripple03);
        lineNoDevice = (LinearLayout) findViewById(R.id.line_no_device);
        imgSettingsWifi = (ImageView) findViewById(R.id.img_settings_wifi);
        imgSearchLoading = (ImageView) findViewById(R.id.img_search_loading);
        txtDeviceResearch = (TextView) findViewById(R.id.txt_device_research);

        imgAddBleSkip.setOnClickListener(this);
        imgSettingsWifi.setOnClickListener(this);
        imgManualAdd.setOnClickListener(this);
        txtDeviceResearch.setOnClickListener(this);

        Glide.with(SearchAddDeviceActivity.this)
                .asGif().load(R.drawable.home_search_add_device_gif).into(imgSearchLoading);
        // initWiFiInfo may launch the password screen, but setup continues here, so the search
        // animation starts underneath it either way.
        initWiFiInfo();
        initAnim();
        setData();
    }
    /**
     * Ripple listeners are attached before the first searchStart so that the end of the third
     * ripple can chain the next cycle.
     */
    private void setData() {
        setAnimListener();
        isStopScan=false;
        lineNoDevice.setVisibility(View.GONE);
        searchStart();
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.img_add_ble_skip){
        }else if (v.getId()==R.id.img_manual_add){
            Intent intent = new Intent(this, ManualAddDeviceActivity.class);
            intent.putExtra("homeInfoStr",new Gson().toJson(homeInfo));
            startActivity(intent);
        }else if (v.getId()==R.id.txt_device_research){
            // Retry: hides the no-device panel and clears the stop flag before searchStart;
            // without the flag reset, the new ripple messages would be ignored.
            lineNoDevice.setVisibility(View.GONE);
            isStopScan=false;
            searchStart();

        }else if (v.getId()==R.id.img_settings_wifi){
            startActivity(new Intent(this, SettingsSearchPwdActivity.class));
        }
    }

    /**
     * 设置扩散动画监听器
     */
    private void setAnimListener(){
        animRipple01.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple01.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animRipple02.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple02.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animRipple03.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                carSearchRipple03.setVisibility(View.GONE);
                // Ending the third ripple calls searchStart again, so ripples repeat in cycles of
                // three until isStopScan is set; each restart also goes through searchTimer, which
                // reuses the existing countdown thread.
                searchStart();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 初始化扩散动画初始化
     */
    private void initAnim() {
        // All three cards load the same animation resource as separate Animation instances, so
        // each one has its own listener and state; the staggering comes from the 1200 ms gaps in
        // searchStart, not from the resource.
        animRipple01  = AnimationUtils.loadAnimation(this,R.anim.search_device_ripple01);
        animRipple02= AnimationUtils.loadAnimation(this,R.anim.search_device_ripple01);
        animRipple03 = AnimationUtils.loadAnimation(this,R.anim.search_device_ripple01);
    }

    /**
     * 停止动画
     */
    private void searchStop(){
        // The flag is set before the views are hidden so that ripple messages still queued cannot
        // start new animations afterwards.
        isStopScan=true;
        txtSearchStateHint.setText("设备搜索完成。");
        carSearchRipple01.clearAnimation();
        carSearchRipple02.clearAnimation();
        carSearchRipple03.clearAnimation();
        carSearchRipple01.setVisibility(View.GONE);
        carSearchRipple02.setVisibility(View.GONE);
        carSearchRipple03.setVisibility(View.GONE);
    }

    private void searchTimer(){
        // Only creates a countdown thread when none exists, as on the first search or after
        // removeTime; otherwise the new runnable is posted to the existing looper.
        if(handlerThread==null){
            handlerThread = new HandlerThread("HandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Sleeping here blocks the background looper, so any runnable posted later on the
                // same handler waits until this one finishes.
                for (int i = 0; i < timeDate; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                // Tags the message with the running HandlerThread so timeHandler can tell the
                // current countdown from a stale one.
                msg.obj = Thread.currentThread();
                timeHandler.sendMessage(msg);
            }
        };
        handler.post(mRunnable);
    }

    /**
     * 移除倒计时
     */
    private void removeTime() {
        // A non-null mRunnable marks an active countdown; a second call, such as onDestroy after a
        // timeout, does nothing because the first call set it to null.
        if (mRunnable != null) {
            // removeCallbacks drops the runnable only if it has not started; quit stops the
            // looper, but a countdown already sleeping still finishes and its message is filtered
            // out by the thread check in timeHandler.
            handler.removeCallbacks(mRunnable);
            handlerThread.quit();
            handler = null;
            handlerThread = null;
            mRunnable = null;
        }
    }

    /**
     * 开始动画
     */
    private void searchStart(){
        txtSearchStateHint.setText("正在搜索可添加设备...");
        // A fresh thread for each search posts ripple indices 1, 2 and 3 at about 0 ms, 1200 ms
        // and 2400 ms.
        new Thread(){
            @Override
            public void run() {
                for (int i = 0; i < 3; i++) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index",(i+1));
                    msg.setData(bundle);
                    handlerSearch.sendMessage(msg);
                    try {
                        sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                super.run();
            }
        }.start();
        // The countdown starts alongside the ripple thread, so the 30-second timeout runs in
        // parallel with the animation cycles.
        searchTimer();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeTime nulls handlerThread, so a countdown still sleeping delivers a message that
        // timeHandler then discards.
        removeTime();

    }

    private void initWiFiInfo() {
        String ssid =  Tools.getWIFISSID(this);
        String value = Tools.getSPValue(this, "wifi_items");
        // The password screen opens both when nothing is stored under wifi_items and when the
        // stored map has no entry for the current SSID.
        if (value!=null) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            Map<String, String> wifiPwds = new Gson().fromJson(value, type);
            String pwd = wifiPwds.get(ssid);
            if (pwd==null){
                startActivity(new Intent(this, SettingsSearchPwdActivity.class));
            }

        }else {
            startActivity(new Intent(this, SettingsSearchPwdActivity.class));
        }
    }

    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);
        int statusBarHeight = Tools.getStatusBarHeight(this);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        cntTitle.setPadding(0,statusBarHeight,0,0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
