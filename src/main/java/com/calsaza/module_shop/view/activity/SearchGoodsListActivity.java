/*
 * Screen for search-result goods. onCreate inflates the layout, pads the title bar by the status
 * bar height and wires the return icon to finish(). It then builds a DisposeSearchGoodsList, which
 * fills the page.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeSearchGoodsList;

/**
 * 搜索页面商品列表
 */
public class SearchGoodsListActivity extends AppCompatActivity {
    private DisposeSearchGoodsList dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_list);
        initTitle();
        initView();
    }

    private void initView() {
        // Created after setContentView and the title setup, so the dispose object receives an
        // activity whose layout is already in place.
        dispose = new DisposeSearchGoodsList(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
