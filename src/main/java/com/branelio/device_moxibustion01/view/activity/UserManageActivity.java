/*
 * Staff-management screen that routes its filter drop-downs, search taps and returned results to a
 * UserManageDispose. The container cnt_user_manager is looked up once and passed to each drop-down
 * call. Results from screens started for a result are forwarded unchanged in onActivityResult, so
 * the dispose decides how to read their request and result codes.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.UserManageDispose;

/**
 * 员工管理
 */
public class UserManageActivity extends AppCompatActivity {
    private UserManageDispose dispose;
    private ConstraintLayout cnt_user_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manage);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new UserManageDispose(this);
        cnt_user_manager = findViewById(R.id.cnt_user_manager);
    }
    public void backPage(View v) {
        finish();
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }


    /**
     * Chooses the sex, user-type or state drop-down by the clicked view's id; a view with any
     * other id does nothing.
     */
    public void downBoxClick(View view) {
        if(view.getId() == R.id.txt_sex_down_box){
            dispose.showUserManagerSex(cnt_user_manager);
        }else if(view.getId() == R.id.txt_user_down_box){
            dispose.showUserManagerType(cnt_user_manager);
        }else if(view.getId() == R.id.txt_state_down_box){
            dispose.showUserManagerState(cnt_user_manager);
        }

    }

    public void searClick(View view) {
        // Passes the tapped view straight through without checking which view it is.
        dispose.searClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispose.onActivityResult(requestCode,resultCode,data);
    }
}
