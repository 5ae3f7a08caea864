/*
 * Order-detail screen. onCreate inflates the layout, pads the title bar down by the status bar
 * height and makes the return icon call finish(). It then creates a DisposeOrderDetails, which
 * handles the rest of the page.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeOrderDetails;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends AppCompatActivity {
    private DisposeOrderDetails dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initTitle();
        initView();
    }

    private void initView() {
        // Created last, after setContentView, so the layout already exists when this activity is
        // handed to the dispose object.
        dispose = new DisposeOrderDetails(this);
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
