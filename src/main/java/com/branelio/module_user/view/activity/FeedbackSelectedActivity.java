/*
 * Offers four feedback categories. Tapping one opens FeedbackCommitActivity with the category
 * index in the "feedbackPos" extra and finishes this screen.
 */
package com.branelio.module_user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_widget.common.Tools;

/**
 * 反馈与投诉
 */
public class FeedbackSelectedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_selected);

        initTitle();
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * 点击事件
     */
    public void itemClick(View view) {
        // Cards 01 to 04 map to indexes 0 to 3, which FeedbackCommitActivity turns into its
        // heading. Any other view id does nothing.
        if (view.getId() == R.id.card_item01){
            Intent intent = new Intent(FeedbackSelectedActivity.this, FeedbackCommitActivity.class);
            intent.putExtra("feedbackPos", 0);
            startActivity(intent);
            // Finishing after starting the next screen takes this one off the back stack, so Back
            // from the commit screen does not return here.
            finish();
        } else if (view.getId() == R.id.card_item02){
            Intent intent = new Intent(FeedbackSelectedActivity.this, FeedbackCommitActivity.class);
            intent.putExtra("feedbackPos", 1);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.card_item03){
            Intent intent = new Intent(FeedbackSelectedActivity.this, FeedbackCommitActivity.class);
            intent.putExtra("feedbackPos", 2);
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.card_item04){
            Intent intent = new Intent(FeedbackSelectedActivity.this, FeedbackCommitActivity.class);
            intent.putExtra("feedbackPos", 3);
            startActivity(intent);
            finish();
        }
    }
}
