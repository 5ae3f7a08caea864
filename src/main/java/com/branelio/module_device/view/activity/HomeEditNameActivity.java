/*
 * Lets the user rename a home. It fills a text field with the homeName extra and, on save, returns
 * the new name to the caller in a bundle under the same key. Two checks run first, one for an
 * unchanged name and one for an empty name, and either one only shows a toast and keeps the page
 * open.
 */
package com.branelio.module_device.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_device.R;
import com.branelio.module_widget.common.Tools;

public class HomeEditNameActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editHomeName;
    private TextView txtHomeAddSave;

    private String homeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit_name);
        initIntentDate();
        initTitle();
        initView();
    }

    private void initIntentDate() {
        Intent intent = getIntent();
        // This is null when the caller sends no extra; the field then starts empty and any typed
        // name counts as changed.
        homeName = intent.getStringExtra("homeName");
    }
    private void initView(){
        editHomeName = findViewById(R.id.edit_home_name);
        txtHomeAddSave = findViewById(R.id.txt_home_add_save);
        txtHomeAddSave.setOnClickListener(this);
        //顯示要編輯的家庭名字
        editHomeName.setText(homeName);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_home_add_save) {
            homeSave();
        }
    }

    private void homeSave() {
        //检测新名字是否与原名字相同
        String newHomeName = editHomeName.getText().toString().toString();
        // Checked before emptiness, so with an original name of "" an empty field reports no
        // change. Example: with original "Home", input "Home" gives the unchanged toast, input ""
        // gives the empty toast, and input "Flat" returns "Flat".
        if(newHomeName.equals(homeName)){
            // A duration of 0 is the value of Toast.LENGTH_SHORT.
            Toast.makeText(this,"场景名称没有更变",0).show();
        }
        //检测名字是否为空
        else if(newHomeName.equals("")){
            Toast.makeText(this,"场景名称不能为空",0).show();
        }
        else {
            //创建intent
            Intent intent = new Intent();
            //创建bundle
            Bundle bundle = new Bundle();
            bundle.putString("homeName",newHomeName);
            //在intent中添加bundle
            intent.putExtras(bundle);
            //返回结果
            setResult(5001,intent);
            // The result code is 5001, not RESULT_OK, so the caller must check for 5001. Leaving
            // by the back arrow sets no result, so the caller sees RESULT_CANCELED.
            finish();
        }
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
