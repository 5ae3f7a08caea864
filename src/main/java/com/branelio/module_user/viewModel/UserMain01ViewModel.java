package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserMain01Model;
import com.branelio.module_widget.base.ViewModelBean;

public class UserMain01ViewModel extends ViewModelBean {

    /**
     * Each call makes a new UserMain01Model; all four requests report through one response event.
     */
    public void getUserInfo(String token, String userId) {
        new UserMain01Model(getResponseDataEvent()).getUserInfo(token, userId);
    }

    public void getRecommendGoods(String token, String userId, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getRecommendGoods(token, userId, pageNum, pageSize);
    }

    public void getGoodsCollect(String token, String userId, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getGoodsCollect(token, userId, pageNum, pageSize);
    }

    public void getGoodsHistory(String token, String userId, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getGoodsHistory(token, userId, pageNum, pageSize);
    }

}
