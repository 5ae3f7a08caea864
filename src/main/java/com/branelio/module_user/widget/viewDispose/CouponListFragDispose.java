/*
 * Serves one page of the coupon list. Each fragment creates its own instance with a page position
 * and takes the view model from the base class. initLoad shows the loading dialog, reads the
 * stored login token JSON and asks the view model for this position's coupons; disposeResponse
 * handles only type 0.
 */
package com.branelio.module_user.widget.viewDispose;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.branelio.module_user.viewModel.CouponListFragViewModel;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

public class CouponListFragDispose extends ViewDisposeBean {

    private static final String TAG = CouponListFragDispose.class.getName();
    private CouponListFragViewModel viewModel;

    private int position;
    private View view;


    public <T extends Fragment> CouponListFragDispose(T fragment, View view, int position) {
        super(fragment, CouponListFragViewModel.class);
        this.position = position;
        this.view = view;
        setDispose();
    }

    private void setDispose() {
        viewModel = (CouponListFragViewModel) getViewModel();
    }

    @Override
    public void disposeResponse(int type, ResponseMsg msg) {
        try {
            if (type == 0) {
                msg.getCode();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initLoad() {
        DialogTools.showLoadingDialog(getFragmentActivity(), getShowDialog());
        // Expects the "loginToken" preference to hold the LoginResult JSON saved at code login;
        // its header and token go with the request.
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        // The page position is passed as the request's third argument, so each tab loads its own
        // list.
        viewModel.getCouponList(loginResult.getTokenHeader(), loginResult.getToken(), position);
    }
}
