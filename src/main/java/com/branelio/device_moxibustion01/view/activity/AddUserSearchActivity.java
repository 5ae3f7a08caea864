/*
 * Hosts the search screen for adding a staff member. The layout and title padding are set up here,
 * and the search logic lives in an AddUserSearchDispose that is created last in onCreate.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.AddUserSearchDispose;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 新增员工搜索页面
 */
public class AddUserSearchActivity extends AppCompatActivity {
    private AddUserSearchDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_search);
        ActivityManager.ajyActivity(this);
        // initTitle runs before initView, so the title bar already has its status-bar padding when
        // the dispose is constructed.
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new AddUserSearchDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
    }

    public void backPage(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the ActivityManager registration made in onCreate.
        ActivityManager.removeAjyActivity(this);
    }
}
