/*
 * Hosts the add-room page. It pads the title bar, wires the back arrow to finish and creates
 * RoomAddDispose, to which it forwards room label taps.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.RoomAddDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 房间添加页面
 */
public class RoomAddActivity extends AppCompatActivity {

    private RoomAddDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_add);
        initTitle();
        init();
    }

    private void init(){
        // Created in onCreate, before any tap can reach roomLabel, which calls it with no null
        // check.
        dispose = new RoomAddDispose(this);
    }

    /**
     * 房间标签
     * @param view
     */
    public void roomLabel(View view){
        // A public void method that takes a View has the form an android:onClick layout attribute
        // needs; the tapped view is passed on as is so the helper can tell the labels apart.
        dispose.roomLabel(view);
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
