/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal, so a
 * child that scrolls sideways receives it instead of the pull-to-refresh. It records where each
 * touch starts and compares later movement against the system touch slop. After a drag is judged
 * horizontal, that choice holds until the finger lifts or the gesture is cancelled.
 */
package com.branelio.module_device.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float startX;
    private float startY;
    private boolean mIsVpDragger;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is the distance a finger may move before it counts as a drag; below it,
        // movement is never treated as horizontal.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a gesture is latched as horizontal, every later move skips the distance
                // check and is left to the child.
                if (mIsVpDragger) {
                    return false;
                }

                final float endY = ev.getY();
                final float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                // For example, with a slop of 16 px, a move of 30 px across and 10 px down latches
                // horizontal, while 30 across and 40 down falls through to super.
                float distanceY = Math.abs(endY - startY);
                // Horizontal drag: leave the gesture to the child instead of refreshing
                if (distanceX > mTouchSlop && (distanceX > distanceY)) {
                    mIsVpDragger = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
