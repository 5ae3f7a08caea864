/*
 * Hosts the time-service screen: it pads the title bar by the status bar height and hands the
 * page's behaviour to a TimeServiceDispose. backPage only closes the screen.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;
import com.branelio.device_moxibustion01.widget.viewDispose.TimeServiceDispose;
import com.branelio.module_widget.dialog.ShowDialog;

public class TimeServiceActivity extends AppCompatActivity {
    private ShowDialog showDialog = new ShowDialog();

    private TimeServiceDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_service);
        initTitle();
        initView();
    }

    private void initView() {
        // The dispose is created last, so the layout and title padding are already in place when
        // it is built.
        dispose = new TimeServiceDispose(this);
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
    }

    public void backPage(View v) {
        finish();
    }

}
