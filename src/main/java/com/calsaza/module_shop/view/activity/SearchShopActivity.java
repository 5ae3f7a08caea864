/*
 * Search entry screen. A suggested keyword arrives as the "recommendSearch" extra and is shown as
 * the search box's hint. Tapping the search text starts SearchGoodsListActivity with a "keyword"
 * extra. initIntentData runs before initView, so the hint comes from the extra. The activity is
 * its own click listener and reacts only to txt_search_goods.
 */
package com.calsaza.module_shop.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_widget.common.Tools;
import com.calsaza.module_shop.R;

/**
 * 搜索界面
 */
public class SearchShopActivity extends AppCompatActivity implements View.OnClickListener{

    private String recommendSearch;

    private EditText editSearchShop;
    private TextView txtSearchGoods;
    private ListView listHistoryRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop);
        initIntentData();
        initTitle();
        initView();
    }

    private void initIntentData() {
        recommendSearch = getIntent().getStringExtra("recommendSearch");
    }

    private void initView() {
        editSearchShop = findViewById(R.id.edit_search_shop);
        txtSearchGoods = findViewById(R.id.txt_search_goods);
        listHistoryRecord = findViewById(R.id.list_history_record);
        // The hint is only a suggestion shown in the empty box. It is used as the keyword only
        // when nothing is typed.
        editSearchShop.setHint(recommendSearch);
        txtSearchGoods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_search_goods){
            String searchKeyword = editSearchShop.getText().toString().trim();
            // A typed keyword takes priority after trimming, so "  shoes " is sent as "shoes".
            // Blank or whitespace-only input falls back to the hint.
            if (!searchKeyword.equals("")){
                Intent intent = new Intent(this, SearchGoodsListActivity.class);
                intent.putExtra("keyword",searchKeyword);
                startActivity(intent);
            }else {
                // With an empty box, the trimmed suggested term from recommendSearch becomes the
                // keyword, so the search still runs.
                String searchKeywordHint = editSearchShop.getHint().toString().trim();
                Intent intent = new Intent(this, SearchGoodsListActivity.class);
                intent.putExtra("keyword",searchKeywordHint);
                startActivity(intent);
            }
        }
    }

    private void initTitle() {
        ConstraintLayout cnt_title = findViewById(R.id.cnt_title);
        ImageView img_return = findViewById(R.id.img_return);
        cnt_title.setPadding(0, Tools.getStatusBarHeight(this),0,0);
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
