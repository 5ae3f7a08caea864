/*
 * Binds a screen, either an activity or a fragment, to a ViewModel of a given class and routes
 * each reply the ViewModel posts to the subclass's disposeResponse. The constructor creates the
 * ViewModel scoped to that owner and observes its response LiveData with the owner's lifecycle.
 * Each reply is unwrapped from ResponsePacket into ResponseMsg, a new token is saved back into the
 * stored login data, codes other than 20000 also go to StateCodeManager, and the shared loading
 * dialog is then dismissed.
 */
package com.branelio.module_widget.base;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.branelio.module_widget.R;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.manager.StateCodeManager;
import com.branelio.module_user.widget.tools.DialogTools;

public abstract class ViewDisposeBean {
    private Context context;
    private AppCompatActivity activity;
    private Fragment fragment;
    private FragmentActivity fragmentActivity;
    /**
     * One dialog per instance; subclasses show it through getShowDialog, and resultResponse
     * dismisses it after each reply.
     */
    private ShowDialog showDialog = new ShowDialog();
    private ViewModelBean viewModel;

    public <T extends AppCompatActivity> ViewDisposeBean(T activity, Class<? extends ViewModelBean> mClass) {
        this.context = activity;
        this.activity = activity;

        setDispose(mClass);
    }

    public <T extends Fragment> ViewDisposeBean(T fragment, Class<? extends ViewModelBean> mClass) {
        // In the fragment case activity stays null, so setDispose takes the fragment branch and
        // getActivity returns null.
        this.context = fragment.getContext();
        this.fragmentActivity = fragment.getActivity();
        this.fragment = fragment;

        setDispose(mClass);
    }

    public Context getContext() {
        return context;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public ViewModelBean getViewModel() {
        return viewModel;
    }

    public ShowDialog getShowDialog() {
        return showDialog;
    }

    /**
     * 创建 ViewModel 并监听请求反馈
     *
     * @param mClass ViewModel 类
     */
    private void setDispose(Class<? extends ViewModelBean> mClass) {
        // The activity is the owner when one was given; ViewModelProviders returns the existing
        // instance for that owner and class if there is one.
        if (activity != null) {
            viewModel = ViewModelProviders.of(activity).get(mClass);
            viewModel.getResponseDataEvent().observe(activity, responseObserver());
        } else {
            viewModel = ViewModelProviders.of(fragment).get(mClass);
            viewModel.getResponseDataEvent().observe(fragment, responseObserver());
        }
    }

    /**
     * The packet the event already holds when the observer is added is a reply to an earlier
     * screen (the ViewModel outlives a recreated one), so it is skipped; every later one is handled.
     */
    private Observer<ResponsePacket> responseObserver() {
        return new Observer<ResponsePacket>() {
            // Read once when the observer is created; observe then delivers the current value once
            // the owner is active, and the identity check below recognizes that packet.
            private ResponsePacket stale = viewModel.getResponseDataEvent().getValue();

            @Override
            public void onChanged(ResponsePacket responsePacket) {
                // The comparison is by identity, so a new packet with the same content is still
                // handled; stale is cleared after the first delivery either way.
                if (stale != null && responsePacket == stale) {
                    stale = null;
                    return;
                }
                stale = null;
                resultResponse(responsePacket);
            }
        };
    }

    private void resultResponse(ResponsePacket responsePacket) {
        try {
            // Only packet code 200 is parsed; any other code shows the network_anomaly_toast
            // string.
            if (responsePacket.getCode() == 200) {
                Gson gson2 = new Gson();
                ResponseMsg responseMsg = gson2.fromJson(responsePacket.getData(), ResponseMsg.class);

                /*解析是否带有 refreshToken*/
                try {
                    // When a response carries a new token, it replaces the token in the stored
                    // login JSON, so later requests read the updated value. A missing stored login
                    // makes loginResult null, and the inner catch absorbs that failure.
                    if (responseMsg.getToken() != null && !responseMsg.getToken().trim().equals("")) {
                        Gson gson = new Gson();
                        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
                        loginResult.setToken(responseMsg.getToken());
                        String loginToken = gson.toJson(loginResult);
                        Tools.setSPValue(getContext(), "loginToken", loginToken);
                        Log.i("response_token", "result-url:" + responsePacket.getUrl());
                    }
                } catch (Exception e) {
                    Log.i("response_token", "not_token");
                }

                // The subclass handles the reply before the code check, so it also receives
                // replies whose code is not 20000.
                disposeResponse(responsePacket.getMark(), responseMsg);
                Log.i("error-code:" + responseMsg.getCode(), "request-url:" + responsePacket.getUrl());


                // Codes other than 20000 are also passed to StateCodeManager with the message,
                // after disposeResponse has run.
                if (responseMsg.getCode() != 20000) {
                    StateCodeManager.codeDispose(getContext(), responseMsg.getCode(), responseMsg.getMessage());
                }
            } else {
                Tools.showToast(context, context.getString(R.string.network_anomaly_toast));
            }

            /*取消 Dialog*/
            DialogTools.dismissDialog(showDialog);
        } catch (Exception e) {
            // The dialog is dismissed on every path, including when parsing or disposeResponse
            // throws.
            e.printStackTrace();
            DialogTools.dismissDialog(showDialog);
        }
    }

    /**
     * 具体的分发结果-已完成通信错误后，对数据的解析
     *
     * @param mark        请求的标识
     * @param responseMsg 返回结果
     */
    public abstract void disposeResponse(int mark, ResponseMsg responseMsg);

}
