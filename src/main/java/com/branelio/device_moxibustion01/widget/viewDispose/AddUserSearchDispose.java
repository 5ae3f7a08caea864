/*
 * Lets the signed-in user look up another user by phone number and pick the result for editing.
 * The search button checks the typed number and asks the view model for that user, passing the
 * saved token. A reply with tag 0 fills a user card with icon, name and phone, or hides the card
 * when the code is not 20000. Tapping the card sends the last found user as JSON under the
 * "userInfo" extra, the key AddUserEditDispose reads, to AddUserEditActivity.
 */
package com.branelio.device_moxibustion01.widget.viewDispose;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.branelio.device_moxibustion01.R;
import com.branelio.device_moxibustion01.view.activity.AddUserEditActivity;
import com.branelio.device_moxibustion01.viewModel.AddUserSearchViewModel;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.common.Tools;

public class AddUserSearchDispose extends ViewDisposeBean {

    private AddUserSearchViewModel viewModel;

    private EditText editUserMobile;
    private TextView txtSearchUser;
    private ConstraintLayout cntUserInfo;
    private ImageView imgUserIcon;
    private TextView txtUserNickname;
    private TextView txtUserMobile;
    /**
     * Last user found by a successful search; it is replaced on each success and kept when a later
     * search fails.
     */
    private UserInfo userInfo;

    public <T extends AppCompatActivity> AddUserSearchDispose(T activity) {
        super(activity, AddUserSearchViewModel.class);
        getDispose();
    }

    private void getDispose() {
        viewModel = (AddUserSearchViewModel) getViewModel();
        editUserMobile = getActivity().findViewById(R.id.edit_user_mobile);
        txtSearchUser = getActivity().findViewById(R.id.txt_search_user);
        cntUserInfo = getActivity().findViewById(R.id.cnt_user_info);
        imgUserIcon = getActivity().findViewById(R.id.img_user_icon);
        txtUserNickname = getActivity().findViewById(R.id.txt_user_nickname);
        txtUserMobile = getActivity().findViewById(R.id.txt_user_mobile);

        setListener();
    }

    private void setListener() {
        txtSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchUser();
            }
        });

        // The whole UserInfo is serialized with Gson so the edit screen can rebuild it with
        // fromJson.
        cntUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), AddUserEditActivity.class);
                intent.putExtra("userInfo", new Gson().toJson(userInfo));
                getActivity().startActivity(intent);

            }
        });
    }

    @Override
    public void disposeResponse(int tag, ResponseMsg msg) {
        // Only tag 0 is handled; other tags are ignored.
        if (tag == 0) {
            try {
                if (msg.getCode() == 20000) {
                    String json = msg.getJsonBean();
                    userInfo = new Gson().fromJson(json, UserInfo.class);
                    cntUserInfo.setVisibility(View.VISIBLE);

                    String icon = userInfo.getIcon();
                    String nickname = userInfo.getUsername();
                    String phone = userInfo.getPhone();

                    // Same fallbacks as the edit screen: a blank icon shows the bundled head image
                    // and a blank name shows a fixed placeholder text.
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

                } else {
                    // Any other code hides the card but leaves the previous userInfo in place.
                    cntUserInfo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void searchUser() {
        // Requires exactly 11 characters after trimming; for example, a 10-character entry shows a
        // toast and sends no request.
        if (editUserMobile.getText().toString().trim().length() != 11) {
            Tools.showToast(getActivity(), "请正确输入手机号");
        } else {
            // The token is read from preferences on each search, so a refreshed token is picked
            // up.
            String tokenJson = Tools.getSPValue(getContext(), "loginToken");
            LoginResult loginToken = new Gson().fromJson(tokenJson, LoginResult.class);
            viewModel.getAddUserInfo(loginToken.getTokenHeader(), loginToken.getToken(),
                    editUserMobile.getText().toString());

        }
    }

}
