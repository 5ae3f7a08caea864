/*
 * Hosts a user main page driven by DisposeUserMain: one lazy initLoad once the view is built and
 * visible, then a user info fetch on every resume.
 */
package com.branelio.module_user.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.DisposeUserMain;
import com.branelio.module_widget.base.BaseFragment;

public class UserMainFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private DisposeUserMain dispose;

    // 是否初始化完成
    private boolean isPrepared = false;

    // 标识只初始化一次
    private boolean isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_main, container, false);
        dispose = new DisposeUserMain(this, view);
        isPrepared = true;
        // Handles a fragment that is already visible before its view exists; the flags in lazyLoad
        // still allow only one initLoad.
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isInitLoad) {
            isInitLoad = false;
            dispose.initLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the one-time load, this runs on every resume, and unlike UserMain01Fragment it
        // does not check visibility.
        dispose.getUserInfo();
    }

    @Override
    public void onClick(View v) {
    }
}
