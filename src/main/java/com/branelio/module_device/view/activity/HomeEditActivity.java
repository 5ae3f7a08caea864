/*
 * Hosts the home-editing page, reached through the ARouter path in its annotation. It sets the
 * layout, runs ARouter injection, pads the title bar and wires the back arrow. It then creates
 * HomeEditDispose and forwards activity results, permission results and every resume to it.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.HomeEditDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 家庭编辑
 */
@Route(path = "/home/edit/activity")
public class HomeEditActivity extends AppCompatActivity {

    private HomeEditDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit);
        // Injection runs after the layout is set and before the helper is created, so the helper
        // sees the activity with its injection already done.
        ARouter.getInstance().inject(this);
        initTitle();
        init();
    }

    private void init(){
        dispose = new HomeEditDispose(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All request and result codes are handled by the helper; this class only passes them on
        // after super.
        dispose.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        dispose.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Runs on every return to the page, so the helper can refresh what it shows after edits
        // made on other screens.
        dispose.onResume();
    }
}
