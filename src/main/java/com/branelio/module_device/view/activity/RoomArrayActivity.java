/*
 * Hosts the room-ordering page. It pads the title bar below the status bar, wires the back arrow
 * to finish and leaves the list to RoomArrayDispose, which it calls on each resume.
 */
package com.branelio.module_device.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.RoomArrayDispose;
import com.branelio.module_widget.common.Tools;

/**
 * 房间排序页面
 */
public class RoomArrayActivity extends AppCompatActivity {

    private RoomArrayDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_array);
        initTitle();
        init();
    }

    private void init(){
        // Created in onCreate, so it exists before the first onResume call below.
        dispose = new RoomArrayDispose(this);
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
        // Runs on every return to the page, not just the first, so the helper can refresh after
        // changes made on other screens.
        dispose.onResume();
    }
}
