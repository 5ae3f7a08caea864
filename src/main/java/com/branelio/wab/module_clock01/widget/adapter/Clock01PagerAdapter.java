package com.branelio.wab.module_clock01.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 碎片分页适配器
 * Pages are the given fragments in order; the pager tells each page through setUserVisibleHint
 * when it is shown, which starts the fragments' lazy loading.
 */
public class Clock01PagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public Clock01PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The one-argument constructor keeps the setUserVisibleHint calls that the lazy loading
        // relies on.
        super(fm);
        // The list is held as given, and getCount reads its size live, so call
        // notifyDataSetChanged after changing it.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
