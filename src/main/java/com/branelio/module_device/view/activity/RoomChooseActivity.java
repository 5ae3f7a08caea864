/*
 * Hosts the room-choosing page, reached through its ARouter path with an optional long roomId
 * extra. It injects that id, pads the title bar, wires the back arrow to finish and gives the id
 * to RoomChooseDispose.
 */
package com.branelio.module_device.view.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branelio.module_device.R;
import com.branelio.module_device.widget.viewDispose.RoomChooseDispose;
import com.branelio.module_widget.common.Tools;

@Route(path = "/home/room/choose/activity")
public class RoomChooseActivity extends AppCompatActivity {

    // 由 ARouter 注入
    long roomId;

    private RoomChooseDispose dispose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_choose);
        // Must run before initView, which passes roomId to the helper; otherwise the helper would
        // get 0.
        ARouter.getInstance().inject(this);
        initTitle();
        initView();
    }

    private void initView() {
        dispose = new RoomChooseDispose(this);
        dispose.setRoomId(roomId);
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
