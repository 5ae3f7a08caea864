/*
 * Runs the user settings screen: it binds four clickable rows and a label that shows the installed
 * version name, and sends each click to navigation, an update check or a logout dialog. The update
 * check fetches a JSON list of versions, picks the entry with the highest appCode and compares it
 * with the installed version code. That may open a dialog whose confirm button starts an APK
 * download. Download callbacks are posted as state messages to downloadHandler, which shows or
 * dismisses a loading dialog and starts the install. uploadVersion is the shared state:
 * readVersion sets it and downloadApk reads its URL, so a download only makes sense after a check
 * has succeeded.
 */
package com.branelio.module_user.widget.viewDispose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_user.R;
import com.branelio.module_user.view.activity.AboutActivity;
import com.branelio.module_user.viewModel.UserSettingsViewModel;
import com.branelio.module_main.widget.bean.AppVersion;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.listener.OnLogoutListener;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_user.widget.tools.UserDialogTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.bean.ResponsePacket;
import com.branelio.module_widget.common.PackageUtils;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.listener.DownloadListener;
import com.branelio.module_widget.manager.ActivityManager;
import com.branelio.module_widget.request.DownloadUtil;
import com.branelio.module_widget.request.RetrofitCallback;
import com.branelio.module_widget.request.RetrofitHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DisposeUserSettings extends ViewDisposeBean implements View.OnClickListener, OnLogoutListener {

    private ConstraintLayout cntUserAccountSecurity;
    private ConstraintLayout cntUserSettingsAbout;
    private ConstraintLayout cntCheckUpdate;
    private ConstraintLayout cntLogoutLogin;
    private TextView txtAppVersion;

    private UserSettingsViewModel viewModel;
    /**
     * Highest-appCode entry from the last parsed version list. It stays null until a list holding
     * an entry with a positive appCode has been parsed.
     */
    private AppVersion uploadVersion;

    /**
     * setDispose and initTitle both look up views through getActivity(), so the activity's layout
     * with these ids must already be set when this constructor runs.
     */
    public <T extends AppCompatActivity> DisposeUserSettings(T t) {
        super(t, UserSettingsViewModel.class);
        setDispose();
        initTitle();
    }

    private void setDispose() {
        // The cast relies on the base class building its view model from the class passed to
        // super.
        viewModel = (UserSettingsViewModel) getViewModel();

        cntUserAccountSecurity = getActivity().findViewById(R.id.cnt_user_account_security);
        cntUserSettingsAbout = getActivity().findViewById(R.id.cnt_user_settings_about);
        cntCheckUpdate = getActivity().findViewById(R.id.cnt_check_update);
        cntLogoutLogin = getActivity().findViewById(R.id.cnt_logout_login);
        txtAppVersion = getActivity().findViewById(R.id.txt_app_version);

        cntUserAccountSecurity.setOnClickListener(this);
        cntUserSettingsAbout.setOnClickListener(this);
        cntCheckUpdate.setOnClickListener(this);
        cntLogoutLogin.setOnClickListener(this);

        // The label is filled once at construction and is not refreshed later.
        String versionName = PackageUtils.getVersionName(getContext());
        txtAppVersion.setText(versionName);
    }

    @Override
    public void disposeResponse(int mark, ResponseMsg msg) {
        try {
            // Only mark 0 with code 200 triggers the sign-out steps. Other marks and codes are
            // ignored, and any exception is printed and swallowed.
            if (mark == 0 && msg.getCode() == 200) {
                // Clears the stored token before routing to the login screen and closing the
                // current activity.
                Tools.setSPValue(getContext(), "loginToken", null);
                ARouter.getInstance().build("/login/phone/code/activity").navigation();
                ActivityManager.finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cnt_user_account_security) {
            ARouter.getInstance().build("/user/account/security/activity").navigation();
        } else if (v.getId() == R.id.cnt_user_settings_about) {
            Intent intent = new Intent(getContext(), AboutActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.cnt_check_update) {
            // The loading dialog opened here is dismissed by both the success and the error
            // callback of readVersion.
            DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            readVersion();
        } else if (v.getId() == R.id.cnt_logout_login) {
            DialogTools.showLogoutUser(getActivity(), getShowDialog(), this);
        }
    }


    private void readVersion(){
        RetrofitHelper.getRequestUrl(null, "https://updates.example/app/android/version.json", new HashMap<>(), new RetrofitCallback() {
            @Override
            public void success(String url, String result) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(200);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(result);
                // The dialog is dismissed before parsing, so it closes even when the body turns
                // out to be unreadable.
                DialogTools.dismissDialog(getShowDialog());
                Gson gson = new Gson();
                Type type = new TypeToken<List<AppVersion>>(){}.getType();
                List<AppVersion> versions;
                try {
                    versions = gson.fromJson(result, type);
                } catch (JsonParseException e) {
                    // Malformed JSON is treated like a null result. Gson also yields null for an
                    // empty body, and either way the method returns with no message.
                    versions = null;
                }
                if (versions == null) {
                    return;
                }

                // Picks the highest appCode, for example codes [3, 7, 5] select 7. The strict >
                // keeps the first of two equal codes. Codes of 0 or below are never picked, and an
                // empty list leaves maxCode at 0, which leads to the already-latest toast.
                int maxCode = 0;
                for(AppVersion version : versions){
                    if(version.getAppCode() > maxCode){
                        uploadVersion = version;
                        maxCode = version.getAppCode();
                    }
                }
                // With installed code 5 and maxCode 7 the update branch runs; an equal or higher
                // installed code shows the toast instead. When this branch runs, uploadVersion was
                // set by the loop above, because maxCode is above 0.
                if(PackageUtils.getVersionCode(getContext()) < maxCode){
                    // versionState 1 offers the download dialog with the version description, and
                    // 2 only shows a toast. Any other value shows nothing.
                    if(uploadVersion.getVersionState() == 1){
                        UserDialogTools.showLoadingDialog(uploadVersion.getAppDesc(), getActivity(), getShowDialog(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog's buttons must carry Integer tags: 0 only closes the
                                // dialog, and 1 closes it and starts downloadApk.
                                int tag = ((Integer) view.getTag());
                                if(tag == 0){
                                    UserDialogTools.dismissDialog(getShowDialog());
                                } else if(tag == 1){
                                    UserDialogTools.dismissDialog(getShowDialog());
                                    downloadApk();
                                }
                            }
                        });
                    } else if(uploadVersion.getVersionState() == 2){
                        Tools.showToast(getContext(), "版本过旧，请前往官网获取");
                    }
                } else {
                    Tools.showToast(getContext(), "已是最新版本");
                }
                Log.i("TAG", "success: "+getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            }

            @Override
            public void error(String url, Throwable e) {
                ResponsePacket responsePacket = new ResponsePacket();
                responsePacket.setCode(500);
                responsePacket.setMark(0);
                responsePacket.setUrl(url);
                responsePacket.setData(e.getMessage());
                DialogTools.dismissDialog(getShowDialog());
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs this object,
     * normally the main thread. Download callbacks, whatever thread they arrive on, are therefore
     * handled there, where the dialog and install calls are made.
     */
    private Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // States are set by downloadApk's listener: 0 start, 1 progress, 2 finished, 3 failed.
            int downloadState = msg.getData().getInt("downloadState");
            if(downloadState == 0){
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
            } else if(downloadState == 1){
                // progress updates are not shown
            } else if(downloadState == 2){
                DialogTools.dismissDialog(getShowDialog());
                // The path is rebuilt from the same directory and file name that downloadApk
                // writes to, so the two must stay in step. The path passed to onFinish is not
                // used.
                String path = Objects.requireNonNull(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsoluteFile() + "/xincloud.apk";
                Tools.install(getContext(), new File(path), "com.branelio.xincloud");
            } else if(downloadState == 3){
                Tools.showToast(getContext(), "下载失败");
                DialogTools.dismissDialog(getShowDialog());
            }
            // Returning false lets the Handler fall back to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    private void downloadApk(){
        File downloadFile = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Log.i("TAG", "success: "+downloadFile.getAbsolutePath());
        // The file name is fixed, so each download writes to the same file in the app's external
        // downloads directory.
        DownloadUtil.download(uploadVersion.getAppUrl(), downloadFile.getAbsolutePath()+"/xincloud.apk", new DownloadListener() {
            @Override
            public void onStart() {
                // Each callback sends a new Message whose Bundle carries only the state code.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 0);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onProgress(int currentLength) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 1);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFinish(String path) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 2);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFail(String errorInfo) {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("downloadState", 3);
                message.setData(bundle);
                downloadHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void logout() {
        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
        Gson gson = new Gson();
        LoginResult loginResult = gson.fromJson(Tools.getSPValue(getContext(), "loginToken"), LoginResult.class);
        viewModel.logout(loginResult.getTokenHeader(), loginResult.getToken());
    }

    private void initTitle(){
        ConstraintLayout constraintLayout = getActivity().findViewById(R.id.cnt_title);
        // Top padding equal to the status bar height pushes the title content below the status
        // bar.
        constraintLayout.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);

        ImageView imgBack = getActivity().findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

}
