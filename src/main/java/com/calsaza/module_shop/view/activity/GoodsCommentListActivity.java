/*
 * Hosts the goods review list screen. It inflates the layout, makes the back arrow finish the
 * activity, and passes this activity to GoodsCommentListDispose for the list itself.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.GoodsCommentListDispose;

public class GoodsCommentListActivity extends AppCompatActivity {

    // 商品评价列表处理类
    private GoodsCommentListDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_list);
        initTitle();
        initView();
    }

    private void initView() {
        // 创建处理类
        dispose = new GoodsCommentListDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        // Pads the top of the title bar by the status-bar height that Tools returns, as the other
        // shop screens do.
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        img_return.setOnClickListener(v -> finish());
    }

}
