/*
 * Shows the detail tab, which only inflates its layout. It uses the same lazy-load handshake as
 * the main tab: isPrepared is set after inflation, so lazyLoad reaches loadData only once the view
 * exists and the fragment is visible.
 */
package com.branelio.device_neck01.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.device_neck01.R;
import com.branelio.device_neck01.widget.base.BaseFragment;

/**
 * 设备详情
 */
public class Neck01Label02Fragment extends BaseFragment {
    private View view;
    private boolean isPrepared = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_neck01_label02, container, false);
        initView();
        // Set before the visibility check so the lazyLoad call just below passes its own guard.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    private void initView() {

    }

    @Override
    protected void lazyLoad() {
        // Returns when called from setUserVisibleHint before onCreateView, or while the page is
        // hidden.
        if (!isPrepared || !isVisible) {
            return;
        }
        loadData();
    }

    private void loadData() {
    }
}
