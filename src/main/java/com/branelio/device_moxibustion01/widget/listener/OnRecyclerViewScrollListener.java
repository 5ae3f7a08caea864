/*
 * Turns scroll events into an end-of-list signal for paging.
 */
package com.branelio.device_moxibustion01.widget.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动到底部时回调 onBottom.
 */
public abstract class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 skips upward scrolls and the dy 0 call made after layout; canScrollVertically(1)
        // false means no content remains below.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }
}
