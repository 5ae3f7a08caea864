package com.branelio.module_device.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.HomeDeviceDispose;
import com.branelio.module_widget.base.BaseFragment;

/**
 * Shows the devices of one home, optionally narrowed to one room.
 */
public class HomeDeviceFragment extends BaseFragment {

    private View view;
    private HomeDeviceDispose dispose;
    private long homeId, roomId;
    private boolean isPrepared = false, isInitLoad = true;

    /**
     * Despite the name this sets the ids on an existing instance and returns it; they are kept as
     * its arguments, which the system hands back when it recreates the fragment, and onCreateView
     * reads them from there.
     */
    public HomeDeviceFragment getInstance(long homeId, long roomId) {
        Bundle arguments = new Bundle();
        arguments.putLong("homeId", homeId);
        arguments.putLong("roomId", roomId);
        setArguments(arguments);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_device, container, false);
        dispose = new HomeDeviceDispose(this);

        // The ids must reach the dispose before initView and initData use them.
        homeId = getArguments().getLong("homeId");
        roomId = getArguments().getLong("roomId");
        dispose.setHomeId(homeId);
        dispose.setRoomId(roomId);

        dispose.initView(view);
        isPrepared = true;
        if (isVisible) {
            lazyLoad();
        }

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads once, only after the view exists and the page is visible.
        if (isPrepared && isVisible && isInitLoad) {
            isInitLoad = false;

            dispose.initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose.onDestroy();
    }

    private void manageSkip(int type){

    }
}
