/*
 * Abstract fragment base that tracks whether the fragment is visible to the user and turns each
 * switch to visible into a lazyLoad call, which subclasses must supply. On attach it caches the
 * context, the activity and, when an activity exists, its fragment manager for subclasses.
 */
package com.branelio.wab.module_clock01.widget.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;//碎片是否可见

    protected Activity mActivity;
    protected Context mContext;
    protected FragmentManager mFragmentManager;


    /**
     * 实现Fragment数据的缓加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read back after super so the flag matches what Fragment stored; lazyLoad runs on every
        // change to visible, not only the first.
        if (getUserVisibleHint()){
            isVisible = true;
            onVisible();
        }else {
            isVisible = false;
            onInvisible();
        }
    }
    /**
     * 可见
     */
    protected void onVisible(){
        lazyLoad();
    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();

    /**
     * 不可见
     */
    protected void onInvisible(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mActivity = getActivity();
        if (mActivity!=null){
            mFragmentManager=getActivity().getSupportFragmentManager();
        }
    }
}
