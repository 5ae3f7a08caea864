package com.branelio.module_server.viewModel;

import com.branelio.module_server.model.ServerMainModel;
import com.branelio.module_widget.base.ViewModelBean;

/**
 * 数据服务 ViewModel
 */
public class ServerMainViewModel extends ViewModelBean {

    /**
     * 获取用户信息
     * @param tokenHeader   token
     * @param token     token
     * @param uid   uid
     */
    public void readAjyUserInfo(String tokenHeader,String token,String uid) {
        // Each call builds a new model bound to this ViewModel's response event, so the result
        // arrives through that LiveData rather than being returned here.
        new ServerMainModel(getResponseDataEvent()).readAjyUserInfo(tokenHeader,token,uid);
    }




}
