/*
 * Hosts the device main screen. onCreateView inflates the layout, builds a DeviceMainViewDispose
 * bound to this fragment and sets up its title at once, while the heavier initDispose work waits
 * in lazyLoad. onResume and onDestroy are forwarded to that same dispose object, so onCreateView
 * must already have created it.
 */
package com.branelio.module_device.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.DeviceMainViewDispose;
import com.branelio.module_widget.base.BaseFragment;

@Route(path = "/device/main/fragment")
public class DeviceMainFragment extends BaseFragment {

    private View view;
    private DeviceMainViewDispose dispose;
    /**
     * isPrepared marks the view as built, and isInitLoad drops to false after the first load, so
     * initDispose runs at most once per instance.
     */
    private boolean isPrepared = false, isInitLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_device_main, container, false);
        dispose = new DeviceMainViewDispose(this);
        dispose.initTitle(view);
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

            dispose.initDispose(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispose.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose.onDestroy();
    }
}
