/*
 * Hosts the screen for editing a delivery address. It inflates a layout, makes the title bar's
 * back arrow close the activity, and passes this activity to DisposeEditTakeAddress for the rest
 * of the screen.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeEditTakeAddress;

public class EditTakeAddressActivity extends AppCompatActivity {

    // 编辑收货地址处理类
    private DisposeEditTakeAddress dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout inflated is activity_add_take_address, so that layout must contain the
        // cnt_title and img_return ids that initTitle looks up.
        setContentView(R.layout.activity_add_take_address);
        initTitle();
        initView();
    }

    private void initView() {
        // 创建处理类
        dispose = new DisposeEditTakeAddress(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        // The back arrow only calls finish(), so any unsaved edits on the screen are dropped.
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
