/*
 * Forwards clerk-editing actions (edit, delete, change state, read info, recover) to a new
 * EditClerkInfoModel built for each call. Every model is built on the response event inherited
 * from ViewModelBean, so all results come back through that one channel.
 */
package com.branelio.device_moxibustion01.viewModel;

import com.branelio.device_moxibustion01.model.EditClerkInfoModel;
import com.branelio.module_widget.base.ViewModelBean;

public class EditClerkInfoViewModel extends ViewModelBean {

    /**
     * Unlike updateState, user type and auth type stay ints here and are not converted to strings.
     */
    public void editClerk(String tokenHeader, String token, String clerkId, int userType, int authType) {
        new EditClerkInfoModel(getResponseDataEvent()).editClerk(tokenHeader, token, clerkId, userType, authType);
    }

    public void delUser(String tokenHeader, String token, String clerkId) {
        new EditClerkInfoModel(getResponseDataEvent()).delUser(tokenHeader, token, clerkId);
    }

    public void updateState(String tokenHeader, String token, String clerkId, int state) {
        // The int state becomes its decimal text by string concatenation, so a state of 2 is sent
        // as "2". A negative value passes through as, for example, "-1", since nothing checks it.
        new EditClerkInfoModel(getResponseDataEvent()).updateState(tokenHeader, token, clerkId, state+"");
    }

    public void readUserInfo(String tokenHeader,String token,String userId){
        new EditClerkInfoModel(getResponseDataEvent()).readUserInfo(tokenHeader,token,userId);
    }

    public void recoverState(String tokenHeader,String token,String userId){
        new EditClerkInfoModel(getResponseDataEvent()).recoverState(tokenHeader,token,userId);
    }
}
