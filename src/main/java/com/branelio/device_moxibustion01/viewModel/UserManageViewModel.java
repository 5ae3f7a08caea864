package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.UserManageModel;
import com.branelio.module_widget.base.ViewModelBean;

public class UserManageViewModel extends ViewModelBean {

    public void readUserList(String tokenHeader, String token, int pageSize, int pageNum, String searchContent, int sex, int userType, int userStatus) {
        // Non-positive page size, page number or sex become null; user type and status map to null
        // only when negative, so a type or status of 0 is still sent as "0".
        new UserManageModel(getResponseDataEvent()).readUserList(tokenHeader, token, pageSize<=0?null:pageSize+"", pageNum<=0?null:pageNum+"", searchContent, sex<=0?null:sex+""
                , userType<0?null:userType+"", userStatus<0?null:userStatus+"");
    }

    public void readUserInfo(String tokenHeader, String token, String userId) {
        new UserManageModel(getResponseDataEvent()).readUserInfo(tokenHeader, token, userId);
    }

    public void recoverState(String tokenHeader,String token,String userId) {
        new UserManageModel(getResponseDataEvent()).recoverState(tokenHeader,token,userId);
    }
}
