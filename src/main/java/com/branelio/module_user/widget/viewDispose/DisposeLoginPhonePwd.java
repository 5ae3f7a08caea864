/*
 * Drives the phone-and-password login screen. It finds its views on the host activity and
 * pre-fills the phone field from a stored user profile. It then routes clicks to registration,
 * code login, password recovery or a login submit. A submit validates the inputs, shows a loading
 * dialog and asks LoginPhonePwdViewModel to log in. Replies come back to disposeResponse as a
 * chain: a successful request 0 stores the token JSON and requests the user info with its header
 * and token, and a successful request 1 stores the profile and opens the main page through
 * ARouter.
 */
package com.branelio.module_user.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.FindPwdPhoneActivity;
import com.branelio.module_user.view.activity.LoginPhoneCodeActivity;
import com.branelio.module_user.view.activity.RegisterPhoneActivity;
import com.branelio.module_user.viewModel.LoginPhonePwdViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

public class DisposeLoginPhonePwd extends ViewDisposeBean implements View.OnClickListener {
    private LoginPhonePwdViewModel viewModel;
    private LinearLayout lineRegisterPointer;
    private EditText editUserPhone01;
    private EditText editUserPwd01;
    private TextView txtUserPwdCommit01;
    private TextView txtCodeLoginSkip;
    private TextView txtForgetPwd;
    private UserInfo userInfo;

    /**
     * The order of calls matters: initIntentData must fill userInfo before setViewDispose reads it
     * to pre-fill the phone field.
     */
    public <T extends AppCompatActivity> DisposeLoginPhonePwd(T activity) {
        super(activity, LoginPhonePwdViewModel.class);
        initIntentData();
        setViewDispose();
        setDispose();
    }

    private void initIntentData(){
        // The userInfo key holds the profile JSON saved after an earlier successful login (see
        // disposeResponse). When nothing is stored, the field stays null and the phone field is
        // not pre-filled.
        String userInfoJson = Tools.getSPValue(getContext(),"userInfo");
        if(userInfoJson!=null){
            Gson gson = new Gson();
            userInfo = gson.fromJson(userInfoJson,UserInfo.class);
        }
    }

    private void setViewDispose() {
        viewModel = (LoginPhonePwdViewModel) getViewModel();
        lineRegisterPointer = getActivity().findViewById(R.id.line_register_pointer);
        editUserPhone01 = getActivity().findViewById(R.id.edit_user_phone01);
        editUserPwd01 = getActivity().findViewById(R.id.edit_user_pwd01);
        txtUserPwdCommit01 = getActivity().findViewById(R.id.txt_user_pwd_commit01);
        txtCodeLoginSkip = getActivity().findViewById(R.id.txt_code_login_skip);
        txtForgetPwd = getActivity().findViewById(R.id.txt_forget_pwd);

        lineRegisterPointer.setOnClickListener(this);
        txtUserPwdCommit01.setOnClickListener(this);
        txtCodeLoginSkip.setOnClickListener(this);
        txtForgetPwd.setOnClickListener(this);

        // Pre-fill happens only for a non-blank stored phone, so a profile without one leaves the
        // field untouched.
        if(userInfo!=null&&userInfo.getPhone()!=null&& !userInfo.getPhone().trim().equals("")){
            editUserPhone01.setText(userInfo.getPhone());
        }
    }



    private void setDispose() {

    }

    @Override
    public void disposeResponse(int requestNum, ResponseMsg responseMsg) {
        try {
            if (requestNum == 0) {
                if (responseMsg.getCode() == 20000) {
                    String data = responseMsg.getJsonBean();
                    // The raw token JSON is kept under loginToken so that other screens, such as
                    // the password update screen, can parse it into a LoginResult later.
                    Tools.setSPValue(getContext(),"loginToken",data);
                    LoginResult loginResult = new Gson().fromJson(data,LoginResult.class);
                    viewModel.getUserInfo(loginResult.getTokenHeader(),loginResult.getToken());
                }
            }else if(requestNum == 1){
                if (responseMsg.getCode() == 20000) {
                    String data = responseMsg.getJsonBean();
                    Tools.setSPValue(getContext(),"userInfo",data);
                    // Finishing after the navigation call closes this activity, so back from the
                    // main page does not lead to this login screen.
                    ARouter.getInstance().build("/main/page/activity").navigation();
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.line_register_pointer) {
            Intent intent = new Intent(getActivity(), RegisterPhoneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // skipValue 2 tells the registration screen to return to this password login page when
            // the user leaves it or finishes registering.
            intent.putExtra("skipValue",2);
            getActivity().startActivity(intent);
            getActivity().finish();
            // Passing 0,0 makes the swap between the login and register screens happen without a
            // transition animation.
            getActivity().overridePendingTransition(0,0);
        }else if(v.getId() == R.id.txt_user_pwd_commit01){
            userLoginCommit();
        }else if(v.getId() == R.id.txt_code_login_skip){
            Intent intent = new Intent(getActivity(),LoginPhoneCodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            getActivity().finish();
        }else if(v.getId() == R.id.txt_forget_pwd){
            Intent intent = new Intent(getActivity(),FindPwdPhoneActivity.class);
            // Password recovery opens on top without finishing this activity, so back returns
            // here.
            getActivity().startActivity(intent);
        }
    }

    private void userLoginCommit(){
        String userPhone = editUserPhone01.getText().toString().trim();
        String userPwd = editUserPwd01.getText().toString().trim();
        // Only the trimmed length is checked: any 11 characters pass, digits or not, while 10 or
        // 12 are rejected with a toast.
        if(userPhone.equals("")||userPhone.length()!=11){
            Tools.showToast(getContext(),"请正确输入手机号");
            return;
        }
        if(userPwd.equals("")){
            Tools.showToast(getContext(),"请输入密码");
            return;
        }
        // The loading dialog is shown first, and the login request starts only after both checks
        // pass.
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        viewModel.loginByPhoneAndPwd(userPhone,userPwd);
    }
}
