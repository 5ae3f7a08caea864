/*
 * Shows the profile of the user whose id arrives in the launching intent's "uid" extra. The
 * constructor first reads that id, then binds the views, shows a loading dialog and asks the view
 * model for the user's info, sending the stored login token with it. The reply comes back through
 * disposeResponse under typeKey 0. That fills the phone, type and permission labels, shows or
 * hides the user-management card, and saves the response's refreshToken as the new stored token.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.viewModel.MoxPageViewModel;
import com.branelio.device_moxibustion01.widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_user.widget.tools.DialogTools;

import org.json.JSONObject;

public class MoxPageDispose extends ViewDisposeBean {
    private MoxPageViewModel viewModel;
    private CardView cardUserManager;
    private CardView cardAuthTime;
    private TextView txtUserPhone;
    private TextView txtUserType;
    private TextView txtUserAuth;
    /**
     * Null when the intent carries no "uid" extra; it is sent unchanged with the user-info
     * request.
     */
    private String uid;
    private UserInfo userInfo;

    public <T extends AppCompatActivity> MoxPageDispose(T activity) {
        super(activity, MoxPageViewModel.class);
        // Must run before setDispose, because setDispose sends uid in the request it issues.
        initIntentData();
        setDispose();
    }

    private void initIntentData() {
        uid = getActivity().getIntent().getStringExtra("uid");
    }

    private void setDispose() {
        viewModel = (MoxPageViewModel) getViewModel();
        cardUserManager = getActivity().findViewById(R.id.card_user_manager);
        cardAuthTime = getActivity().findViewById(R.id.card_auth_time);
        txtUserPhone = getActivity().findViewById(R.id.txt_user_phone);
        txtUserType = getActivity().findViewById(R.id.txt_user_type);
        txtUserAuth = getActivity().findViewById(R.id.txt_user_auth);
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        // The login token is kept as LoginResult JSON under the "loginToken" key; its header and
        // token go with every request.
        LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.readUserInfo(result.getTokenHeader(), result.getToken(), uid);
    }

    @Override
    public void disposeResponse(int typeKey, ResponseMsg msg) {
        try {
            switch (typeKey) {
                case 0:
                    // Only code 20000 is handled; any other code leaves the labels as they were.
                    if (msg.getCode() == 20000) {
                        String result = msg.getJsonBean();
                        JSONObject object = new JSONObject(result);
                        // The user record is nested under the "user" key of the response body.
                        userInfo = new Gson().fromJson(object.getString("user"), UserInfo.class);
                        txtUserPhone.setText(userInfo.getPhone());
                        int userType = userInfo.getUserType();
                        // Type 0 and 1 each get their own label, and any other value, for example
                        // 7, falls through to the third label.
                        txtUserType.setText("用户类型：" + (userType == 0 ? "超级用户" : (userType == 1 ? "管理员" : "业务员")));
                        int authType = userInfo.getAuthType();
                        // userType 2 is tested first, then authType 0, then userType 1. So a user
                        // with type 1 and authType 0 gets the authType-0 label, not the type-1
                        // one.
                        txtUserAuth.setText("管理权限：" + (userType == 2 ? "设备授权操作" : (authType == 0 ? "编辑业务员" : (userType == 1 ? "编辑管理员、编辑业务员" : "无用户管理权限"))));
                        if (userInfo.getUserType() == 2) {
                            cardUserManager.setVisibility(View.GONE);
                        } else {
                            cardUserManager.setVisibility(View.VISIBLE);
                        }

                        // If this part fails, it only prints a stack trace; the labels set above
                        // stay as they are.
                        try {
                            LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                            // Only the token is replaced; the token header stays as it was stored.
                            loginResult.setToken(object.getString("refreshToken"));
                            Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
