/*
 * Lets touch paging be turned off while code can still change pages, by gating both touch hooks on
 * one flag that starts true.
 */
package com.branelio.module_widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so pages change only through setCurrentItem.
 */
public class ViewPagerEx extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while paging is disabled keeps the pager from taking drags, so the
        // page's own children still get them.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
