/*
 * Handles login by phone and SMS code. The constructor loads any saved user info to prefill the
 * phone, binds the views and routes their clicks to onClick. A sent code (reply type 0) starts a
 * countdown on the send button. A valid phone and 6-character code (type 1) saves the returned
 * token JSON as "loginToken" and requests user info with it. That reply (type 2) is saved as
 * "userInfo" before the app routes to the main page and closes this activity. Two other buttons
 * switch to the register screen or to password login.
 */
package com.branelio.module_user.widget.viewDispose;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.LoginPhoneCodeActivity;
import com.branelio.module_user.view.activity.LoginPhonePwdActivity;
import com.branelio.module_user.view.activity.RegisterPhoneActivity;
import com.branelio.module_user.viewModel.LoginPhoneCodeViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class DisposeLoginPhoneCode extends ViewDisposeBean implements View.OnClickListener {

    private LoginPhoneCodeViewModel viewModel;

    private LinearLayout lineRegisterPointer;
    private TextView txtPwdLoginSkip;
    private EditText editUserPhone01;
    private EditText editUserCode01;
    private TextView txtUserSendCode01;
    private TextView txtUserCodeCommit01;

    Timer timer;
    private UserInfo userInfo;
    private String sendSmsPhone;
    /**
     * Checked in onClick before a code is sent, and set to true again when the countdown ends.
     */
    private boolean isAbleSend = true;
    int time = 60;


    public DisposeLoginPhoneCode(LoginPhoneCodeActivity activity) {
        super(activity, LoginPhoneCodeViewModel.class);
        initIntentData();
        setDispose();
    }

    private void initIntentData() {
        String userInfoStr = Tools.getSPValue(getContext(), "userInfo");
        // A missing "userInfo" preference is allowed; userInfo then stays null and the phone field
        // is not filled.
        if (userInfoStr != null) {
            userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        }
    }

    private void setDispose() {
        viewModel = (LoginPhoneCodeViewModel) getViewModel();
        lineRegisterPointer = (LinearLayout) getActivity().findViewById(R.id.line_register_pointer);
        editUserPhone01 = (EditText) getActivity().findViewById(R.id.edit_user_phone01);
        editUserCode01 = (EditText) getActivity().findViewById(R.id.edit_user_code01);
        txtUserSendCode01 = (TextView) getActivity().findViewById(R.id.txt_user_send_code01);
        txtPwdLoginSkip = (TextView) getActivity().findViewById(R.id.txt_pwd_login_skip);
        txtUserCodeCommit01 = (TextView) getActivity().findViewById(R.id.txt_user_code_commit01);
        lineRegisterPointer.setOnClickListener(this);
        txtPwdLoginSkip.setOnClickListener(this);
        editUserPhone01.setOnClickListener(this);
        editUserCode01.setOnClickListener(this);
        txtUserSendCode01.setOnClickListener(this);
        txtUserCodeCommit01.setOnClickListener(this);
        if (userInfo != null) {
            // Only a non-blank saved phone is copied into the field.
            if (userInfo.getPhone() != null && !userInfo.getPhone().trim().equals("")) {
                editUserPhone01.setText(userInfo.getPhone());
            }
        }
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        try {
            if (type == 0) {
                int code = msg.getCode();
                if (code == 20000) {
                    Tools.showToast(getContext(), "短信发送成功");
                    sendTimer();
                }
            } else if (type == 1) {
                int code = msg.getCode();
                if (code == 20000) {
                    String s = msg.getJsonBean();
                    // The token JSON is saved before parsing, so other screens, such as the coupon
                    // list, can read it back from "loginToken".
                    Tools.setSPValue(getContext(), "loginToken", s);
                    LoginResult loginResult = new Gson().fromJson(s, LoginResult.class);
                    // Login finishes only when the user info reply (type 2) arrives with code
                    // 20000.
                    viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());
                }
            } else if (type == 2) {
                int code = msg.getCode();
                if (code == 20000) {
                    String s = msg.getJsonBean();
                    Tools.setSPValue(getContext(), "userInfo", s);
                    // Goes to the main page by ARouter path; finish removes this login screen from
                    // the back stack.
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
            // CLEAR_TOP, a zero transition and finish switch screens without animation; the extra
            // "skipValue" is set to 1 for the register screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("skipValue", 1);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            getActivity().finish();
        } else if (v.getId() == R.id.txt_pwd_login_skip) {
            Intent intent = new Intent(getActivity(), LoginPhonePwdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            getActivity().finish();
        } else if (v.getId() == R.id.txt_user_send_code01) {
            if (isAbleSend) {
                sendSmsCode();
            }
        } else if (v.getId() == R.id.txt_user_code_commit01) {
            commitLoginCode();
        }
    }

    private void sendSmsCode() {
        String phoneNum = editUserPhone01.getText().toString().trim();
        // Unlike the forgot-password screen, the length is tested on trimmed text, so spaces
        // around 11 digits are accepted.
        if (phoneNum.equals("") || phoneNum.length() != 11) {
            Tools.showToast(getContext(), "请正确输入手机号");
        } else {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            viewModel.loginPhoneSendSms(phoneNum);

        }
    }

    private void commitLoginCode() {
        String phoneNum = editUserPhone01.getText().toString().trim();
        String userCode = editUserCode01.getText().toString().trim();
        // Both fields must pass, the phone first; for example, "1234567" as the code fails the
        // 6-character test.
        if (phoneNum.equals("") || phoneNum.length() != 11) {
            Tools.showToast(getContext(), "请正确输入手机号");
        } else if (userCode.equals("") || userCode.length() != 6) {
            Tools.showToast(getContext(), "请正确输入验证码");
        } else {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            viewModel.loginPhoneAndCode(phoneNum, userCode);
        }
    }

    private void sendTimer() {
        timer = new Timer();
        // The countdown removes the listener, so taps on the send button do nothing until it ends.
        // The handler binds to the calling thread's looper, and the timer thread only posts
        // messages to it.
        txtUserSendCode01.setOnClickListener(null);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // First tick shows "60s…", then 59 and so on, with single digits padded such as
                // "07s…"; at 0 the label, listener and isAbleSend are restored and the timer is
                // cancelled.
                txtUserSendCode01.setText((time > 9 ? time + "" : "0" + "" + time) + "s重发");
                if (time <= 0) {
                    txtUserSendCode01.setOnClickListener(DisposeLoginPhoneCode.this);
                    txtUserSendCode01.setText("发送验证码");
                    isAbleSend = true;
                    timer.cancel();
                    time = 60;
                }
                time --;
                return false;
            }
        });
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendMessage(new Message());
            }
        };

        // First tick after 1000 ms, then one every 1000 ms until cancel.
        timer.schedule(task, 1000, 1000);
    }
}
