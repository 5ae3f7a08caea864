package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.EditClerkInfoModel;
import com.branelio.module_widget.base.ViewModelBean;

public class EditClerkInfoViewModel extends ViewModelBean {

    /**
     * Unlike updateState, sex and age stay ints here and are not converted to strings.
     */
    public void editClerk(String token, String deviceId, String clerkId, int sex, int age) {
        new EditClerkInfoModel(getResponseDataEvent()).editClerk(token, deviceId, clerkId, sex, age);
    }

    public void delUser(String token, String deviceId, String clerkId) {
        new EditClerkInfoModel(getResponseDataEvent()).delUser(token, deviceId, clerkId);
    }

    public void updateState(String token, String deviceId, String clerkId, int state) {
        // The int state is sent as its decimal text, so 2 becomes "2".
        new EditClerkInfoModel(getResponseDataEvent()).updateState(token, deviceId, clerkId, state+"");
    }

    public void readUserInfo(String token,String deviceId,String userId){
        new EditClerkInfoModel(getResponseDataEvent()).readUserInfo(token,deviceId,userId);
    }

    public void recoverState(String token,String deviceId,String userId){
        new EditClerkInfoModel(getResponseDataEvent()).recoverState(token,deviceId,userId);
    }
}
