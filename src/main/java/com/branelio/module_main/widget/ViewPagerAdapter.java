package com.branelio.module_main.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main page's tabs: one fragment per page, in the order of the list.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference. The count comes from its size, and the page order is the
        // list order.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned for a position each time. The manager calls this only when
        // it holds no fragment for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
