/*
 * Hosts a user main page registered with ARouter under "/user/main01/fragment", and
 * UserMain01Dispose does the view work. It loads once, lazily, after the view is built and
 * visible, and it refreshes user info on each resume while visible.
 */
package com.branelio.module_user.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.UserMain01Dispose;
import com.branelio.module_widget.base.BaseFragment;

@Route(path = "/user/main01/fragment")
public class UserMain01Fragment extends BaseFragment {
    private View view;
    private UserMain01Dispose dispose;

    // 是否初始化完成
    private boolean isPrepared = false;

    // 标识只初始化一次
    private boolean isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_main01, container, false);
        // Created before isPrepared becomes true, so lazyLoad and onResume find a ready dispose
        // once the view exists.
        dispose = new UserMain01Dispose(this, view);
        isPrepared = true;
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
        if (isVisible) {
            // Refresh is switched on before the fetch on every visible resume, apart from the
            // one-time initLoad.
            dispose.setRefresh(true);
            dispose.getUserInfo();
        }
    }
}
