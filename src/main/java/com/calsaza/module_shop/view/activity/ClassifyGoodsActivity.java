/*
 * Hosts the category goods screen. It inflates the layout, wires the title bar's back arrow, and
 * then hands the rest of the screen to ClassifyGoodsDispose, which receives this activity.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.ClassifyGoodsDispose;

public class ClassifyGoodsActivity extends AppCompatActivity {

    // 分类商品处理类
    private ClassifyGoodsDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_goods);
        // initTitle looks up views with findViewById, so it must run after setContentView.
        initTitle();
        initView();
    }

    private void initView() {
        // 创建处理类
        dispose = new ClassifyGoodsDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        // Pads the top of the title bar by the value Tools.getStatusBarHeight returns for this
        // activity.
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        img_return.setOnClickListener(v -> finish());
    }

}
