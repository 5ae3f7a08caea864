/*
 * Hosts the scene list screen at its router path and hands view wiring, data loading and refreshes
 * to SceneMainDispose. The first fetch is lazy: it runs once, and only when the view has been
 * built (isPrepared) and the fragment is visible (isVisible from BaseFragment). onResume forwards
 * to the dispose object so it can refresh the list.
 */
package com.branelio.module_scene.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_scene.R;
import com.branelio.module_scene.widget.viewDispose.SceneMainDispose;
import com.branelio.module_widget.base.BaseFragment;
import com.branelio.module_widget.common.Tools;

@Route(path = "/scene/main/fragment")
public class SceneMainFragment extends BaseFragment {

    private View view;
    private SceneMainDispose dispose;
    private boolean isPrepared = false;
    private boolean isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_scene_main, container, false);
        dispose = new SceneMainDispose(this);
        dispose.initView(view);
        initTitle();
        // This flag must be set before the call below, or lazyLoad's guard returns early and the
        // first load is skipped.
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }
        isPrepared = true;
        return view;
    }

    //initTitle layout
    private void initTitle() {
        ConstraintLayout cntTitle = view.findViewById(R.id.cnt_title);
        int statusBarHeight = Tools.getStatusBarHeight(mContext);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        cntTitle.setPadding(0, statusBarHeight, 0, 0);
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // isInitLoad limits initData to one call per fragment instance, however often visibility
        // changes.
        if (isInitLoad) {
            dispose.initData();
            isInitLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // dispose is created in onCreateView, which runs before onResume, so it is non-null here.
        dispose.onResume();
    }
}
