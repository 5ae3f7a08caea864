/*
 * Shows goods orders as five GoodsOrderFragment pages, index 0 to 4, in a ViewPagerEx that cannot
 * be swiped. A tab bar from GoodsOrderTabPackage switches the pages. ARouter inject fills position
 * from the Intent before initView runs, because initView hands position to the tab bar as the
 * starting tab.
 */
package com.calsaza.module_shop.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.OnItemClickListener;
import com.branelio.module_widget.view.ViewPagerEx;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.fragment.GoodsOrderFragment;
import com.calsaza.module_shop.widget.adapter.ViewPagerAdapter;
import com.calsaza.module_shop.widget.packages.GoodsOrderTabPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * Other modules open this screen through this route path and can pass an int extra "position" to
 * pick the starting tab.
 */
@Route(path = "/shop/goods/order/activity")
public class GoodsOrderActivity extends AppCompatActivity {

    private CardView cardTabItem01;
    private CardView cardTabItem02;
    private CardView cardTabItem03;
    private CardView cardTabItem04;
    private CardView cardTabItem05;
    private TextView txtTabItem01;
    private TextView txtTabItem02;
    private TextView txtTabItem03;
    private TextView txtTabItem04;
    private TextView txtTabItem05;
    private ViewPagerEx pageGoodsOrder;
    private FragmentManager manager;

    /**
     * The field is not private because the generated injector in this package assigns it directly.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        // ARouter 注入参数
        ARouter.getInstance().inject(this);
        initTitle();
        initView();
    }

    private void initView() {
        cardTabItem01 = findViewById(R.id.card_tab_item01);
        cardTabItem02 = findViewById(R.id.card_tab_item02);
        cardTabItem03 = findViewById(R.id.card_tab_item03);
        cardTabItem04 = findViewById(R.id.card_tab_item04);
        cardTabItem05 = findViewById(R.id.card_tab_item05);
        txtTabItem01 = findViewById(R.id.txt_tab_item01);
        txtTabItem02 = findViewById(R.id.txt_tab_item02);
        txtTabItem03 = findViewById(R.id.txt_tab_item03);
        txtTabItem04 = findViewById(R.id.txt_tab_item04);
        txtTabItem05 = findViewById(R.id.txt_tab_item05);
        pageGoodsOrder = findViewById(R.id.page_goods_order);
        // 创建管理器
        manager = getSupportFragmentManager();
        // 创建Fragment列表
        List<Fragment> list = new ArrayList<>();
        // 创建Fragment列表适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(manager, list);
        // 创建全部Fragment
        list.add(GoodsOrderFragment.getInstance(0));
        // Each fragment's getInstance index equals its page index, which is also the tab index
        // used by the listener below.
        list.add(GoodsOrderFragment.getInstance(1));
        list.add(GoodsOrderFragment.getInstance(2));
        list.add(GoodsOrderFragment.getInstance(3));
        list.add(GoodsOrderFragment.getInstance(4));
        // 禁止滑动
        pageGoodsOrder.setPagingEnabled(false);
        // 加载适配器
        pageGoodsOrder.setAdapter(adapter);
        // 实现数据预加载
        pageGoodsOrder.setOffscreenPageLimit(list.size() - 1);
        // 初始化tab栏
        GoodsOrderTabPackage goodsOrderTabPackage = GoodsOrderTabPackage.Builder(this,
                new OnItemClickListener() {
                    // Tab栏切换监听
                    @Override
                    public void onItemClick(int position) {
                        // Tab indices 0–4 map to the same page index with no scroll animation; any
                        // other index is ignored.
                        if (position == 0) {
                            pageGoodsOrder.setCurrentItem(0, false);
                        } else if (position == 1) {
                            pageGoodsOrder.setCurrentItem(1, false);
                        } else if (position == 2) {
                            pageGoodsOrder.setCurrentItem(2, false);
                        } else if (position == 3) {
                            pageGoodsOrder.setCurrentItem(3, false);
                        } else if (position == 4) {
                            pageGoodsOrder.setCurrentItem(4, false);
                        }
                    }
                });
        // Passes the injected position to the tab bar; with no "position" extra this is 0. Which
        // tab is selected is decided by GoodsOrderTabPackage.tabClick.
        goodsOrderTabPackage.tabClick(position);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        img_return.setOnClickListener(v -> finish());
    }

}
