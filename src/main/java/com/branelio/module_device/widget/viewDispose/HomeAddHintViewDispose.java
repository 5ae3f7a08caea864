/*
 * Handles logout for the add-home hint activity. logoutDispose shows a loading dialog and asks the
 * ViewModel to log out, using the token saved under "loginToken". The reply comes back through
 * disposeResponse as request 0. On code 200 it clears the stored token, navigates to the
 * phone-code login route and finishes the current activity. Any other code shows the server
 * message as a toast.
 */
package com.branelio.module_device.widget.viewDispose;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_device.viewModel.HomeAddHintViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_device.widget.dialog.DeviceDialog;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.manager.ActivityManager;

public class HomeAddHintViewDispose extends ViewDisposeBean {
    // ViewModel
    private HomeAddHintViewModel viewModel;

    /**
     * 构造方法注入
     * @param activity
     * @param <T>
     */
    public <T extends AppCompatActivity> HomeAddHintViewDispose(T activity) {
        // The base class receives the ViewModel class, and setDispose then reads back the
        // instance.
        super(activity, HomeAddHintViewModel.class);
        // 获取ViewModel
        setDispose();
    }

    /**
     * 获取ViewModel
     */
    private void setDispose() {
        // ViewModel
        viewModel = (HomeAddHintViewModel) getViewModel();
    }

    /**
     * 处理网络请求消息
     * @param requestType
     * @param msg
     */
    @Override
    public void disposeResponse(int requestType, ResponseMsg msg) {
        if(requestType == 0) {//退出登录
            try {
                // This request uses 200 as its success code, and any exception thrown while
                // handling the reply is only printed.
                if (msg.getCode() == 200) {
                    // 清空本地用口令
                    Tools.setSPValue(getContext(), "loginToken", null);
                    // 页面跳转
                    ARouter.getInstance().build("/login/phone/code/activity").navigation();
                    // 销毁当前Activity
                    ActivityManager.finishActivity();
                } else {
                    // 提示错误信息
                    Tools.showToast(getContext(), msg.getMessage());
                }
            } catch(Exception ex) {ex.printStackTrace();}
        }
    }

    /**
     * 退出登录
     */
    public void logoutDispose() {
        // 显示加载弹窗
        DeviceDialog.showLoadingDialog(getActivity(), getShowDialog());
        //读取本地用户口令
        LoginResult result = new Gson().fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        // Requires a saved "loginToken", because the parsed result is used without a null check.
        viewModel.logout(result.getTokenHeader(), result.getToken());
    }
}
