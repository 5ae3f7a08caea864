/*
 * Hosts an in-between page whose logic, activity results and key handling all belong to
 * HomeTempSkipDispose. The activity itself only sets the layout, pads the title bar and wires the
 * back arrow to finish.
 */
package com.branelio.module_device.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.HomeTempSkipDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 跳转界面
 */
public class HomeTempSkipActivity extends AppCompatActivity {

    private HomeTempSkipDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_temp_skip);
        initTitle();
        initView();
    }

    private void initView() {
        // Must exist before any key event or activity result, since both handlers call it with no
        // null check; onCreate creates it before either can arrive.
        dispose = new HomeTempSkipDispose(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispose.onActivityResult(requestCode,resultCode,data);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so default back handling happens only if the helper
        // triggers it; its return value decides whether the key counts as consumed.
        return dispose.onKeyDown(keyCode,event);
    }
}
