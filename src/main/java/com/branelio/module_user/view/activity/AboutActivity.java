/*
 * Shows the About screen: it inflates the layout, pads the title bar below the status bar, wires
 * the back icon to close the activity and writes the installed version name.
 */
package com.branelio.module_user.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_widget.common.PackageUtils;
import com.branelio.module_widget.common.Tools;

/**
 * 关于我们
 * Class : AboutActivity
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Runs after setContentView, because it looks up views in that layout.
        initTitle();
        // The installed version, as the settings screen shows it.
        TextView txtAboutVersion = (TextView) findViewById(R.id.txt_about_version);
        // A null versionName would show as "版本 null", since string concatenation writes null as
        // text.
        txtAboutVersion.setText("版本 " + PackageUtils.getVersionName(this));
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        // The top padding equals the status bar height, so the title content starts below the
        // status bar area.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
