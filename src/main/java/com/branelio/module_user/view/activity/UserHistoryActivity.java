/*
 * Shows the user's browsing history. The title bar is padded below the status bar first, and then
 * a UserHistoryDispose built from this activity handles the list.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.UserHistoryDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 用户的足迹记录
 */
public class UserHistoryActivity extends AppCompatActivity {

    private UserHistoryDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_history);

        initTitle();

        initView();
    }

    private void initView() {
        // Held in a field for the activity's lifetime but not read again here.
        dispose = new UserHistoryDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // Top padding equals the status bar height, so the title sits below the bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Closes the screen; the View parameter lets it be a click handler.
     */
    public void backClick(View view) {
        finish();
    }
}
