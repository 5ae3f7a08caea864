// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a vertical layout whose header
// child is shown while the content is pulled down past the header's trigger distance; releasing
// there starts a refresh and tells the listener, finishRefresh ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private RefreshHeader header;
    private RefreshState state = RefreshState.None;
    private float downY = -1;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                header = (RefreshHeader) getChildAt(i);
                header.getView().setVisibility(GONE);
                int height = (int) (60 * getResources().getDisplayMetrics().density);
                header.onInitialized(() -> SmartRefreshLayout.this, height, height * 2);
            }
        }
    }

    private int triggerDistance() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** A downward pull on content at its top moves the header; released past the trigger it refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float pulled = ev.getY() - downY;
                if (state != RefreshState.Refreshing && downY >= 0 && pulled > 0 && (pulling || !contentCanScrollUp())) {
                    pulling = true;
                    if (header != null) {
                        header.getView().setVisibility(VISIBLE);
                        header.onMoving(true, pulled / triggerDistance(), (int) pulled, triggerDistance(), triggerDistance() * 2);
                    }
                    setState(pulled >= triggerDistance() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (pulling) {
                    pulling = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                        if (header != null) {
                            header.getView().setVisibility(GONE);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onReleased(this, triggerDistance(), triggerDistance() * 2);
            header.onStartAnimator(this, triggerDistance(), triggerDistance() * 2);
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    /** The state the layout is in (the real layout's getState). */
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /**
     * The header is hidden at once here, without the real layout's animation that closes the
     * header.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            if (header != null) {
                header.onFinish(this, success);
                header.getView().setVisibility(GONE);
            }
            setState(RefreshState.None);
        }
        return this;
    }

    /**
     * Starts the refresh at once here, without the real layout's animation that opens the header
     * first.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }
}
