/*
 * Base for lazily loaded pager fragments. setUserVisibleHint keeps isVisible matched to the
 * pager's hint and calls lazyLoad each time the fragment becomes visible. onAttach caches the
 * context, the host activity and its support fragment manager for subclasses. Since the hint can
 * arrive before the view exists, each subclass's lazyLoad must check its own readiness.
 */
package com.branelio.device_neck01.widget.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    /**
     * Mirrors the last user-visible hint; subclasses read it in onCreateView to decide whether to
     * load at once.
     */
    protected boolean isVisible;

    /**
     * Fragment当前状态是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass instead of the argument, so isVisible always
        // matches what the Fragment itself reports.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Fires on every change to visible, not just the first, so lazyLoad can run many times.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mActivity = getActivity();
        if (mActivity != null) {
            // The fragment manager is cached only when the fragment is attached to an activity.
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
    }
}
