/*
 * Runs the shopping cart screen. onCreate inflates the layout, then sets up the title bar with a
 * back button that finishes the activity, then hands the rest of the view to a DisposeShoppingCart
 * built on this activity.
 */
package com.calsaza.module_shop.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.widget.viewDispose.DisposeShoppingCart;

public class ShoppingCartActivity extends AppCompatActivity {

    private DisposeShoppingCart dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        // The title is set up after setContentView because findViewById needs the inflated layout.
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new DisposeShoppingCart(this);
    }

    /**
     * 初始化title
     */
    private void initTitle(){
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgReturn = findViewById(R.id.img_return);

        // Top padding equal to the status bar height pushes the title content below the status
        // bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
