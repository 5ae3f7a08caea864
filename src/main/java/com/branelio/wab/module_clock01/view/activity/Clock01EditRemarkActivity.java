/*
 * Shows the remark-editing screen: it sets the layout, then pads the title bar below the status
 * bar and makes the back icon close the screen.
 */
package com.branelio.wab.module_clock01.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.wab.module_clock01.R;
import com.branelio.module_widget.common.Tools;

/**
 * @Description 编辑备注
 **/
public class Clock01EditRemarkActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initTitle, whose lookups only find views in this layout.
        setContentView(R.layout.activity_clock01_edit_remark);
        // 初始化标题栏
        initTitle();
        // 初始化视图
        initView();
    }

    private void initTitle() {
        ConstraintLayout cntTitle = findViewById(R.id.cnt_title);
        ImageView imgReturn = findViewById(R.id.img_return);

        // 修改titleBar paddingTop属性
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
        // 返回图标点击事件
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
    }
}
