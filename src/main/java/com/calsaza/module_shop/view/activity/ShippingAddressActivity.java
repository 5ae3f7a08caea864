/*
 * Shipping-address screen, reachable through ARouter. onCreate inflates the layout, sets up the
 * title bar and its return icon, and then creates a DisposeShippingAddress that runs the page.
 * Each onResume is forwarded to that object, so it can refresh when the user comes back to this
 * screen.
 */
package com.calsaza.module_shop.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeShippingAddress;

/**
 * 邮寄地址
 */
@Route(path = "/shop/take/address/activity")
public class ShippingAddressActivity extends AppCompatActivity {
    private DisposeShippingAddress dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new DisposeShippingAddress(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_return.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dispose is assigned in onCreate, which precedes every onResume, so it is set by the time
        // this runs.
        dispose.onResume();
    }
}
