/*
 * Hosts the goods page. onCreate inflates the layout, lets ARouter inject fields into this
 * activity, hands the screen to a DisposeGoodsPage built on it, and then sets up the title bar.
 * Tools.changStatusIconColor is called with true on create and with false in onDestroy, so the two
 * calls bracket the activity's lifetime.
 */
package com.calsaza.module_shop.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeGoodsPage;

/**
 * 商品页面
 */
@Route(path = "/shop/goods/page/activity")
public class GoodsPageActivity extends AppCompatActivity {
    private DisposeGoodsPage dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_page);
        // Injection runs before DisposeGoodsPage is constructed, so any values ARouter sets on
        // this activity already exist when that constructor runs.
        ARouter.getInstance().inject(this);
        dispose = new DisposeGoodsPage(this);
        Tools.changStatusIconColor(this,true);
        initTitle();
    }
    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_back = findViewById(R.id.img_back);
        // Pushes the title content down by the height that Tools.getStatusBarHeight returns.
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_back.setOnClickListener(v-> finish());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.changStatusIconColor(this,false);
    }
}
