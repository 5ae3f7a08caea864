/*
 * Static offline-store screen. Its only behaviour is padding the title bar below the status bar
 * and closing on back.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_widget.common.Tools;

/**
 *  线下门店
 */
public class OfflineStoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_store);

        initTitle();
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // Top padding equal to the status bar height keeps the title below the bar.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Public and View-taking, so it can serve as a click handler.
     */
    public void backClick(View view) {
        finish();
    }
}
