/*
 * Runs the forgot-password flow by phone as three requests: send a code, check the code, then set
 * the new password. Each request shows a loading dialog, and disposeResponse handles its reply by
 * type 0, 1 or 2; only code 20000 moves the flow on. The phone that received the code is kept, so
 * a submit is refused if the phone field was changed afterwards. A one-second countdown removes
 * the send listener until it ends.
 */
package com.branelio.module_user.widget.viewDispose;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.FindPwdPhoneViewModel;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class DisposeFindPwdPhone extends ViewDisposeBean implements View.OnClickListener{

    private FindPwdPhoneViewModel viewModel;

    private EditText editUserPhone;
    private EditText editUserPwd;
    private EditText editUserRegisterCode;

    private TextView txtUserFindSendCode;

    private CardView carForgetPwd;

    /**
     * Set only once a send request has gone out; null means no code was requested yet.
     */
    private String phone;

    Timer timer;
    /**
     * Seconds shown on the send button; the countdown handler decrements it.
     */
    int time = 60;


    public <T extends AppCompatActivity> DisposeFindPwdPhone(T activity) {
        super(activity, FindPwdPhoneViewModel.class);
        initTitle();
        setDispose();
    }

    private void setDispose() {
        viewModel = (FindPwdPhoneViewModel) getViewModel();
        editUserPhone = (EditText) getActivity().findViewById(R.id.edit_user_phone);
        editUserPwd = (EditText) getActivity().findViewById(R.id.edit_user_pwd);
        editUserRegisterCode = (EditText) getActivity().findViewById(R.id.edit_user_register_code);
        txtUserFindSendCode = (TextView) getActivity().findViewById(R.id.txt_user_find_send_code);
        carForgetPwd = (CardView) getActivity().findViewById(R.id.car_forget_pwd);
        txtUserFindSendCode.setOnClickListener(this);
        carForgetPwd.setOnClickListener(this);
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        try {
            if (type == 0) {
                int code = msg.getCode();
                // Any code other than 20000 falls through with no message and no timer.
                if (code == 20000) {
                    Tools.showToast(getContext(), "短信发送成功");
                    sendTimer();
                }
            } else if (type == 1) {
                int code = msg.getCode();
                if (code == 20000) {
                    String userPhoneStr = editUserPhone.getText().toString().trim();
                    String pwd = editUserPwd.getText().toString().trim();
                    // The dialog from the check request is closed before a new one is shown for
                    // the password update.
                    DialogTools.dismissDialog(getShowDialog());
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    // The trimmed password is passed for both password arguments of the update.
                    viewModel.updatePwd(userPhoneStr, pwd, pwd);
                }
            } else if (type == 2) {
                int code = msg.getCode();
                if (code == 20000) {
                    Tools.showToast(getContext(), "找回密码成功");
                    getActivity().finish();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_user_find_send_code) {
            sendFindSms(editUserPhone.getText().toString());
        } else if (v.getId() == R.id.car_forget_pwd) {
            String userPhoneStr = editUserPhone.getText().toString().trim();
            String pwd = editUserPwd.getText().toString().trim();
            String code = editUserRegisterCode.getText().toString().trim();
            updateFindPwd(userPhoneStr, pwd, code);
        }
    }

    private void sendFindSms(String userPhone) {
        // The empty test trims but the length test does not, so an 11-digit number with a trailing
        // space (length 12) is rejected.
        if (userPhone.trim().equals("") || userPhone.length() != 11) {
            Tools.showToast(getContext(),"请输入正确手机号");
        } else {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            viewModel.sendVerifyCode(userPhone);
            // Saved only after the request is sent; updateFindPwd compares the submitted phone
            // against this value.
            phone = userPhone;
        }
    }

    private void updateFindPwd(String phoneStr, String pwd, String verifyCode) {
        // Checks run in order (code requested, same phone, 6-character code, password of at least
        // 6) and the first failure shows a toast and sends nothing; for example, code "12345"
        // stops at the third check even with a valid password.
        if (phone == null) {
            Tools.showToast(getContext(), "请发送验证码");
        } else if (!phone.equals(phoneStr.trim())) {
            Tools.showToast(getContext(),"请正确输入手机号");
        } else if (verifyCode.length() != 6) {
            Tools.showToast(getContext(), "验证码错误");
        } else if (pwd.length() < 6) {
            Tools.showToast(getContext(), "密码不能小于6位数");
        } else {
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            // Only the code is checked here; disposeResponse type 1 sends the password update
            // after this succeeds.
            viewModel.checkCode(phoneStr, verifyCode);
        }
    }

    /**
     * Clearing the listener blocks new sends during the countdown. The handler binds to the
     * calling thread's looper, so the TimerTask, which runs on the Timer's own thread, only posts
     * messages and the handler's thread changes the view.
     */
    private void sendTimer() {
        timer = new Timer();
        txtUserFindSendCode.setOnClickListener(null);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Single digits get a leading zero: the first tick shows "60s…", and time 5 shows
                // "05s…". At 0 the check below restores the label and listener and cancels the
                // timer.
                txtUserFindSendCode.setText((time > 9 ? time + "" : "0" + "" + time) + "s重发");
                if (time <= 0) {
                    txtUserFindSendCode.setOnClickListener(DisposeFindPwdPhone.this);
                    txtUserFindSendCode.setText("发送验证码");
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

    private void initTitle() {
        ConstraintLayout cntTitle = (ConstraintLayout) getActivity().findViewById(R.id.cnt_title);
        ImageView imgBack = (ImageView) getActivity().findViewById(R.id.img_back);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
        // The back arrow finishes the activity without going through the view model.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
