/*
 * Screen for applying for a refund. This class only sets up the layout and the title bar, and a
 * GoodsRefundDispose created in onCreate holds the rest of the behaviour. Permission results and
 * activity results are forwarded to that object after the framework's own handling. It is built in
 * onCreate, which runs before any such callback can arrive, so forwarding never finds dispose
 * unset.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.GoodsRefundDispose;

/**
 * 申请退款
 */
public class GoodsRefundActivity extends AppCompatActivity {
    private GoodsRefundDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_refund);
        initTitle();
        initView();
    }

    private void initView() {
        // Created after setContentView and initTitle, so the full layout is already inflated when
        // this activity is handed over.
        dispose = new GoodsRefundDispose(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed through unchanged, so matching requestCode to its request is left to
        // GoodsRefundDispose.
        dispose.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded in the same way, including a null data Intent, which this callback's signature
        // allows.
        dispose.onActivityResult(requestCode,resultCode,data);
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
