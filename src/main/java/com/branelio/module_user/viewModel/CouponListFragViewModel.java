/*
 * Requests a coupon list for a status through CouponListFragModel, which reports on the inherited
 * response event.
 */
package com.branelio.module_user.viewModel;

import com.branelio.module_user.model.CouponListFragModel;
import com.branelio.module_widget.base.ViewModelBean;

public class CouponListFragViewModel extends ViewModelBean {

    public void getCouponList(String tokenHeader, String token, int status) {
        // Status is sent as text, so 2 becomes "2".
        new CouponListFragModel(getResponseDataEvent()).getCouponList(tokenHeader, token, status+"");
    }
}
