/*
 * Fetches and updates the user profile and requests STS data through a new UserInfoModel per call.
 * Results come back on the inherited response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserInfoModel;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewModelBean;

import java.util.HashMap;
import java.util.Map;

public class UserInfoViewModel extends ViewModelBean {

    public void getUserInfo(String tokenHeader, String token) {
        new UserInfoModel(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }

    /**
     * Builds a partial update: only fields that carry a value go into the map, so unset fields are
     * left out of the request.
     */
    public void updateUserInfo(String tokenHeader, String token, UserInfo userInfo) {
        Map<String, Object> map = new HashMap<>();
        if (null != userInfo.getIcon()) {
            map.put("icon", userInfo.getIcon());
        }
        if (null != userInfo.getNickname()) {
            map.put("nickname", userInfo.getNickname());
        }
        if (null != userInfo.getUsername()) {
            map.put("username", userInfo.getUsername());
        }
        // For gender and birthday, 0 counts as unset and is skipped, so gender 0 with only a
        // nickname set sends just "nickname".
        if (0 != userInfo.getGender()) {
            map.put("gender", userInfo.getGender());
        }
        if (0 != userInfo.getBirthday()) {
            map.put("birthday", userInfo.getBirthday());
        }
        new UserInfoModel(getResponseDataEvent()).updateUserInfo(tokenHeader, token, map);
    }

    public void getSTS(String tokenHeader, String token) {
        new UserInfoModel(getResponseDataEvent()).getSTS(tokenHeader, token);
    }


}
