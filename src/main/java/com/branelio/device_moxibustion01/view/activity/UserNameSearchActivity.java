/*
 * Lets the user enter a user name and returns it to the caller as a result. The starting name
 * comes from the "userName" extra and prefills the edit box. Tapping the search text sends the
 * current text back under the same "userName" key with result code 30002, then closes the screen.
 */
package com.branelio.device_moxibustion01.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.device_moxibustion01.R;
import com.branelio.module_widget.common.Tools;

//用户名搜索搜索页面
public class UserNameSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txt_search_user;
    private EditText edit_user_name;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_search);
        initIntentData();
        initTitle();
        initView();
    }

    private void initIntentData() {
        userName = getIntent().getStringExtra("userName");
    }

    private void initView() {
        edit_user_name = findViewById(R.id.edit_user_name);
        txt_search_user = findViewById(R.id.txt_search_user);
        edit_user_name.setText(userName);
        txt_search_user.setOnClickListener(this);
    }
    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED and no data.
     */
    public void backPage(View v) {
        finish();
    }

    /**
     * Only txt_search_user is registered with this listener, so the clicked view is not checked.
     * An empty box returns an empty string, not null, and the caller must test for 30002 rather
     * than RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        String editText = edit_user_name.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("userName",editText);
        setResult(30002,intent);
        finish();
    }
}
