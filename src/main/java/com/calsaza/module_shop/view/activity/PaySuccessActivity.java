/*
 * Shows a payment-success summary built only from Intent extras. initIntentData reads the order
 * id, paid amount, consignee and address. initView then writes them into text views and makes a
 * card open OrderDetailsActivity for the same order id. initIntentData must run before initView,
 * because the views are filled from the fields it sets.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends AppCompatActivity {
    private String orderId;
    private double payPrice;
    private String consignee;
    private String consigneeAddress;


    private CardView cardSkipOrderDetails;
    private TextView txtOrderId;
    private TextView txtPayPrice;
    private TextView txtConsignee;
    private TextView txtConsigneeAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initIntentData();
        initTitle();
        initView();
    }

    private void initView() {
        txtOrderId = findViewById(R.id.txt_order_id);
        txtPayPrice = findViewById(R.id.txt_pay_price);
        txtConsignee = findViewById(R.id.txt_consignee);
        txtConsigneeAddress = findViewById(R.id.txt_consignee_address);
        cardSkipOrderDetails = findViewById(R.id.card_skip_order_details);
        txtOrderId.setText(orderId);
        // Concatenating a double gives Java's default text, so a payment of 12.5 shows as "12.5￥"
        // and 12 shows as "12.0￥". The currency symbol follows the number.
        txtPayPrice.setText(payPrice+"￥");
        txtConsignee.setText(consignee);
        txtConsigneeAddress.setText(consigneeAddress);
        cardSkipOrderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, OrderDetailsActivity.class);
                // Passes the order id on under "orderId", the same key this screen read it from.
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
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

    private void initIntentData() {
        orderId = getIntent().getStringExtra("orderId");
        // Falls back to 0 when the extra is absent, so the screen then shows "0.0￥".
        payPrice = getIntent().getDoubleExtra("payPrice",0);
        // Consignee and address use the keys "txtConsignee" and "txtConsigneeAddress", which
        // differ from the field names, so callers must use these exact keys.
        consignee = getIntent().getStringExtra("txtConsignee");
        consigneeAddress = getIntent().getStringExtra("txtConsigneeAddress");
    }
}
