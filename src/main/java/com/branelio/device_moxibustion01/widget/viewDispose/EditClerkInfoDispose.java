/*
 * Drives the staff-edit screen. The constructor parses the staff member from the intent and the
 * signed-in user from shared preferences, binds the views, then asks the server for the signed-in
 * user's rights. The radio groups only update the userType and authType fields. The commit, state
 * and delete actions send those fields through the view model with the stored login token, and
 * each reply comes back to disposeResponse under a numeric tag. Every successful reply also stores
 * the refreshed token, so the next request reads it.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.viewModel.EditClerkInfoViewModel;
import com.branelio.device_moxibustion01.widget.bean.ClerkInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_user.widget.tools.DialogTools;

import org.json.JSONObject;

/**
 * 编辑员工: 修改用户类型和权限, 停用/启用, 删除. 员工由 UserManageDispose 以 JSON 传入 "clerkInfo".
 */
public class EditClerkInfoDispose extends ViewDisposeBean {

    private EditClerkInfoViewModel viewModel;

    private TextView txtUserNickname;
    private TextView txtUserMobile;
    private RadioGroup radioUserType;
    private RadioGroup radioAuthType;
    private TextView txtUserState;
    private TextView txtCommitEdit;
    /**
     * Its disable flag is changed in place after a stop or restore, so setStateText can recompute
     * the label without a reload.
     */
    private ClerkInfo clerkInfo;
    /**
     * Only its uid is used, to fetch that user's rights.
     */
    private UserInfo localUser;
    /**
     * Working copies that start from clerkInfo, are changed by the radio groups and are sent on
     * commit.
     */
    private int userType;
    private int authType;

    public <T extends AppCompatActivity> EditClerkInfoDispose(T activity) {
        super(activity, EditClerkInfoViewModel.class);
        // Must run before getDispose, which reads clerkInfo and the two copied type fields to
        // preset the radios.
        initIntentData();
        getDispose();
    }

    private void initIntentData() {
        clerkInfo = new Gson().fromJson(getActivity().getIntent().getStringExtra("clerkInfo"), ClerkInfo.class);
        localUser = new Gson().fromJson(Tools.getSPValue(getContext(), "userInfo"), UserInfo.class);
        userType = clerkInfo.getUserType();
        authType = clerkInfo.getAuthType();
    }

    private void getDispose() {
        // The base class built the view model from the class passed to super, so this cast matches
        // it.
        viewModel = (EditClerkInfoViewModel) getViewModel();
        txtUserNickname = getActivity().findViewById(R.id.txt_user_nickname);
        txtUserMobile = getActivity().findViewById(R.id.txt_user_mobile);
        radioUserType = getActivity().findViewById(R.id.radio_user_type);
        radioAuthType = getActivity().findViewById(R.id.radio_auth_type);
        txtUserState = getActivity().findViewById(R.id.txt_user_state);
        txtCommitEdit = getActivity().findViewById(R.id.txt_commit_edit);

        String nickname = clerkInfo.getUsername();
        // A name of only spaces also counts as blank once it is trimmed.
        txtUserNickname.setText(null == nickname || nickname.trim().equals("") ? "未命名" : nickname);
        txtUserMobile.setText(clerkInfo.getPhone());
        // Any type other than 1 checks the second button. A super user (0) therefore shows as type
        // 2, but the field keeps 0 and a commit sends 0 unless the radio is touched.
        radioUserType.check(userType == 1 ? R.id.radio_user_type01 : R.id.radio_user_type02);
        radioAuthType.check(authType == 1 ? R.id.radio_auth_type01 : R.id.radio_auth_type02);
        // Rights only apply to type 1, so the rights group is hidden for every other type.
        radioAuthType.setVisibility(userType == 1 ? View.VISIBLE : View.GONE);
        setStateText();

        // The listeners are attached after the preset check calls, so those presets do not
        // overwrite the copied userType and authType.
        radioUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_user_type01) {
                    userType = 1;
                    radioAuthType.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.radio_user_type02) {
                    userType = 2;
                    radioAuthType.setVisibility(View.GONE);
                }
            }
        });

        radioAuthType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_auth_type01) {
                    authType = 1;
                } else if (checkedId == R.id.radio_auth_type02) {
                    // Unlike the user type, the second rights button maps to 0, not 2.
                    authType = 0;
                }
            }
        });

        txtCommitEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                // The token is re-read from preferences on every action, so it picks up any
                // refresh that disposeResponse stored.
                LoginResult loginToken = readLoginToken();
                // Sends the working userType and authType even when they are unchanged, and even
                // when the rights group is hidden.
                viewModel.editClerk(loginToken.getTokenHeader(), loginToken.getToken(), clerkInfo.getUid(), userType, authType);
            }
        });

        txtUserState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                LoginResult loginToken = readLoginToken();
                // 已停用的员工启用, 使用中的员工停用
                if (clerkInfo.getDisable() == 1) {
                    viewModel.recoverState(loginToken.getTokenHeader(), loginToken.getToken(), clerkInfo.getUid());
                } else {
                    // 1 is the disabled value, the same one ClerkInfo.disable uses; this reply is
                    // handled as tag 2.
                    viewModel.updateState(loginToken.getTokenHeader(), loginToken.getToken(), clerkInfo.getUid(), 1);
                }
            }
        });

        // 读取当前登录用户的信息, 判断是否可以设置用户类型
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        LoginResult loginToken = readLoginToken();
        // The reply, handled as tag 3, decides whether the type radios stay visible; until it
        // arrives they show as preset above.
        viewModel.readUserInfo(loginToken.getTokenHeader(), loginToken.getToken(), localUser.getUid());
    }

    private LoginResult readLoginToken() {
        // The stored login is parsed fresh on each call and never cached, so it reflects the last
        // stored refresh.
        return new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
    }

    private void setStateText() {
        // The label names the action rather than the state: a disabled staff member gets "启用员工".
        txtUserState.setText(clerkInfo.getDisable() == 1 ? "启用员工" : "停用员工");
    }

    /**
     * 删除员工
     */
    public void delClerk() {
        // No view in this class triggers this; the reply is handled as tag 1, which shows a toast
        // and closes the screen.
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        LoginResult loginToken = readLoginToken();
        viewModel.delUser(loginToken.getTokenHeader(), loginToken.getToken(), clerkInfo.getUid());
    }

    /**
     * 0 修改, 1 删除, 2 停用, 3 当前用户信息, 4 启用; 只处理 20000.
     */
    @Override
    public void disposeResponse(int tag, ResponseMsg msg) {
        try {
            // Any other code returns here with no message and no token refresh.
            if (msg.getCode() != 20000) {
                return;
            }
            // Parsed before the tag checks because tag 3 and the token refresh both read from it.
            // Data that is not a JSON object throws into the outer catch, and nothing is updated.
            JSONObject obj = new JSONObject(msg.getJsonBean());
            if (tag == 0) {
                Tools.showToast(getContext(), "修改成功");
                getActivity().finish();
            } else if (tag == 1) {
                Tools.showToast(getContext(), "删除成功");
                getActivity().finish();
            } else if (tag == 2) {
                clerkInfo.setDisable(1);
                setStateText();
            } else if (tag == 3) {
                // The server's user object is read as a ClerkInfo, of which only userType and
                // authType are used here.
                ClerkInfo user = new Gson().fromJson(obj.getString("user"), ClerkInfo.class);
                // 只有超级用户, 或可编辑管理员的管理员, 可以设置用户类型
                if (user.getUserType() == 0 || (user.getUserType() == 1 && user.getAuthType() == 1)) {
                    radioUserType.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the type group also hides the rights group, since rights can only be
                    // set through the admin type.
                    radioUserType.setVisibility(View.GONE);
                    radioAuthType.setVisibility(View.GONE);
                }
            } else if (tag == 4) {
                clerkInfo.setDisable(0);
                setStateText();
            }

            // A separate try means a reply without refreshToken still keeps the work done above,
            // and the old token then stays stored.
            try {
                LoginResult loginToken = readLoginToken();
                // Only the token is replaced; tokenHeader is kept from the stored login.
                loginToken.setToken(obj.getString("refreshToken"));
                Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginToken));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
