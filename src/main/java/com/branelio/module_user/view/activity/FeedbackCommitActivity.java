/*
 * Lets the user write a feedback message for one of four categories and attach up to five
 * pictures. The category index comes from the "feedbackPos" extra and picks the heading text.
 * Tapping the slot that shows the upload hint runs imgUpload, which asks for permission through
 * PermissionTools and then opens UserPortraitManager's picker. onActivityResult appends the
 * returned path to imgPaths, and disposeImg redraws the slots and moves the hint along. The commit
 * button shows a toast and closes the screen.
 */
package com.branelio.module_user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_user.R;
import com.branelio.module_user.widget.listener.OnPermissionListener;
import com.branelio.module_user.widget.manager.UserPortraitManager;
import com.branelio.module_user.widget.tools.PermissionTools;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈与投诉 - 提交
 */
public class FeedbackCommitActivity extends AppCompatActivity {

    /**
     * Category index; 0 to 3 each select a heading, and any other value leaves the heading as the
     * layout sets it.
     */
    private int feedbackPos;

    private TextView txtFeedbackIssueType;
    private EditText editFeedbackMsg;
    private TextView txtMsgLength;
    private ImageView imgPic01;
    private ImageView imgPic02;
    private ImageView imgPic03;
    private LinearLayout lineImgTwo;
    private ImageView imgPic04;
    private ImageView imgPic05;

    /**
     * Built during field initialisation with request code 10000, the same code that getPermissions
     * passes; onRequestPermissionsResult routes results back into it.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(this, 10000);
    /**
     * Picker style, set in initView and handed to selectedSkips each time a picture is chosen.
     */
    private int themeId;

    private TextView txtFeedbackCommit;

    /**
     * Chosen picture paths in the order they were picked. Path i shows in slot i+1, so the size is
     * both the count of filled slots and the index of the next empty one.
     */
    private List<String> imgPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_commit);

        initIntentData();

        initTitle();

        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // A missing extra gives 0, the first category.
        feedbackPos = intent.getIntExtra("feedbackPos", 0);
    }

    private void initView() {
        txtFeedbackIssueType = (TextView) findViewById(R.id.txt_feedback_issue_type);
        editFeedbackMsg = (EditText) findViewById(R.id.edit_feedback_msg);
        txtMsgLength = (TextView) findViewById(R.id.txt_msg_length);
        imgPic01 = (ImageView) findViewById(R.id.img_pic01);
        imgPic02 = (ImageView) findViewById(R.id.img_pic02);
        imgPic03 = (ImageView) findViewById(R.id.img_pic03);
        lineImgTwo = (LinearLayout) findViewById(R.id.line_img_two);
        imgPic04 = (ImageView) findViewById(R.id.img_pic04);
        imgPic05 = (ImageView) findViewById(R.id.img_pic05);
        
        themeId = R.style.picture_default_style;

        txtFeedbackCommit = (TextView) findViewById(R.id.txt_feedback_commit);

        // For example, a feedbackPos of 2 selects the third heading.
        if (feedbackPos == 0){
            txtFeedbackIssueType.setText("发货、物流、发票及安装问题");
        } else if (feedbackPos == 1){
            txtFeedbackIssueType.setText("退换货、维修、漏发问题");
        } else if (feedbackPos == 2){
            txtFeedbackIssueType.setText("商品使用与质量");
        } else if (feedbackPos == 3){
            txtFeedbackIssueType.setText("投诉与建议");
        }

        editFeedbackMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text after every edit, so typing, pasting and deleting
                // all keep the count right; for example, 12 characters show "12/500".
                txtMsgLength.setText(editFeedbackMsg.getText().toString().length() + "/500");
            }
        });

        txtFeedbackCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads none of the message or picture fields before closing.
                Tools.showToast(FeedbackCommitActivity.this, "提交成功，感谢您的反馈。");
                finish();
            }
        });
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) findViewById(R.id.cnt_title);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(this), 0, 0);
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * 申请权限，获取后选择图片
     */
    private void getPermissions(final int type) {
        // A state of 0 opens the picker with the given type and theme; any other state only shows
        // a toast. Every caller in this class passes type 2.
        PermissionTools.userSelectedPortrait(requestPermission, this, 10000, new OnPermissionListener() {
            @Override
            public void permissionState(int state, List<String> permissionList) {
                if (state == 0) {
                    UserPortraitManager.Builder().selectedSkips(FeedbackCommitActivity.this, type, themeId);
                } else {
                    Tools.showToast(FeedbackCommitActivity.this, "没有获取到权限");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null path is appended. A null leaves imgPaths and the slots unchanged.
        String picture = UserPortraitManager.Builder().getPicture(requestCode, resultCode, data);
        if (picture != null) {
            imgPaths.add(picture);
            disposeImg();
        }
    }

    private void disposeImg() {
        // Reloads every chosen path into the slot matching its index. Indexes above 4 have no
        // slot, but imgUpload stops starting picks once five paths exist.
        for (int i = 0; i < imgPaths.size(); i++) {
            if (i == 0){
                Glide.with(FeedbackCommitActivity.this)
                        .load(imgPaths.get(i))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgPic01);
            } else if (i == 1){
                Glide.with(FeedbackCommitActivity.this)
                        .load(imgPaths.get(i))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgPic02);
            } else if (i == 2){
                Glide.with(FeedbackCommitActivity.this)
                        .load(imgPaths.get(i))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgPic03);
            } else if (i == 3){
                Glide.with(FeedbackCommitActivity.this)
                        .load(imgPaths.get(i))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgPic04);
            } else if (i == 4){
                Glide.with(FeedbackCommitActivity.this)
                        .load(imgPaths.get(i))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imgPic05);
            }
        }

        // Run after the filled slots so the hint lands on the first empty slot.
        setImgData();

    }

    /**
     * With n pictures, slot n+1 gets the upload hint and the slots after it get an empty source.
     * For example, n = 2 puts the hint in slot 3 and empties slots 4 and 5. At n = 5 no branch
     * matches, so all five slots keep their pictures.
     */
    private void setImgData() {
        int paths = imgPaths.size();
        if (paths == 0){
            Glide.with(FeedbackCommitActivity.this)
                    .load(R.drawable.icon_upload_img_hint)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic01);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic02);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic03);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic04);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic05);
        } else if (paths == 1){
            Glide.with(FeedbackCommitActivity.this)
                    .load(R.drawable.icon_upload_img_hint)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic02);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic03);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic04);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic05);
        } else if (paths == 2){
            Glide.with(FeedbackCommitActivity.this)
                    .load(R.drawable.icon_upload_img_hint)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic03);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic04);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic05);
        } else if (paths == 3){
            Glide.with(FeedbackCommitActivity.this)
                    .load(R.drawable.icon_upload_img_hint)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic04);

            Glide.with(FeedbackCommitActivity.this)
                    .load("")
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic05);
        } else if (paths == 4){
            Glide.with(FeedbackCommitActivity.this)
                    .load(R.drawable.icon_upload_img_hint)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPic05);
        }

        // lineImgTwo is shown from three pictures on, which is when slot 4 first receives the
        // hint. Below three it is GONE.
        if (imgPaths.size() >= 3){
            lineImgTwo.setVisibility(View.VISIBLE);
        } else {
            lineImgTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to requestPermission, which calls the listener set in getPermissions;
        // super is not called.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the slot whose index equals the current count, which is the one showing the hint,
     * starts a pick. For example, with one picture only img_pic02 responds. Clicks on filled or
     * later slots do nothing, and with five pictures no slot matches.
     */
    public void imgUpload(View view) {
        if (imgPaths.size() == 0 && view.getId() == R.id.img_pic01){
            getPermissions(2);
        } else if (imgPaths.size() == 1 && view.getId() == R.id.img_pic02){
            getPermissions(2);
        } else if (imgPaths.size() == 2 && view.getId() == R.id.img_pic03){
            getPermissions(2);
        } else if (imgPaths.size() == 3 && view.getId() == R.id.img_pic04){
            getPermissions(2);
        } else if (imgPaths.size() == 4 && view.getId() == R.id.img_pic05){
            getPermissions(2);
        }
    }
}
