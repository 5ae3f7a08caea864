/*
 * Shows the shop home page under the route "/shop/home/fragment" and passes view setup, data
 * loading, state refresh and permission results to a DisposeShopHome. Data loads lazily. lazyLoad
 * fetches only when the view is prepared, the fragment is visible and no first load has happened
 * yet, so the fetch happens at most once per fragment instance.
 */
package com.calsaza.module_shop.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.base.BaseFragment;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeShopHome;

@Route(path = "/shop/home/fragment")
public class ShopHomeFragment extends BaseFragment {

    private View view;
    private DisposeShopHome dispose;
    /**
     * isPrepared stays false until onCreateView has built dispose and its views. isInitLoad turns
     * false after the first successful lazyLoad.
     */
    private boolean isPrepared = false;
    private boolean isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_home,container,false);
        dispose = new DisposeShopHome(this);
        dispose.initView(view);
        initTitle();
        isPrepared = true;

        // If the fragment is already visible when its view is created, the first load starts here
        // rather than waiting for a later lazyLoad call.
        if (isVisible) {
            lazyLoad();
        }

        isPrepared = true;

        return view;
    }
    /**
     * 初始化数据
     */
    private void initData(){
        dispose.setData();
    }

    /**
     * 初始化title
     */
    private void initTitle(){
        ConstraintLayout cntTitle = view.findViewById(R.id.cnt_title);

        // mContext is inherited from BaseFragment.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(mContext),0,0);
    }

    @Override
    protected void lazyLoad() {
        // All three flags must allow it, so early or repeated calls return without fetching.
        if (!isPrepared || !isVisible || !isInitLoad) {
            return;
        }
        initData();
        isInitLoad = false;
        if (dispose != null)
            dispose.stateClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispose.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dispose state is refreshed on every resume, in addition to the refresh after the
        // first load.
        if (dispose != null)
            dispose.stateClick();

    }
}
