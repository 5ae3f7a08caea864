/*
 * Hosts the home-ordering page. It pads the title bar below the status bar, wires the back arrow
 * to finish and leaves the list to HomeArrayDispose, which it calls again on every resume.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.HomeArrayDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 家庭排序页面
 */
public class HomeArrayActivity extends AppCompatActivity {

    private HomeArrayDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_array);
        initTitle();
        init();
    }

    private void init(){
        dispose = new HomeArrayDispose(this);
    }

    /**
     * 初始化标题组件
     */
    private void initTitle(){
        //1.获取标题栏布局
        ConstraintLayout title = (ConstraintLayout) findViewById(R.id.cnt_title);
        ImageView back = (ImageView) findViewById(R.id.img_back);
        //2.设置状态栏高度
        title.setPadding(0, Tools.getStatusBarHeight(this),0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the page, not only the first, so the helper can show changes made
        // on other screens; onCreate has already created dispose by now.
        dispose.onResume();
    }
}
