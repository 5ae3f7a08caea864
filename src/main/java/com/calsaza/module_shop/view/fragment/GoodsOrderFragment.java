package com.calsaza.module_shop.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelio.module_widget.base.BaseFragment;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeGoodsOrder;

/**
 * Order list page; one instance per order status tab, selected by position, with data loaded
 * lazily on first visibility.
 */
public class GoodsOrderFragment extends BaseFragment {

    private View view;
    /**
     * isPrepared guards lazyLoad until the view and dispose exist; isInitLoad makes the first data
     * load happen only once per created view.
     */
    private boolean isPrepared = false;
    private boolean isInitLoad = true;
    private DisposeGoodsOrder dispose;
    //私有变量  页面标志
    private int position;

    //获取实例
    //参数  页面标志
    public static GoodsOrderFragment getInstance(int position){
        GoodsOrderFragment fragment = new GoodsOrderFragment();

        // position is also kept in the fragment arguments so it survives when the system
        // recreates the fragment.
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_goods_order,container,false);

        if (getArguments() != null) {
            position = getArguments().getInt("position", position);
        }
        dispose = new DisposeGoodsOrder(this);
        isInitLoad = true;
        // Page data must be set from position before initView builds views that depend on it.
        dispose.initPageData(position);
        dispose.initView(view);

        isPrepared = true;

        // If the tab is already visible when the view is created, load now; otherwise lazyLoad
        // runs later when the tab becomes visible.
        if (isVisible) {
            lazyLoad();
        }

        isPrepared = true;

        return view;
    }
    /**
     * 初始化数据
     */
    private void initData(){
        dispose.setData();
    }

    @Override
    protected void lazyLoad() {
        // Loads only once, and only after the view exists while the page is visible.
        if (!isPrepared || !isVisible || !isInitLoad) {
            return;
        }
        initData();
        isInitLoad = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // dispose is created in onCreateView, so this relies on the view having been created
        // before destruction.
        dispose.onDestroy();
    }
}
