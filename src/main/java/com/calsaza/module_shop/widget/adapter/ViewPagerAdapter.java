/*
 * Gives a ViewPager one page per fragment of the list it was given: the page at position n is the
 * list's n-th fragment, and the page count is the list's size.
 */
package com.calsaza.module_shop.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, one a page, in the list's order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference and not copied, so it is the caller's list that decides the pages.
     */
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions come from the pager within getCount, so List.get stays in range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
