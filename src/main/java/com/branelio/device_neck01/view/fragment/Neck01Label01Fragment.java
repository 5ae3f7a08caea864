/*
 * Drives the main-function tab: seven mode buttons, a start/pause switch with a cancel button, and
 * a thermal toggle, all as local UI state. position chooses which of the seven pattern images
 * shows its selected drawable, isOpen chooses the switch image and cancel visibility, and
 * thermalState flips the thermal image. Every click goes through onClick, which updates the state
 * and then redraws the patterns with setPattern. Loading follows the BaseFragment lazy-load
 * handshake: onCreateView binds views, sets isPrepared and calls lazyLoad if the fragment is
 * already visible.
 */
package com.branelio.device_neck01.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branelio.device_neck01.R;
import com.branelio.device_neck01.widget.base.BaseFragment;

/**
 * 设备主功能
 */
public class Neck01Label01Fragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView imgPattern01, imgPattern02, imgPattern03, imgPattern04, imgPattern05, imgPattern06, imgPattern07;
    private ImageView imgFunSwitch, imgFunCancel, imgThermal;
    /**
     * isPrepared becomes true only after the views are bound; thermalState starts false, so the
     * first thermal click shows the selected drawable.
     */
    private boolean isPrepared = false, thermalState, isOpen;
    /**
     * Index 0 to 6 of the selected pattern; starting at 0 highlights the first pattern when the
     * view is created.
     */
    int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_neck01_label01, container, false);
        initView();
        // Set after initView so lazyLoad never reaches loadData before the views exist.
        isPrepared = true;
        // If setUserVisibleHint(true) came before the view was built, lazyLoad returned early at
        // that time; this call makes up for it.
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void initView() {
        imgPattern01 = view.findViewById(R.id.img_pattern01);
        imgPattern02 = view.findViewById(R.id.img_pattern02);
        imgPattern03 = view.findViewById(R.id.img_pattern03);
        imgPattern04 = view.findViewById(R.id.img_pattern04);
        imgPattern05 = view.findViewById(R.id.img_pattern05);
        imgPattern06 = view.findViewById(R.id.img_pattern06);
        imgPattern07 = view.findViewById(R.id.img_pattern07);
        imgFunSwitch = view.findViewById(R.id.img_fun_switch);
        imgFunCancel = view.findViewById(R.id.img_fun_cancel);
        imgThermal = view.findViewById(R.id.img_thermal);

        imgPattern01.setOnClickListener(this);
        imgPattern02.setOnClickListener(this);
        imgPattern03.setOnClickListener(this);
        imgPattern04.setOnClickListener(this);
        imgPattern05.setOnClickListener(this);
        imgPattern06.setOnClickListener(this);
        imgPattern07.setOnClickListener(this);
        imgFunSwitch.setOnClickListener(this);
        imgFunCancel.setOnClickListener(this);
        imgThermal.setOnClickListener(this);

        // Renders the defaults: pattern 1 selected and the switch showing the start image with
        // cancel hidden.
        setPattern();
        setSwitch();
    }

    /**
     * 设置开关
     */
    private void setSwitch() {
        // Open shows the pause image and the cancel button; closed shows the start image and hides
        // cancel.
        if (isOpen) {
            Glide.with(this).load(R.drawable.neck01_pause_btn).into(imgFunSwitch);
            imgFunCancel.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(R.drawable.neck01_start_btn).into(imgFunSwitch);
            imgFunCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_pattern01) {
            position = 0;
        } else if (v.getId() == R.id.img_pattern02) {
            position = 1;
        } else if (v.getId() == R.id.img_pattern03) {
            position = 2;
        } else if (v.getId() == R.id.img_pattern04) {
            position = 3;
        } else if (v.getId() == R.id.img_pattern05) {
            position = 4;
        } else if (v.getId() == R.id.img_pattern06) {
            position = 5;
        } else if (v.getId() == R.id.img_pattern07) {
            position = 6;
        } else if (v.getId() == R.id.img_fun_switch) {
            // Tapping the switch always sets isOpen to true rather than toggling, so a second tap
            // keeps the pause image; only the cancel button sets it back to false.
            isOpen = true;
            setSwitch();
        } else if (v.getId() == R.id.img_fun_cancel) {
            isOpen = false;
            setSwitch();
        } else if (v.getId() == R.id.img_thermal) {
            // Example: with thermalState false the click shows neck01_se_thermal and flips the
            // flag to true, so the next click shows neck01_un_thermal.
            if (thermalState) {
                imgThermal.setImageResource(R.drawable.neck01_un_thermal);
            } else {
                imgThermal.setImageResource(R.drawable.neck01_se_thermal);
            }
            thermalState = !thermalState;
        }
        // Runs after every branch, including switch and thermal clicks, so the patterns are
        // redrawn even when position did not change.
        setPattern();
    }

    /**
     * 设置模式
     */
    private void setPattern() {
        // Every pattern is reset to its unselected drawable first, so exactly one ends up
        // selected; for example, position 3 leaves only imgPattern04 with its se drawable.
        imgPattern01.setImageResource(R.drawable.neck01_un_pattern01_btn);
        imgPattern02.setImageResource(R.drawable.neck01_un_pattern02_btn);
        imgPattern03.setImageResource(R.drawable.neck01_un_pattern03_btn);
        imgPattern04.setImageResource(R.drawable.neck01_un_pattern04_btn);
        imgPattern05.setImageResource(R.drawable.neck01_un_pattern05_btn);
        imgPattern06.setImageResource(R.drawable.neck01_un_pattern06_btn);
        imgPattern07.setImageResource(R.drawable.neck01_un_pattern07_btn);

        switch (position) {
            case 0:
                imgPattern01.setImageResource(R.drawable.neck01_se_pattern01_btn);
                break;
            case 1:
                imgPattern02.setImageResource(R.drawable.neck01_se_pattern02_btn);
                break;
            case 2:
                imgPattern03.setImageResource(R.drawable.neck01_se_pattern03_btn);
                break;
            case 3:
                imgPattern04.setImageResource(R.drawable.neck01_se_pattern04_btn);
                break;
            case 4:
                imgPattern05.setImageResource(R.drawable.neck01_se_pattern05_btn);
                break;
            case 5:
                imgPattern06.setImageResource(R.drawable.neck01_se_pattern06_btn);
                break;
            case 6:
                imgPattern07.setImageResource(R.drawable.neck01_se_pattern07_btn);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: visible but not yet inflated, or inflated but off-screen, both
        // return without loading.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    private void loadData() {
    }
}
