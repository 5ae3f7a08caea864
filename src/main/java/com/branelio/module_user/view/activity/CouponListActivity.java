/*
 * Shows the user's coupon list. The title bar is padded below the status bar first, and then a
 * CouponListDispose built from this activity takes over the list view.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.CouponListDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 我的优惠券
 */
public class CouponListActivity extends AppCompatActivity {

    /**
     * Held for the activity's lifetime but not used again in this class.
     */
    private CouponListDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        
        initTitle();
        
        initView();
    }

    private void initView() {
        dispose = new CouponListDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // Top padding equals the status bar height, so the title content sits below the bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Closes the screen; the View parameter lets it act as a click handler.
     */
    public void backClick(View view) {
        finish();
    }
}
