/*
 * Message-list screen. After inflating its layout, it passes itself and the list_user_msg ListView
 * to ShopMsgPackage.Builder, which fills that list, and it makes the return icon close the
 * activity.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.packages.ShopMsgPackage;

public class ShopMsgActivity extends AppCompatActivity {

    private ImageView imgReturn;
    private ListView listUserMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_msg);
        initView();
    }

    private void initView() {
        imgReturn = findViewById(R.id.img_return);
        listUserMsg = findViewById(R.id.list_user_msg);
        // Called for its effect on listUserMsg; no result is kept.
        ShopMsgPackage.Builder(this,listUserMsg);
        imgReturn.setOnClickListener(view -> finish());
    }
}
