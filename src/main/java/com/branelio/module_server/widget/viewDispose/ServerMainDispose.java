/*
 * Drives the data-service screen. The constructor reads the saved user record from shared
 * preferences, and initView binds the views and listeners. initLoad and pull-to-refresh then both
 * send the user-info request through the view model, using the stored token. disposeResponse takes
 * the reply and enables or dims the first function icon according to the returned user type,
 * counting it in serverNumber. It also writes the refreshed token back to preferences, stops the
 * spinner and redraws the title. initView must run before initLoad or any response, because both
 * use the view fields it fills.
 */
package com.branelio.module_server.widget.viewDispose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.branelio.module_server.R;
import com.branelio.module_server.viewModel.ServerMainViewModel;
import com.branelio.module_widget.bean.UserInfo;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.Tools;

import org.json.JSONObject;

/**
 * 数据服务 View Dispose
 */
public class ServerMainDispose extends ViewDisposeBean {

    private View view;
    private ServerMainViewModel viewModel;
    private UserInfo userInfo;
    /**
     * Incremented once for each successful response whose user type is not 2. Only the refresh
     * listener resets it, so a second initLoad without a refresh adds to the earlier count.
     */
    private int serverNumber ;

    //--------------- 页面控件 ---------------//
    private SwipeRefreshLayout srlServerLoading ;     // 刷新控件
    private TextView txtServerNumber,txtServerShow,txtServerMsg ;
    private ImageView imgFunItem01,imgFunItem02,imgFunItem03,imgFunItem04,imgFunItem05,
            imgFunItem06,imgFunItem07;




    /**
     * initIntentData runs before getDispose, so userInfo is ready before any request can be sent.
     * The view fields stay null until initView is called.
     */
    public  <T extends Fragment> ServerMainDispose(T fragment, View view) {
        super(fragment, ServerMainViewModel.class);
        this.view = view ;
        initIntentData();
        getDispose();

    }

    private void getDispose(){
        viewModel = (ServerMainViewModel) getViewModel();
    }

    /**=======================================================================================
     *                                     viewModel Used Method
     * =======================================================================================*/

    // 读取本地保存的用户信息
    private void initIntentData(){
        String userInfoSp = Tools.getSPValue(getContext(),"userInfo");
        Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoSp ,UserInfo.class);
    }

    /**=======================================================================================
     *                                     Response Dispose
     * =======================================================================================*/

    @Override
    public void disposeResponse(int action, ResponseMsg responseMsg) {
        try{
            // Only action 0 with code 20000 is handled. Any other action or code, or a body that
            // is not valid JSON, skips straight to stopping the spinner and redrawing the title.
            if(action==0&&responseMsg.getCode()==20000){
                String json = responseMsg.getJsonBean();
                JSONObject obj = new JSONObject(json);
                try{
                    String aiyUser = obj.getString("user");
                    // org.json returns the text "null" for a JSON null, so a missing user is
                    // detected by string comparison rather than by a null check.
                    if(!aiyUser.equals("null")){
                        JSONObject objUser = new JSONObject(aiyUser);
                        int userType = objUser.getInt("userType");
                        // The icon's tag records whether it may be opened, which the click
                        // listener reads later. For example, userType 1 sets the tag to true and
                        // the alpha to 1, and raises serverNumber from 0 to 1.
                        if(userType != 2){
                            imgFunItem01.setTag(true);
                            imgFunItem01.setAlpha(1f);
                            serverNumber ++;
                        }else{
                            imgFunItem01.setTag(false);
                            imgFunItem01.setAlpha(0.6f);
                        }

                    }else{
                        imgFunItem01.setTag(false);
                        imgFunItem01.setAlpha(0.6f);
                    }
                }catch (Exception er){
                    imgFunItem01.setTag(false);
                    imgFunItem01.setAlpha(0.6f);
                }

                // Kept in its own try so that a failure to update the token cannot undo the icon
                // state set above. The stored LoginResult gets the response's refreshToken, and
                // later loads and refreshes send that token.
                try{
                    Gson gson = new Gson();
                    LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(),"loginToken"), LoginResult.class);
                    loginResult.setToken(obj.getString("refreshToken"));
                    Tools.setSPValue(getContext(),"loginToken",gson.toJson(loginResult));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after every outcome, including caught exceptions, so the spinner always stops and
        // the title always shows the current count.
        srlServerLoading.setRefreshing(false);
        setTitleMsg();
    }

    // 设置页面标题信息
    private void setTitleMsg(){
        txtServerNumber.setText(serverNumber+"");
        txtServerShow.setText("您有"+serverNumber+"个数据服务");
        // The message count is always written as 0.
        txtServerMsg.setText("服务消息："+0);
    }


    /**=======================================================================================
     *                                         UI Dispose
     * =======================================================================================*/

    public void initView() {
        srlServerLoading = view.findViewById(R.id.srl_server_loading) ;
        txtServerNumber = view.findViewById(R.id.txt_server_number) ;
        txtServerShow = view.findViewById(R.id.txt_server_show) ;
        txtServerMsg = view.findViewById(R.id.txt_server_msg) ;
        imgFunItem01 = view.findViewById(R.id.img_fun_item01) ;
        imgFunItem02 = view.findViewById(R.id.img_fun_item02) ;
        imgFunItem03 = view.findViewById(R.id.img_fun_item03) ;
        imgFunItem04 = view.findViewById(R.id.img_fun_item04) ;
        imgFunItem05 = view.findViewById(R.id.img_fun_item05) ;
        imgFunItem06 = view.findViewById(R.id.img_fun_item06) ;
        imgFunItem07 = view.findViewById(R.id.img_fun_item07) ;

        // One listener serves all seven icons and tells them apart by view id.
        FunctionClickListener functionClickListener = new FunctionClickListener() ;
        imgFunItem01.setOnClickListener(functionClickListener);
        imgFunItem02.setOnClickListener(functionClickListener);
        imgFunItem03.setOnClickListener(functionClickListener);
        imgFunItem04.setOnClickListener(functionClickListener);
        imgFunItem05.setOnClickListener(functionClickListener);
        imgFunItem06.setOnClickListener(functionClickListener);
        imgFunItem07.setOnClickListener(functionClickListener);

        setListener();

    }


    public void initLoad() {

        // Unlike the refresh listener, this does not reset serverNumber before sending the
        // request.
        srlServerLoading.setRefreshing(true);
        LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(),"loginToken"), LoginResult.class);
        viewModel.readAjyUserInfo(loginResult.getTokenHeader(),loginResult.getToken(),userInfo.getUid());
    }

    /**
     * 设置监听事件
     */
    private void setListener(){
        srlServerLoading.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before reloading, so the title reflects only the new response.
                serverNumber=0;
                LoginResult loginResult = new Gson().fromJson(Tools.getSPValue(getContext(),"loginToken"), LoginResult.class);
                viewModel.readAjyUserInfo(loginResult.getTokenHeader(),loginResult.getToken(),userInfo.getUid());
            }
        });
    }

    /**
     * 功能点击监听
     */
    class FunctionClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.img_fun_item01){
                // The tag is set only in disposeResponse, so before any reply arrives it is null
                // and a click falls through to the toast.
                if(v.getTag()!=null){
                    if((boolean)v.getTag()){
                        ARouter.getInstance().build("/mox01/page/activity")
                                .withString("uid",userInfo.getUid())
                                .navigation() ;
                        return;
                    }
                }
            }

            // Reached for every click on icons 02 to 07, and for icon 01 whenever its tag is null
            // or false.
            Tools.showToast(getContext(),"您没有此数据服务");
        }
    }
}
