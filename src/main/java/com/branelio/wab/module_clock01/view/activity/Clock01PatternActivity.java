/*
 * Lets the user pick a ring mode. A Spinner chooses between two modes, and position 1 reveals a
 * list of seven rows that each toggle on tap. Row state lives in patternList under the keys
 * "list01" to "list07", where a missing key means unselected. onClick flips the tapped row's key,
 * and setPatternList redraws all seven row images from the map. The title bar is padded below the
 * status bar and its back icon closes the screen.
 */
package com.branelio.wab.module_clock01.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.wab.module_clock01.R;
import com.branelio.module_widget.common.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 响铃方式
 **/
public class Clock01PatternActivity extends AppCompatActivity implements View.OnClickListener {
    private Spinner spinnerPattern;

    private LinearLayout linePatternList;

    private ConstraintLayout cntPatternList01;
    private ConstraintLayout cntPatternList02;
    private ConstraintLayout cntPatternList03;
    private ConstraintLayout cntPatternList04;
    private ConstraintLayout cntPatternList05;
    private ConstraintLayout cntPatternList06;
    private ConstraintLayout cntPatternList07;

    private ImageView imgPatternList01;
    private ImageView imgPatternList02;
    private ImageView imgPatternList03;
    private ImageView imgPatternList04;
    private ImageView imgPatternList05;
    private ImageView imgPatternList06;
    private ImageView imgPatternList07;

    /**
     * Starts empty each time the activity is created, so every row starts unselected; only onClick
     * writes to it.
     */
    private Map<String, Boolean> patternList = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initTitle and initView so that their findViewById calls find these views.
        setContentView(R.layout.activity_clock01_pattern);
        // 初始化标题栏
        initTitle();
        // 初始化视图
        initView();
    }

    private void initView() {
        spinnerPattern = findViewById(R.id.spinner_pattern);
        linePatternList = findViewById(R.id.line_pattern_list);

        cntPatternList01 = findViewById(R.id.cnt_pattern_list01);
        cntPatternList02 = findViewById(R.id.cnt_pattern_list02);
        cntPatternList03 = findViewById(R.id.cnt_pattern_list03);
        cntPatternList04 = findViewById(R.id.cnt_pattern_list04);
        cntPatternList05 = findViewById(R.id.cnt_pattern_list05);
        cntPatternList06 = findViewById(R.id.cnt_pattern_list06);
        cntPatternList07 = findViewById(R.id.cnt_pattern_list07);

        imgPatternList01 = findViewById(R.id.img_pattern_list01);
        imgPatternList02 = findViewById(R.id.img_pattern_list02);
        imgPatternList03 = findViewById(R.id.img_pattern_list03);
        imgPatternList04 = findViewById(R.id.img_pattern_list04);
        imgPatternList05 = findViewById(R.id.img_pattern_list05);
        imgPatternList06 = findViewById(R.id.img_pattern_list06);
        imgPatternList07 = findViewById(R.id.img_pattern_list07);

        // All seven rows share this activity as listener, and onClick tells them apart by view id.
        cntPatternList01.setOnClickListener(this);
        cntPatternList02.setOnClickListener(this);
        cntPatternList03.setOnClickListener(this);
        cntPatternList04.setOnClickListener(this);
        cntPatternList05.setOnClickListener(this);
        cntPatternList06.setOnClickListener(this);
        cntPatternList07.setOnClickListener(this);

        // With the map still empty, this hides all seven images, whatever the layout declares.
        setPatternList();

        spinnerPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 hides the row list and position 1 shows it; any other position leaves
                // it as it was.
                if (i == 0) {
                    linePatternList.setVisibility(View.GONE);
                } else if (i == 1) {
                    linePatternList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each branch repeats the same toggle for one key. A new row needs its own id branch, its
        // own key and a matching line in setPatternList.
        if (view.getId() == R.id.cnt_pattern_list01) {
            // get returns null for a row never tapped, which is read as false. On the first tap of
            // row 1, null becomes false, true is stored and its image shows; the second tap stores
            // false and hides it.
            boolean isSelected = patternList.get("list01") != null ? patternList.get("list01") : false;
            patternList.put("list01", !isSelected);
            // Redraws all seven images, not just the tapped one, so the views always match the
            // map.
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list02) {
            boolean isSelected = patternList.get("list02") != null ? patternList.get("list02") : false;
            patternList.put("list02", !isSelected);
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list03) {
            boolean isSelected = patternList.get("list03") != null ? patternList.get("list03") : false;
            patternList.put("list03", !isSelected);
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list04) {
            boolean isSelected = patternList.get("list04") != null ? patternList.get("list04") : false;
            patternList.put("list04", !isSelected);
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list05) {
            boolean isSelected = patternList.get("list05") != null ? patternList.get("list05") : false;
            patternList.put("list05", !isSelected);
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list06) {
            boolean isSelected = patternList.get("list06") != null ? patternList.get("list06") : false;
            patternList.put("list06", !isSelected);
            setPatternList();
        } else if (view.getId() == R.id.cnt_pattern_list07) {
            boolean isSelected = patternList.get("list07") != null ? patternList.get("list07") : false;
            patternList.put("list07", !isSelected);
            setPatternList();
        }
    }

    private void setPatternList() {
        // The null check comes before unboxing, because unboxing a null Boolean would throw
        // NullPointerException.
        boolean first = patternList.get("list01") == null ? false : patternList.get("list01");
        boolean second = patternList.get("list02") == null ? false : patternList.get("list02");
        boolean third = patternList.get("list03") == null ? false : patternList.get("list03");
        boolean four = patternList.get("list04") == null ? false : patternList.get("list04");
        boolean five = patternList.get("list05") == null ? false : patternList.get("list05");
        boolean sixth = patternList.get("list06") == null ? false : patternList.get("list06");
        boolean seven = patternList.get("list07") == null ? false : patternList.get("list07");

        // GONE hides an image and also removes its space from the layout.
        imgPatternList01.setVisibility(first ? View.VISIBLE : View.GONE);
        imgPatternList02.setVisibility(second ? View.VISIBLE : View.GONE);
        imgPatternList03.setVisibility(third ? View.VISIBLE : View.GONE);
        imgPatternList04.setVisibility(four ? View.VISIBLE : View.GONE);
        imgPatternList05.setVisibility(five ? View.VISIBLE : View.GONE);
        imgPatternList06.setVisibility(sixth ? View.VISIBLE : View.GONE);
        imgPatternList07.setVisibility(seven ? View.VISIBLE : View.GONE);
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
                // Closes this screen, and the map's selections are discarded with it.
                finish();
            }
        });
    }
}
