/*
 * Drives the main user page inside a fragment. It finds the header and four function rows in the
 * fragment's root view, routes taps to other screens, and fills the avatar and nickname from
 * user-info replies. initLoad shows a loading dialog, requests user info and marks the object as
 * loaded. getUserInfo fetches again, without a dialog, only after initLoad has run. Replies come
 * through disposeResponse, where a type 0 reply with code 20000 is cached in preferences as
 * userInfo and then shown.
 */
package com.branelio.module_user.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.UserHelpCenterActivity;
import com.branelio.module_user.view.activity.UserInfoActivity;
import com.branelio.module_user.view.activity.UserMsgCenterActivity;
import com.branelio.module_user.view.activity.UserSettingsActivity;
import com.branelio.module_user.viewModel.UserMainViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

/**
 * User 个人中心-主页操作类
 */
public class DisposeUserMain extends ViewDisposeBean implements View.OnClickListener {

    private ConstraintLayout cntListTitle, cntUserFunction01, cntUserFunction02, cntUserFunction03, cntUserFunction04;
    private ImageView imgUserPicture;
    private TextView txtUserNickname;
    private UserMainViewModel viewModel;
    private UserInfo userInfo;
    /**
     * Set by initLoad and checked by getUserInfo, so a refresh before the first load does nothing.
     */
    private boolean isInit = false;
    /**
     * The fragment's root view. Every lookup in this class searches it rather than the activity.
     */
    private View view;

    //构造
    public <T extends Fragment> DisposeUserMain(T t, View view) {
        //调用父类
        super(t, UserMainViewModel.class);
        // Must be assigned before setDispose, because every findViewById there goes through this
        // view.
        this.view = view;
        //调用初始化
        setDispose();
        //状态栏
        initTitle();
    }

    /**
     * 处理初始化
     */
    private void setDispose() {
        //viewModel初始化
        viewModel = (UserMainViewModel) getViewModel();

        //控件初始化
        cntListTitle = view.findViewById(R.id.cnt_list_title);
        // Rows 01 to 04 and the header share this class's onClick, which tells them apart by view
        // id.
        cntUserFunction01 = view.findViewById(R.id.cnt_user_function01);
        cntUserFunction02 = view.findViewById(R.id.cnt_user_function02);
        cntUserFunction03 = view.findViewById(R.id.cnt_user_function03);
        cntUserFunction04 = view.findViewById(R.id.cnt_user_function04);
        imgUserPicture = view.findViewById(R.id.img_user_picture);
        txtUserNickname = view.findViewById(R.id.txt_user_nickname);

        //设置监听
        cntListTitle.setOnClickListener(this);
        cntUserFunction01.setOnClickListener(this);
        cntUserFunction02.setOnClickListener(this);
        cntUserFunction03.setOnClickListener(this);
        cntUserFunction04.setOnClickListener(this);
    }

    /**
     * 接口返回
     * @param requestType 接口类型
     * @param responseMsg 接口msg
     */
    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        try {
            // Only request type 0 with code 20000 is handled. Any other type or code is ignored
            // without feedback.
            if (requestType == 0) {//0. 用户信息
                //判断返回
                if (responseMsg.getCode() == 20000) {
                    //取出数据
                    String strUserInfo = responseMsg.getJsonBean();
                    //存储用户信息
                    Tools.setSPValue(getContext(), "userInfo", strUserInfo);
                    // The raw reply string is cached before parsing, so the info screen's
                    // initUserInfo can later read the same JSON.
                    userInfo = new Gson().fromJson(strUserInfo, UserInfo.class);
                    //判断头像
                    if (userInfo.getIcon() != null && !userInfo.getIcon().equals("")) {
                        // A null or empty icon keeps the current image. Glide loads the new one
                        // asynchronously with a cross-fade.
                        Glide.with(getContext()).load(userInfo.getIcon())
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(imgUserPicture);
                    }
                    //用户昵称
                    if (userInfo.getUsername() != null && !userInfo.getUsername().equals("")) {
                        // A null or empty name leaves the previous text.
                        txtUserNickname.setText(userInfo.getUsername());
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures are printed and swallowed, so the views keep their old content.
            e.printStackTrace();
        }
    }

    /**
     * 点击处理
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // The header opens the user info screen. Row 01 goes through an ARouter path into another
        // module, and rows 02 to 04 start activities in this module through the hosting activity.
        if (view.getId() == R.id.cnt_list_title) {//点击用户头像、昵称
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            getFragmentActivity().startActivity(intent);
        } else if (view.getId() == R.id.cnt_user_function01) {
            //跳转shop模块
            ARouter.getInstance().build("/shop/personal/centre/activity").navigation();
        } else if (view.getId() == R.id.cnt_user_function02) {//点击 消息中心
            Intent intent = new Intent(getContext(), UserMsgCenterActivity.class);
            getFragmentActivity().startActivity(intent);
        } else if (view.getId() == R.id.cnt_user_function03) {//点击 帮助中心
            Intent intent = new Intent(getContext(), UserHelpCenterActivity.class);
            getFragmentActivity().startActivity(intent);
        } else if (view.getId() == R.id.cnt_user_function04) {//点击 设置按钮
            Intent intent = new Intent(getContext(), UserSettingsActivity.class);
            getFragmentActivity().startActivity(intent);
        }
    }

    /**
     * 初始化数据获取
     */
    public void initLoad() {
        //显示加载弹窗
        DialogTools.showLoadingDialog(getFragmentActivity(), getShowDialog());
        //取出本地loginToken
        String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
        // A login token must be cached in preferences. Gson returns null for a null string, and
        // the next line would then throw.
        LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
        viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());
        // The flag is set only after the request is sent, so an exception above leaves getUserInfo
        // disabled.
        isInit = true;
    }


    /**
     * 数据再次获取
     */
    public void getUserInfo() {
        //判断是否初始化过
        if (isInit) {
            //取出本地loginToken
            String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
            // Same fetch as initLoad but without a loading dialog. Its reply also arrives as type
            // 0.
            LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
            viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());
        }
    }

    /**
     * 状态栏修改
     */
    private void initTitle() {
        // This is the same header container that opens the info screen. It is padded by the status
        // bar height so its content sits below the status bar.
        ConstraintLayout cntTitle = view.findViewById(R.id.cnt_list_title);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
    }
}
