/*
 * Ticket screen that only inflates activity_shop_ticket in onCreate and has no fields or other
 * behaviour of its own.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaza.module_shop.R;

public class ShopTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ticket);
    }
}
