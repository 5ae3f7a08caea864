package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.UserManageModel;
import com.branelio.module_widget.base.ViewModelBean;

public class UserManageViewModel extends ViewModelBean {

    public void readUserList(String token, String deviceId, int pageNum, int pageSize, String searchContent, int sex, int startAge, int endAge) {
        // Non-positive page number, page size or sex become null; ages map to null only when
        // negative, so an age of 0 is still sent as "0".
        new UserManageModel(getResponseDataEvent()).readUserList(token, deviceId, pageNum<=0?null:pageNum+"", pageSize<=0?null:pageSize+"", searchContent, sex<=0?null:sex+""
                , startAge<0?null:startAge+"", endAge<0?null:endAge+"");
    }

    public void readUserInfo(String tokenHeader, String token, String userId) {
        new UserManageModel(getResponseDataEvent()).readUserInfo(tokenHeader, token, userId);
    }

    public void recoverState(String tokenHeader,String token,String userId) {
        new UserManageModel(getResponseDataEvent()).recoverState(tokenHeader,token,userId);
    }
}
