/*
 * Forwards the requests behind a user main page (user info plus paged recommended, collected and
 * history goods) to a new UserMain01Model each time, bound to the inherited response event. Every
 * call needs the token header and token, and the paged ones also take a page number and size.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.UserMain01Model;
import com.branelio.module_widget.base.ViewModelBean;

public class UserMain01ViewModel extends ViewModelBean {

    public void getUserInfo(String tokenHeader, String token) {
        new UserMain01Model(getResponseDataEvent()).getUserInfo(tokenHeader, token);
    }

    public void getRecommendGoods(String tokenHeader, String token, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getRecommendGoods(tokenHeader, token, pageNum, pageSize);
    }

    public void getGoodsCollect(String tokenHeader, String token, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getGoodsCollect(tokenHeader, token, pageNum, pageSize);
    }

    public void getGoodsHistory(String tokenHeader, String token, int pageNum, int pageSize) {
        new UserMain01Model(getResponseDataEvent()).getGoodsHistory(tokenHeader, token, pageNum, pageSize);
    }

}
