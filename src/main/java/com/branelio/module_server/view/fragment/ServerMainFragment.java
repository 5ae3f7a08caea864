/*
 * Hosts the server main screen at its router path. It builds ServerMainDispose around the inflated
 * view and calls dispose.initLoad once, when the view is ready and the fragment is visible.
 * isPrepared and isInitLoad gate that first load the same way as in the scene fragment, except
 * that the dispose object is created after the title padding and gets the root view in its
 * constructor.
 */
package com.branelio.module_server.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_server.R;
import com.branelio.module_server.widget.viewDispose.ServerMainDispose;
import com.branelio.module_widget.base.BaseFragment;
import com.branelio.module_widget.common.Tools;

@Route(path = "/server/main/fragment")
public class ServerMainFragment extends BaseFragment {

    private View view;
    private ServerMainDispose dispose;
    private boolean isPrepared = false;
    private boolean isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_main, container, false);
        initTitle();
        initView();
        // Set only after initView, so lazyLoad can never reach a dispose object that does not
        // exist yet.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        return view;
    }

    //initTitle layout
    private void initTitle() {
        ConstraintLayout cntTitle = view.findViewById(R.id.cnt_title);
        int statusBarHeight = Tools.getStatusBarHeight(mContext);
        // Pads the title row by the status bar height so it sits below the status bar.
        cntTitle.setPadding(0, statusBarHeight, 0, 0);
    }

    private void initView() {
        dispose = new ServerMainDispose(this, view);
        dispose.initView();
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (isInitLoad) {
            // The flag is cleared before initLoad runs, so a throw inside initLoad is not retried
            // on later visibility changes.
            isInitLoad = false;
            dispose.initLoad();
        }
    }
}
