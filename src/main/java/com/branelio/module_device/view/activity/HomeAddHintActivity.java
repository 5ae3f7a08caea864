/*
 * Shows the prompt to create a home, with a card that opens HomeAddActivity and a logout text
 * handled by HomeAddHintViewDispose. The instance registers itself with this module's
 * ActivityManager in onCreate and unregisters in onDestroy, so other code can reach it while it
 * lives. Back presses are swallowed, so those two controls are the only ways out.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.manager.ActivityManager;
import com.branelio.module_device.widget.viewDispose.HomeAddHintViewDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 创建家庭提示页面
 */
@Route(path = "/home/add/hint/activity")
public class HomeAddHintActivity extends AppCompatActivity {

    private HomeAddHintViewDispose dispose;
    private CardView carHomeAddSkip;
    private TextView txtUserLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_add_hint);
        // Paired with the removal in onDestroy, so the manager does not keep this instance after
        // it is destroyed.
        ActivityManager.addHomeAddHintActivity(this);
        dispose = new HomeAddHintViewDispose(this);
        initTitle();
        init();
    }

    private void init(){
        carHomeAddSkip = findViewById(R.id.car_home_add_skip);
        txtUserLogout = findViewById(R.id.txt_user_logout);
        carHomeAddSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add page without finishing this one, so this prompt stays in the back
                // stack behind it.
                Intent intent = new Intent(HomeAddHintActivity.this, HomeAddActivity.class);
                startActivity(intent);
            }
        });
        txtUserLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispose.logoutDispose();
            }
        });
    }

    /**
     * 初始化标题组件
     */
    private void initTitle(){
        //1.获取标题栏布局
        ConstraintLayout title = (ConstraintLayout) findViewById(R.id.cnt_title);
        //2.设置状态栏高度
        title.setPadding(0, Tools.getStatusBarHeight(this),0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeHomeAddHintActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode){
            // Returning true consumes the back key, so the default finish never runs and the user
            // cannot back out of the prompt.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
