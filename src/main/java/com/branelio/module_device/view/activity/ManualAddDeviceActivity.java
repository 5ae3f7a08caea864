/*
 * Hosts the manual network-setup page. It registers itself with the widget module's
 * ActivityManager as the search page, pads the title bar, wires the back arrow to finish and hands
 * the rest to ManualAddDeviceDispose.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.ManualAddDeviceDispose;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;

/**
 * 手动配网页面
 */
public class ManualAddDeviceActivity extends AppCompatActivity {

    private ManualAddDeviceDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_device);
        // Registered before the views and the helper are set up. This uses the ActivityManager
        // from module_widget, not the module_device one that HomeAddHintActivity uses.
        ActivityManager.setSearchPage(this);
        initTitle();
        init();
    }

    private void init(){
        dispose = new ManualAddDeviceDispose(this);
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


}
