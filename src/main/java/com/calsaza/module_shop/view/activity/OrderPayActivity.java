/*
 * Order-payment screen. onCreate inflates the layout, sets up the title bar and its back icon,
 * then creates a DisposeOrderPay that drives the page. Each onResume is forwarded to that object,
 * so it can refresh whenever the screen returns to the foreground.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeOrderPay;

/**
 * 订单支付
 */
public class OrderPayActivity extends AppCompatActivity {
    private DisposeOrderPay dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new DisposeOrderPay(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_back = findViewById(R.id.img_back);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dispose is set in onCreate, which always runs before onResume, so this call does not see
        // null.
        dispose.onResume();
    }

}
