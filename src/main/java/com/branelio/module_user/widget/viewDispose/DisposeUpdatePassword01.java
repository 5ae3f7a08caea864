/*
 * Drives the change-password screen: it wires three password fields, a submit button and a title
 * bar padded below the status bar. A submit checks that each field is non-empty and shows a
 * loading dialog. It then reads the stored loginToken JSON and passes its header and token, with
 * the three passwords, to UpdatePassword01ViewModel. A successful request 0 clears the stored
 * token and sends the user to the code login page through ARouter.
 */
package com.branelio.module_user.widget.viewDispose;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.UpdatePassword01ViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;

public class DisposeUpdatePassword01 extends ViewDisposeBean implements View.OnClickListener {

    private UpdatePassword01ViewModel viewModel;
    private EditText editOldPwd;
    private EditText editNewPwd;
    private EditText editRePwd;
    private TextView txtUpdateCommit;

    public <T extends AppCompatActivity> DisposeUpdatePassword01(T activity) {
        super(activity, UpdatePassword01ViewModel.class);
        setDispose();
        initTitle();
    }

    private void setDispose() {
        viewModel = (UpdatePassword01ViewModel) getViewModel();
        editOldPwd = getActivity().findViewById(R.id.edit_old_pwd);
        editNewPwd = getActivity().findViewById(R.id.edit_new_pwd);
        editRePwd = getActivity().findViewById(R.id.edit_re_pwd);
        txtUpdateCommit = getActivity().findViewById(R.id.txt_update_commit);
        txtUpdateCommit.setOnClickListener(this);
    }

    @Override
    public void disposeResponse(int requestNum, ResponseMsg responseMsg) {
        // Only request 0 with code 20000 is acted on. Other replies are ignored, and exceptions
        // are printed and dropped.
        try {
            if (requestNum == 0) {
                if (responseMsg.getCode() == 20000) {
                    //清除本地登录token，跳转登录页重新登录
                    Tools.setSPValue(getContext(), "loginToken",null);
                    ARouter.getInstance().build("/login/phone/code/activity").navigation();
                    ActivityManager.finishActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_update_commit) {
            String oldPwd = editOldPwd.getText().toString().trim();
            String newPwd = editNewPwd.getText().toString().trim();
            String rePwd = editRePwd.getText().toString().trim();
            updatePwd(oldPwd,newPwd,rePwd);
        }
    }

    private void updatePwd(String oldPwd, String newPwd, String rePwd) {
        // Each trimmed field is checked only for emptiness, in order, and the first empty one
        // shows its toast. The new password and its confirmation are not compared here; all three
        // go to the view model.
        if(oldPwd.equals("")){
            Tools.showToast(getContext(),"请输入旧密码");
            return;
        }
        if(newPwd.equals("")){
            Tools.showToast(getContext(),"请输入新密码");
            return;
        }
        if(rePwd.equals("")){
            Tools.showToast(getContext(),"请确认新密码");
            return;
        }
        DialogTools.showLoadingDialog(getActivity(),getShowDialog());
        // loginToken is the JSON that the password login screen saves. Its tokenHeader and token
        // are sent with the update request.
        String loginJson = Tools.getSPValue(getContext(),"loginToken");
        LoginResult loginResult = new Gson().fromJson(loginJson,LoginResult.class);
        viewModel.updatePassword01(loginResult.getTokenHeader(),loginResult.getToken(),oldPwd,newPwd,rePwd);
    }

    private void initTitle(){
        ConstraintLayout cntTitle = getActivity().findViewById(R.id.cnt_title);
        ImageView imgBack = getActivity().findViewById(R.id.img_back);
        int statusH = Tools.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps the title content from sitting under
        // the status bar.
        cntTitle.setPadding(0,statusH,0,0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity, returning to whichever screen opened it.
                getActivity().finish();
            }
        });
    }

}
