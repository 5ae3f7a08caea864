/*
 * Drives the screen for changing another user's role. It reads the chosen user from the launching
 * intent and the signed-in user from shared preferences, binds the views, and shows the chosen
 * user's icon, name and phone. Two radio groups keep userType and authType in fields, and the
 * commit button sends them with the chosen user's uid through the view model. On creation it also
 * asks for the signed-in user's own record, and the reply decides whether the role choices are
 * offered or fixed. A reply with code 20000 also replaces the saved login token with the returned
 * refreshToken.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.viewModel.AddUserEditViewModel;
import com.branelio.device_moxibustion01.widget.bean.ClerkInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_user.widget.tools.DialogTools;

import org.json.JSONObject;

public class AddUserEditDispose extends ViewDisposeBean {

    private AddUserEditViewModel viewModel;

    private ImageView imgUserIcon;
    private TextView txtUserNickname;
    private TextView txtUserMobile;
    private RadioGroup radioUserType;
    private RadioGroup radioAuthType;
    private TextView txtCommitAdd;
    /**
     * userInfo is the user being edited, taken from the intent; localUser is the signed-in user
     * saved under the "userInfo" preference key.
     */
    private UserInfo userInfo, localUser;
    /**
     * Both default to 1, the same values the first option of each group sets; the role reply or
     * the radio listeners overwrite them before commit.
     */
    private int userType = 1;
    private int authType = 1;

    /**
     * Order matters: the intent and preference data must be parsed before getDispose, because
     * getDispose calls setPageData and reads localUser's uid.
     */
    public <T extends AppCompatActivity> AddUserEditDispose(T activity) {
        super(activity, AddUserEditViewModel.class);
        initIntentData();
        getDispose();
    }

    private void initIntentData() {
        String useInfoJson = getActivity().getIntent().getStringExtra("userInfo");
        // Gson returns null for a null string, so a screen launched without the "userInfo" extra
        // has no user to show.
        userInfo = new Gson().fromJson(useInfoJson, UserInfo.class);

        String userJson = Tools.getSPValue(getContext(), "userInfo");
        localUser = new Gson().fromJson(userJson, UserInfo.class);
    }

    /**
     * Runs once from the constructor: it binds views and listeners, requests the signed-in user's
     * record, then fills the page.
     */
    private void getDispose() {
        viewModel = (AddUserEditViewModel) getViewModel();
        imgUserIcon = getActivity().findViewById(R.id.img_user_icon);
        txtUserNickname = getActivity().findViewById(R.id.txt_user_nickname);
        txtUserMobile = getActivity().findViewById(R.id.txt_user_mobile);
        radioUserType = getActivity().findViewById(R.id.radio_user_type);
        radioAuthType = getActivity().findViewById(R.id.radio_auth_type);
        txtCommitAdd = getActivity().findViewById(R.id.txt_commit_add);

        radioUserType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: choosing the second option sets userType to 2 and hides the auth group,
                // while authType keeps whatever value it last had.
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
                // The first option maps to authType 1 and the second to 0.
                if (checkedId == R.id.radio_auth_type01) {
                    authType = 1;
                } else if (checkedId == R.id.radio_auth_type02) {
                    authType = 0;
                }
            }
        });

        txtCommitAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());

                // The token is re-read from preferences on every click, so a refreshToken stored
                // by an earlier reply is the one sent.
                String tokenJson = Tools.getSPValue(getContext(), "loginToken");
                LoginResult loginToken = new Gson().fromJson(tokenJson, LoginResult.class);
                viewModel.addUser(loginToken.getTokenHeader(), loginToken.getToken(),
                        userInfo.getUid(), userType, authType);
            }
        });

        DialogTools.showLoadingDialog(getActivity(), getShowDialog());

        String tokenJson = Tools.getSPValue(getContext(), "loginToken");
        LoginResult loginToken = new Gson().fromJson(tokenJson, LoginResult.class);
        // Asks for the signed-in user's own record, not the edited user's; disposeResponse uses
        // that record to decide which role choices to show.
        viewModel.readUserInfo(loginToken.getTokenHeader(), loginToken.getToken(),
                localUser.getUid());

        // Fills the page from the intent's user without waiting for the request just issued.
        setPageData();
    }

    /**
     * A null or whitespace-only icon falls back to the bundled head image, and a blank name shows
     * a fixed placeholder text; the phone is shown as given.
     */
    private void setPageData() {
        String icon = userInfo.getIcon();
        String nickname = userInfo.getUsername();
        String phone = userInfo.getPhone();

        if (null == icon || icon.trim().equals("")) {
            Glide.with(getActivity())
                    .load(R.drawable.icon_user_head)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgUserIcon);
        } else {
            Glide.with(getActivity())
                    .load(icon)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgUserIcon);
        }

        if (null == nickname || nickname.trim().equals("")) {
            txtUserNickname.setText("未命名");
        } else {
            txtUserNickname.setText(nickname);
        }

        txtUserMobile.setText(phone);
    }

    @Override
    public void disposeResponse(int tag, ResponseMsg msg) {
        try {
            if (tag == 0) {
                if (msg.getCode() == 20000) {
                    // Runs before the token update, so this call happens even if the reply body
                    // then fails to parse.
                    ActivityManager.finishAjyActivity();
                    try {
                        String json = msg.getJsonBean();
                        JSONObject obj = new JSONObject(json);

                        String tokenJson = Tools.getSPValue(getContext(), "loginToken");
                        LoginResult loginToken = new Gson().fromJson(tokenJson, LoginResult.class);
                        // Only the token is replaced by the reply's refreshToken; tokenHeader and
                        // the other saved fields are kept for the next request.
                        loginToken.setToken(obj.getString("refreshToken"));
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginToken));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (tag == 1) {
                if (msg.getCode() == 20000) {
                    String json = msg.getJsonBean();
                    JSONObject obj = new JSONObject(json);
                    ClerkInfo clerkInfo = new Gson().fromJson(obj.getString("user"),
                            ClerkInfo.class);
                    // Role choices are shown only when the signed-in record has userType 0, or
                    // userType 1 with authType 1. Example: userType 1 with authType 0 hides both
                    // groups and fixes the values at 2 and 0.
                    if (clerkInfo.getUserType() == 0 ||
                            (clerkInfo.getUserType() == 1 && clerkInfo.getAuthType() == 1)) {
                        radioUserType.setVisibility(View.VISIBLE);
                        radioAuthType.setVisibility(View.VISIBLE);

                        // These override any earlier radio selection, so commit sends 1 and 1
                        // until the user picks otherwise.
                        userType = 1;
                        authType = 1;
                    } else {
                        userType = 2;
                        authType = 0;

                        radioUserType.setVisibility(View.GONE);
                        radioAuthType.setVisibility(View.GONE);
                    }

                    // A "user" value equal to the string "null", or a missing key, closes the
                    // screen; the visibility step above has already run by then.
                    try {
                        if (obj.getString("user").equals("null"))
                            getActivity().finish();
                    } catch (Exception e) {
                        getActivity().finish();
                    }

                    // A separate try block means a missing refreshToken only skips the token
                    // update.
                    try {
                        String tokenJson = Tools.getSPValue(getContext(), "loginToken");
                        LoginResult loginToken = new Gson().fromJson(tokenJson, LoginResult.class);
                        loginToken.setToken(obj.getString("refreshToken"));
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginToken));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
