/*
 * Sets up the account security screen. It binds the phone and password rows and the phone text,
 * and fills the phone from the user info JSON kept in shared preferences. It also pads the title
 * bar below the status bar and adds a back arrow that finishes the activity. Both rows send clicks
 * to onClick, but only the password row has a branch there.
 */
package com.branelio.module_user.widget.viewDispose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.AccountSecurityViewModel;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

public class DisposeAccountSecurity extends ViewDisposeBean implements View.OnClickListener{

    private ConstraintLayout cntUserPhone;
    private ConstraintLayout cntUpdatePassword;

    private TextView txtUserPhone;

    private UserInfo userInfo;


    public <T extends AppCompatActivity> DisposeAccountSecurity(T activity) {
        super(activity, AccountSecurityViewModel.class);
        setDispose();
        initTitle();
    }

    private void setDispose() {
        cntUserPhone = (ConstraintLayout) getActivity().findViewById(R.id.cnt_user_phone);
        cntUpdatePassword = (ConstraintLayout) getActivity().findViewById(R.id.cnt_update_password);
        txtUserPhone = (TextView) getActivity().findViewById(R.id.txt_user_phone);
        cntUpdatePassword.setOnClickListener(this);
        cntUserPhone.setOnClickListener(this);
        initData();
    }

    /**
     * Reads the "userInfo" preference saved after login and shows its phone; the fromJson result
     * is used without a null check, so that value must exist.
     */
    private void initData() {
        String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
        userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        txtUserPhone.setText(userInfo.getPhone());
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cnt_update_password) {
            // Opens the first step of the password change flow through an ARouter route path.
            ARouter.getInstance().build("/user/update/password01/activity").navigation();
        }
    }

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) getActivity().findViewById(R.id.cnt_title);
        ImageView imgBack = (ImageView) getActivity().findViewById(R.id.img_back);
        // Top padding equals the status bar height so the title content sits below it; left, right
        // and bottom padding are set to 0.
        cntTitle.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
