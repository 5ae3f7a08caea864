/*
 * Shows the form for editing an existing clerk: it pads the title bar below the status bar and
 * leaves field handling to an EditClerkInfoDispose.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.EditClerkInfoDispose;

public class EditClerkInfoActivity extends AppCompatActivity {
    private EditClerkInfoDispose dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_clerk_info);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new EditClerkInfoDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
    }

    /**
     * Closes the screen without setting a result.
     */
    public void backPage(View v) {
        finish();
    }

    /**
     * Deletion is delegated entirely to the dispose; this method neither confirms the action nor
     * finishes the activity.
     */
    public void delUser(View v) {
        dispose.delClerk();
    }

}
