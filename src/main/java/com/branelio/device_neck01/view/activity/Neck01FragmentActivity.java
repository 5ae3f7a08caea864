/*
 * Hosts a two-tab device screen whose pages are the main-function and detail fragments inside a
 * ViewPagerEx. onCreate inflates the layout, has ARouter fill tempId, registers the page with
 * ActivityManager, pads the title bar and then builds the pager. The two tab labels switch pages
 * without animation and show the indicator image of the selected tab only. The settings icon opens
 * "/xin/device/settings" with the same tempId. The ActivityManager registration made in onCreate
 * is undone in onDestroy.
 */
package com.branelio.device_neck01.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.device_neck01.R;
import com.branelio.device_neck01.view.fragment.Neck01Label01Fragment;
import com.branelio.device_neck01.view.fragment.Neck01Label02Fragment;
import com.branelio.wab.module_clock01.widget.adapter.Clock01PagerAdapter;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_widget.view.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备页面
 */
@Route(path = "/neck01/fragment/activity")
public class Neck01FragmentActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Package-private because the generated injector in this package assigns it directly; it stays
     * null when the launching Intent carries no "tempId" extra.
     */
    String tempId;

    private ViewPagerEx svpDeviceFun;
    private ImageView imgLabel01, imgLabel02;
    private TextView txtLabel01, txtLabel02;
    private boolean thermalState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neck01_fragment);
        // Runs before any click handler is wired, so tempId is already filled when the settings
        // icon forwards it.
        ARouter.getInstance().inject(this);
        // Paired with removeOldDevicePage in onDestroy, so the manager holds this page only while
        // it is alive.
        ActivityManager.addOldDevicePage(this);
        initTitle();
        initView();
    }

    private void initView() {
        imgLabel01 = findViewById(R.id.img_label01);
        imgLabel02 = findViewById(R.id.img_label02);
        txtLabel01 = findViewById(R.id.txt_label01);
        txtLabel02 = findViewById(R.id.txt_label02);
        svpDeviceFun = findViewById(R.id.svp_device_fun);

        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new Neck01Label01Fragment());
        listFragment.add(new Neck01Label02Fragment());

        Clock01PagerAdapter adapter = new Clock01PagerAdapter(getSupportFragmentManager(), listFragment);
        svpDeviceFun.setAdapter(adapter);
        // With two fragments the limit is 2 - 1 = 1, so the page beside the current one is kept
        // alive and neither fragment is torn down when switching tabs.
        svpDeviceFun.setOffscreenPageLimit(listFragment.size() - 1);

        txtLabel01.setOnClickListener(this);
        txtLabel02.setOnClickListener(this);
        findViewById(R.id.img_settings_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_settings_skip) {
            // Started for a result with request code 2000, passing on the tempId this page
            // received.
            ARouter.getInstance().build("/xin/device/settings")
                    .withString("tempId", tempId)
                    .navigation(this, 2000);
        } else if (v.getId() == R.id.txt_label01) {
            // Only the selected tab's indicator is shown; the other is GONE.
            imgLabel01.setVisibility(View.VISIBLE);
            imgLabel02.setVisibility(View.GONE);

            // Index 0 is the first fragment added to listFragment, and false skips the scroll
            // animation.
            svpDeviceFun.setCurrentItem(0, false);
        } else if (v.getId() == R.id.txt_label02) {
            imgLabel01.setVisibility(View.GONE);
            imgLabel02.setVisibility(View.VISIBLE);

            // Index 1 matches the second fragment added, the detail page.
            svpDeviceFun.setCurrentItem(1, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeOldDevicePage(this);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgBack = findViewById(R.id.img_back);

        // Top padding equal to the status bar height keeps the title row from overlapping the
        // status bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon just closes this page.
                finish();
            }
        });
    }
}
