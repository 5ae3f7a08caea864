/*
 * Supplies one HomeDeviceFragment page per RoomInfo, passing that room's home and room ids as
 * fragment arguments and using the room name as the page title.
 */
package com.branelio.module_device.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.branelio.module_device.view.fragment.HomeDeviceFragment;
import com.branelio.module_device.widget.bean.RoomInfo;

import java.util.List;

public class DevicePagerAdapter extends FragmentStatePagerAdapter {

    private List<RoomInfo> data;

    public DevicePagerAdapter(@NonNull FragmentManager fm, List<RoomInfo> data) {
        super(fm);
        this.data = data;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new HomeDeviceFragment().getInstance(data.get(position).getHomeId(), data.get(position).getRoomId());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getRoomName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }
}
