/*
 * Shows one coupon list page chosen by an integer position, and hands view setup and loading to a
 * CouponListFragDispose built in onCreateView. The first load waits until the view exists and the
 * fragment is visible, and it runs once per instance.
 */
package com.branelio.module_user.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.CouponListFragDispose;
import com.branelio.module_widget.base.BaseFragment;

public class CouponListFragment extends BaseFragment {
    private View view;
    private CouponListFragDispose dispose;
    /**
     * Read back from the "position" argument in onCreateView, so the value set by getInstance is
     * only a fallback.
     */
    private int position;

    // 是否初始化完成
    private boolean isPrepared = false;

    // 标识只初始化一次
    private boolean isInitLoad = true;

    /**
     * Position is set here and also kept in the arguments, so a recreated fragment still has it.
     */
    public static CouponListFragment getInstance(int position) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setPosition(position);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    private void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_coupon_list, container, false);
        if (getArguments() != null) {
            position = getArguments().getInt("position", position);
        }
        // The dispose gets the position resolved just above, and it is built before isPrepared is
        // set, so lazyLoad never reaches a null dispose.
        dispose = new CouponListFragDispose(this, view, position);
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isInitLoad) {
            // Cleared before the load, so later visibility changes do not load this instance
            // again.
            isInitLoad = false;
            dispose.initLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
