/*
 * Drives the phone registration screen. It reads from the launching intent which login page to
 * return to, then handles three clicks: send an SMS code, submit the registration, or go back to
 * login. Both network actions validate input, show a loading dialog and call
 * RegisterPhoneViewModel, and disposeResponse handles the replies by request number. A successful
 * request 0 starts a once-per-second countdown that blocks the send button until it runs out. A
 * successful request 1 shows a toast and returns to the login page chosen by skipValue.
 */
package com.branelio.module_user.widget.viewDispose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.LoginPhoneCodeActivity;
import com.branelio.module_user.view.activity.LoginPhonePwdActivity;
import com.branelio.module_user.viewModel.RegisterPhoneViewModel;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class DisposeRegisterPhone extends ViewDisposeBean implements View.OnClickListener {

    private RegisterPhoneViewModel viewModel;
    private EditText editUserRegisterPhone;
    private EditText editUserRegisterCode;
    private TextView txtUserRegisterSendCode;
    private EditText editUserRegisterPwd;
    private TextView txtRegisterPwdCommit;
    private LinearLayout lineLoginPointer;
    /**
     * This is the return target read from the intent: 1 means the code login page and 2 the
     * password login page. Any other value, including the default 0, makes skipLoginPage do
     * nothing.
     */
    private int skipValue;
    private boolean isAbleSend = true;
    private String sendSmsPhone;

    private String phone;

    public <T extends AppCompatActivity> DisposeRegisterPhone(T activity) {
        super(activity, RegisterPhoneViewModel.class);
        setDispose();
    }

    private void setDispose() {
        viewModel = (RegisterPhoneViewModel) getViewModel();
        skipValue = getActivity().getIntent().getIntExtra("skipValue",0);
        lineLoginPointer = getActivity().findViewById(R.id.line_login_pointer);
        editUserRegisterPhone = getActivity().findViewById(R.id.edit_user_register_phone);
        editUserRegisterCode = getActivity().findViewById(R.id.edit_user_register_code);
        txtUserRegisterSendCode = getActivity().findViewById(R.id.txt_user_register_send_code);
        editUserRegisterPwd = getActivity().findViewById(R.id.edit_user_register_pwd);
        txtRegisterPwdCommit = getActivity().findViewById(R.id.txt_register_pwd_commit);
        txtUserRegisterSendCode.setOnClickListener(this);
        txtRegisterPwdCommit.setOnClickListener(this);
        lineLoginPointer.setOnClickListener(this);
    }

    @Override
    public void disposeResponse(int requestNum, ResponseMsg responseMsg) {
        try {
            if (requestNum == 0) {
                if (responseMsg.getCode() == 20000) {
                    Tools.showToast(getContext(),"短信发送成功");
                    sendTimer();
                }
            }else if(requestNum == 1){
                if (responseMsg.getCode() == 20000) {
                    Tools.showToast(getContext(),"注册成功");
                    skipLoginPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the countdown state used by sendTimer's handler; time is the next number to show and
     * starts at 60.
     */
    Timer timer;
    int time = 60;

    private void sendTimer() {
        timer = new Timer();
        // Removing the listener stops further send clicks while the countdown runs; it is attached
        // again when time reaches 0.
        txtUserRegisterSendCode.setOnClickListener(null);
        // The Handler is bound to the thread that creates it. The Timer's background ticks
        // therefore reach it as messages, and the label changes happen there rather than on the
        // Timer thread.
        @SuppressLint("HandlerLeak") Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Numbers below 10 get a leading zero: time 60 shows 60s, and time 5 shows 05s.
                txtUserRegisterSendCode.setText((time > 9 ?time+"":"0"+time)+"s重发");
                // At 0 the send button gets its listener and text back, the timer is cancelled and
                // time returns to 60. The 00s label set just above is replaced at once.
                if(time<=0){
                    txtUserRegisterSendCode.setOnClickListener(DisposeRegisterPhone.this);
                    txtUserRegisterSendCode.setText("发送验证码");
                    isAbleSend = true;
                    timer.cancel();
                    time = 60;
                }
                time--;
                return false;
            }
        });
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        };
        // The first tick comes after one second, then one every second. The label shows 60 at the
        // first tick and 01 at the sixtieth, and the sixty-first tick restores the button.
        timer.schedule(task, 1000, 1000);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.line_login_pointer) {
            skipLoginPage();
        }else if(v.getId() == R.id.txt_user_register_send_code){
            // The text is passed untrimmed, so surrounding spaces count toward the 11-character
            // check in sendSmsCode.
            sendSmsCode(editUserRegisterPhone.getText().toString());
        }else if(v.getId() == R.id.txt_register_pwd_commit){
            String phone = editUserRegisterPhone.getText().toString();
            String smsCode = editUserRegisterCode.getText().toString();
            String pwd = editUserRegisterPwd.getText().toString();
            commitRegisterCode(phone,pwd,smsCode);
        }
    }

    /**
     * Both branches use CLEAR_TOP, finish this screen and turn off the transition animation, so
     * the login page takes its place.
     */
    private void skipLoginPage(){
        if(skipValue == 1){
            Intent intent = new Intent(getContext(), LoginPhoneCodeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            getActivity().finish();
        }else if(skipValue == 2){
            Intent intent = new Intent(getContext(), LoginPhonePwdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0,0);
            getActivity().finish();
        }
    }

    private void commitRegisterCode(String userPhone,String password,String smsCode){
        // The phone must be exactly 11 characters, the password at least 6 and the SMS code
        // exactly 6. The first check that fails shows its toast and stops the submit.
        if(userPhone.equals("")||userPhone.length()!=11||userPhone.equals(phone)){
            Tools.showToast(getContext(),"请正确输入手机号");
            return;
        }
        if(password.equals("")||password.length()<6){
            Tools.showToast(getContext(),"请正确输入密码");
            return;
        }
        if(smsCode.equals("")||smsCode.length()!=6){
            Tools.showToast(getContext(),"请正确输入验证码");
            return;
        }
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        viewModel.regPhoneAccount(userPhone,password,smsCode);
    }


    private void sendSmsCode(String phone) {
        // The same 11-character rule as registration applies, so a send request never starts for a
        // number that registration would reject.
        if(phone.equals("")||phone.length()!=11){
            Tools.showToast(getContext(),"请正确输入手机号");
            return;
        }
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        viewModel.regPhoneSendSms(phone);
    }
}
