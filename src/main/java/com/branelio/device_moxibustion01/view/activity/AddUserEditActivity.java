/*
 * Hosts the create-or-edit staff screen: it inflates the layout, pads the title bar, and hands all
 * form behaviour to an AddUserEditDispose built from this activity.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.AddUserEditDispose;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 新建/编辑员工
 */
public class AddUserEditActivity extends AppCompatActivity {
    private AddUserEditDispose dispose;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_edit);
        // The activity is registered with ActivityManager here and removed in onDestroy, so the
        // two calls must stay paired.
        ActivityManager.ajyActivity(this);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new AddUserEditDispose(this);
    }

    /**
     * Public with a single View parameter, which is the form Android requires for a method named
     * by a layout onClick attribute.
     */
    public void backPage(View view) {
        finish();
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeAjyActivity(this);
    }
}
