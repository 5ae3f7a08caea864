/*
 * Hosts the goods comment screen. It inflates the layout, wires the back arrow and creates
 * DisposeGoodsComment with this activity. It then forwards permission results and activity results
 * to that object, so the handling for both lives in the dispose class.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeGoodsComment;

public class GoodsCommentActivity extends AppCompatActivity {

    // 商品评论处理类
    private DisposeGoodsComment dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment);
        initTitle();
        initView();
    }

    private void initView() {
        // 创建处理类
        dispose = new DisposeGoodsComment(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        img_return.setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // dispose is assigned only in initView during onCreate, so this forwarding relies on
        // onCreate having completed before a result arrives.
        dispose.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first, then the same requestCode, resultCode and data Intent go
        // unchanged to the dispose object.
        dispose.onActivityResult(requestCode, resultCode, data);
    }

}
