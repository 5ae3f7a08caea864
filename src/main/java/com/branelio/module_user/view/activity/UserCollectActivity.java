/*
 * Shows the user's saved favourites. The title bar is padded below the status bar, and then a
 * UserCollectDispose built from this activity runs the list.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_user.widget.viewDispose.UserCollectDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 我的收藏
 * Class : UserCollectActivity
 */
public class UserCollectActivity extends AppCompatActivity {

    private UserCollectDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);

        // Runs before initView, so the padding is set before the helper takes over the view.
        initTitle();

        initView();
    }

    private void initView() {
        dispose = new UserCollectDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // Top padding equal to the status bar height keeps the title content below the bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Finishes the activity; the View parameter lets it be used as a click handler.
     */
    public void backClick(View view) {
        finish();
    }
}
