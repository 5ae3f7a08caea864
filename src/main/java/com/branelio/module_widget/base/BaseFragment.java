/*
 * Base fragment that turns the user-visible hint into onVisible and onInvisible callbacks;
 * onVisible calls the abstract lazyLoad so that subclasses can load data when shown. It also
 * caches the context, the activity and the activity's support fragment manager on attach.
 */
package com.branelio.module_widget.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;
    protected boolean isVisible;
    protected FragmentManager mFragmentManager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 当前不可见
     */
    protected void onInvisible() {

    }

    /**
     * 当前可见
     */
    protected void onVisible() {
        lazyLoad();
    }


    /**
     * 可见时调用，用于懒加载
     */
    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = getContext();
        mActivity = getActivity();
        // The manager stays null if there is no activity at attach time.
        if (mActivity != null) {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }
    }

}
