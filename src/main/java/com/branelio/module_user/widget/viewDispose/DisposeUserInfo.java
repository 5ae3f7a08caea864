/*
 * Drives the user profile screen of an activity. It fills the avatar, nickname, gender and
 * birthday views from the user JSON cached in preferences, and turns taps on those rows into
 * update requests through the view model. Server replies come back through disposeResponse, keyed
 * by request type: 0 refreshes the cache and the views, 1 stores a refreshed token and fetches the
 * user again, and 2 carries temporary storage credentials for the avatar upload. An avatar change
 * runs in order: onClick picks the source, getPermissions opens the picker, onActivityResult
 * records the file and asks for credentials, and the type 2 reply uploads the file and sends the
 * new icon key. The hosting activity has to call onRequestPermissionsResult and onActivityResult
 * here for that chain to advance.
 */
package com.branelio.module_user.widget.viewDispose;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branelio.module_user.R;
import com.branelio.module_user.viewModel.UserInfoViewModel;
import com.branelio.module_widget.bean.LoginResult;
import com.branelio.module_user.widget.bean.UserInfo;
import com.branelio.module_user.widget.listener.DialogResultListener;
import com.branelio.module_user.widget.listener.OnPermissionListener;
import com.branelio.module_user.widget.manager.UserPortraitManager;
import com.branelio.module_user.widget.tools.DialogTools;
import com.branelio.module_user.widget.tools.PermissionTools;
import com.branelio.module_widget.base.ViewDisposeBean;
import com.branelio.module_widget.bean.ResponseMsg;
import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.OnAsyncUpLoadListener;
import com.branelio.module_widget.request.OSSUpload;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * User 个人中心-用户信息操作类
 */
public class DisposeUserInfo extends ViewDisposeBean implements View.OnClickListener {
    private ConstraintLayout cntUserPicture, cntUserNickname, cntUserCare, cntUserBirth, cntUserLike;
    private LinearLayout lineSexNan, lineSexNv;
    private ImageView imgUserPicture;
    private TextView txtUserNickname, txtUserBirth;

    /**
     * Cast from the base class's getViewModel(), which was created for UserInfoViewModel in the
     * constructor's super call.
     */
    private UserInfoViewModel viewModel;
    private UserInfo userInfo;
    /**
     * The first three are filled from the type 2 reply. iconPath is the remote object key built
     * for each upload. uploadPath is the local picture path set in onActivityResult, so it must be
     * set before the credentials reply arrives.
     */
    private String accessKeyId, accessKeySecret, securityToken, iconPath, uploadPath;
    /**
     * Picker style passed to UserPortraitManager when the picture source is opened.
     */
    private int themeId;
    /**
     * Kept apart from getShowDialog(). onActivityResult shows this one, and the type 1 branch and
     * the upload-failure callback dismiss it.
     */
    private ShowDialog showDialog = new ShowDialog();
    /**
     * Field initializers run right after the super constructor returns, so getActivity() here sees
     * what the base class set up there. Request code 10000 is the same one passed in
     * getPermissions.
     */
    private RequestPermission requestPermission = RequestPermission.Builder(getActivity(), 10000);

    //构造函数
    public <T extends AppCompatActivity> DisposeUserInfo(T t) {
        //调用父类
        super(t, UserInfoViewModel.class);
        //调用初始化
        setDispose();
        //标题
        initTitle();
    }

    /**
     * 处理初始化
     */
    private void setDispose() {
        //viewModel初始化
        viewModel = (UserInfoViewModel) getViewModel();

        //控件初始化
        cntUserPicture = getActivity().findViewById(R.id.cnt_user_picture);
        // findViewById searches the activity's current content view. If the layout is not set yet,
        // these are null and the setOnClickListener calls below throw.
        cntUserNickname = getActivity().findViewById(R.id.cnt_user_nickname);
        lineSexNan = getActivity().findViewById(R.id.line_sex_nan);
        lineSexNv = getActivity().findViewById(R.id.line_sex_nv);
        cntUserBirth = getActivity().findViewById(R.id.cnt_user_birth);
        cntUserLike = getActivity().findViewById(R.id.cnt_user_like);
        cntUserCare = getActivity().findViewById(R.id.cnt_user_care);
        imgUserPicture = getActivity().findViewById(R.id.img_user_picture);
        txtUserNickname = getActivity().findViewById(R.id.txt_user_nickname);
        txtUserBirth = getActivity().findViewById(R.id.txt_user_birth);

        //变量初始化
        themeId = R.style.picture_default_style;

        //设置监听
        cntUserPicture.setOnClickListener(this);
        // Picture, nickname, both gender options and birthday all route to this class's onClick,
        // which tells them apart by view id.
        cntUserNickname.setOnClickListener(this);
        lineSexNan.setOnClickListener(this);
        lineSexNv.setOnClickListener(this);
        cntUserBirth.setOnClickListener(this);

        //用户信息初始化
        initUserInfo();
    }

    /**
     * 用户信息初始化
     */
    private void initUserInfo() {
        //用户信息
        String strUserInfo = Tools.getSPValue(getContext(), "userInfo");
        // A user JSON must already be cached under userInfo. Gson returns null for a null string,
        // and the getIcon call below would then throw.
        userInfo = new Gson().fromJson(strUserInfo, UserInfo.class);
        //判断头像
        if (userInfo.getIcon() != null && !userInfo.getIcon().equals("")) {
            // Glide loads asynchronously with a cross-fade. A null or empty icon leaves whatever
            // image the view already shows.
            Glide.with(getContext()).load(userInfo.getIcon())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgUserPicture);
        }
        //用户昵称
        if (userInfo.getUsername() != null && !userInfo.getUsername().equals("")) {
            // An empty or null name leaves the previous text in place.
            txtUserNickname.setText(userInfo.getUsername());
        }
        //性别
        if (userInfo.getGender() == 1) {
            // Gender 1 shows the first option at full opacity and dims the second to 0.3. Gender 2
            // does the reverse, and any other value dims both.
            lineSexNan.setAlpha(1.0f);
            lineSexNv.setAlpha(0.3f);
        } else if (userInfo.getGender() == 2) {
            lineSexNan.setAlpha(0.3f);
            lineSexNv.setAlpha(1.0f);
        } else {
            lineSexNan.setAlpha(0.3f);
            lineSexNv.setAlpha(0.3f);
        }
        //生日
        long birth = userInfo.getBirthday();
        // A birthday of 0 means unset and shows the placeholder text instead.
        if (birth != 0) {
            Calendar calendar = Calendar.getInstance();
            // The timestamp is read in the device's default time zone.
            calendar.setTimeInMillis(birth);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so add one for display.
            month += 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String birthday = year + "-";
            // Month and day are padded to two digits. For example, 2000, March 5 gives month
            // 2+1=3, so the text is "2000-03-05".
            if (month > 9) {
                birthday += month + "-";
            } else {
                birthday += "0" + month + "-";
            }
            if (day > 9) {
                birthday += day;
            } else {
                birthday += "0" + day;
            }
            txtUserBirth.setText(birthday);
        } else {
            txtUserBirth.setText("未设置");
        }
    }

    /**
     * 接口返回
     * @param requestType 接口类型
     * @param responseMsg 接口msg
     */
    @Override
    public void disposeResponse(int requestType, ResponseMsg responseMsg) {
        // Any exception, for example from JSON parsing or a missing key, is printed below and
        // dropped. The caller never sees it, and fields keep whatever they held at that point.
        try {
            if (requestType == 0) {//0. 用户信息
                //判断返回
                if (responseMsg.getCode() == 20000) {
                    //取出数据
                    String strUserInfo = responseMsg.getJsonBean();
                    //存储用户信息
                    Tools.setSPValue(getContext(), "userInfo", strUserInfo);
                    // Preferences are written before initUserInfo because that method re-reads the
                    // userInfo entry and overwrites this field from it.
                    userInfo = new Gson().fromJson(strUserInfo, UserInfo.class);
                    //用户信息设置
                    initUserInfo();
                }
            } else if (requestType == 1) {//1. 更新用户信息-token
                //判断是否返回
                if (responseMsg.getCode() == 20000) {
                    //取出数据
                    String strTokenMap = responseMsg.getJsonBean();
                    //取出token
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // Only the refreshToken key of this map is read. A missing key skips the token
                    // rewrite, but the user is still fetched again below.
                    Map<String, String> mapToken = new Gson().fromJson(strTokenMap, type);
                    //判断token是否为空
                    if (mapToken.get("refreshToken") != null) {
                        //取出本地loginToken
                        String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                        // The stored login JSON is parsed, only its token is replaced, and it is
                        // written back, so the other login fields carry over.
                        LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                        loginResult.setToken(mapToken.get("refreshToken"));
                        //重新存入本地
                        Tools.setSPValue(getContext(), "loginToken", new Gson().toJson(loginResult));
                    }
                    //关闭弹窗
                    DialogTools.dismissDialog(showDialog);
                    //重新请求数据
                    String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                    // Read again after the possible rewrite so the fetch uses the new token. Its
                    // reply comes back as type 0 and redraws the views.
                    LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                    viewModel.getUserInfo(loginResult.getTokenHeader(), loginResult.getToken());
                }
            } else if (requestType == 2) {//2. 获取上传STS密钥
                //判断返回
                if (responseMsg.getCode() == 20000) {
                    //取出返回
                    String strStsToken = responseMsg.getJsonBean();
                    //解析返回
                    JSONObject jsonObject = new JSONObject(strStsToken);
                    // getJSONObject and getString throw JSONException when a key is absent, which
                    // lands in the catch below without starting an upload.
                    JSONObject jSTSInfo = jsonObject.getJSONObject("STSInfo");
                    //取出accessKeyId
                    accessKeyId = jSTSInfo.getString("Access Key Id");
                    //取出accessKeySecret
                    accessKeySecret = jSTSInfo.getString("Access Key Secret");
                    //取出securityToken
                    securityToken = jSTSInfo.getString("Security Token");
                    //新建oss
                    OSSUpload ossUpload = new OSSUpload(getContext(),  accessKeyId, accessKeySecret, securityToken);
                    //文件名
                    String fileName = UUID.randomUUID().toString().replaceAll("-", "");
                    //文件路径
                    iconPath = "user/" + userInfo.getUid() + "/portrait/" + fileName + ".jpg";
                    //上传
                    ossUpload.asyncUpLoad(iconPath, uploadPath, new OnAsyncUpLoadListener() {
                        //成功
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result, String ossUrl) {
                            // The key built above has the form user/<uid>/portrait/<32 hex
                            // chars>.jpg, since the UUID loses its four dashes. Only that key is
                            // sent; the ossUrl argument is not used.
                            UserInfo updateInfo = new UserInfo();
                            updateInfo.setIcon(iconPath);
                            //取出本地loginToken
                            String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                            LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                            // No loading dialog is shown here because onActivityResult already
                            // opened one on the showDialog field.
                            viewModel.updateUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), updateInfo);
                        }
                        //失败
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // The upload calls back on a thread with no looper, so the toast waits for the main one.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Tools.showToast(getContext(), "头像上传失败");
                                    // Closes the loading dialog that onActivityResult opened, so a
                                    // failed upload does not leave it on screen.
                                    DialogTools.dismissDialog(showDialog);
                                }
                            });
                        }
                        //过程中
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and an open loading dialog is not closed on this path.
            e.printStackTrace();
        }
    }

    /**
     * 点击处理
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // Choice 0 and choice 1 each start the permission check, passing type 1 or type 2 to the
        // picker. Choice 2 only closes the dialog.
        if (view.getId() == R.id.cnt_user_picture) {//更换头像
            DialogTools.showSelectedPortrait(getActivity(), getShowDialog(), new DialogResultListener() {
                @Override
                public void result(int randomNum) {
                    if (randomNum == 0) {
                        // The type travels through getPermissions to selectedSkip once permissions
                        // are granted.
                        getPermissions(1);
                        DialogTools.dismissDialog(getShowDialog());
                    }
                    else if (randomNum == 1) {
                        getPermissions(2);
                        DialogTools.dismissDialog(getShowDialog());
                    }
                    else if (randomNum == 2) {
                        DialogTools.dismissDialog(getShowDialog());
                    }
                }
            });
        } else if (view.getId() == R.id.cnt_user_nickname) {//用户昵称
            // The nickname dialog receives the same userInfo object that the save branch reads the
            // name from.
            DialogTools.showInputNickname(userInfo, getActivity(), getShowDialog(), new DialogResultListener() {
                @Override
                public void result(int randomNum) {
                    //取消
                    if (randomNum == 1) {
                        //关闭弹窗
                        DialogTools.dismissDialog(getShowDialog());
                    }
                    //保存操作
                    else if (randomNum == 2) {
                        // Only the username is set on the update object. The dialog is closed and
                        // the loading dialog is shown before the request goes out.
                        UserInfo updateInfo = new UserInfo();
                        updateInfo.setUsername(userInfo.getUsername());
                        //关闭弹窗
                        DialogTools.dismissDialog(getShowDialog());
                        //显示加载弹窗
                        DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                        //取出本地loginToken
                        String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                        LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                        // The local userInfo is not changed here. The screen updates when a later
                        // user-info reply reruns initUserInfo.
                        viewModel.updateUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), updateInfo);
                    }
                }
            });
        } else if (view.getId() == R.id.line_sex_nan) {//性别 - 男
            //已经是1则跳过
            if (userInfo.getGender() != 1) {
                // Tapping the option that is already selected sends nothing. Otherwise the
                // highlight changes only after a later reply reruns initUserInfo.
                UserInfo updateInfo = new UserInfo();
                updateInfo.setGender(1);
                //显示加载弹窗
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                //取出本地loginToken
                String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                viewModel.updateUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), updateInfo);
            }
        } else if (view.getId() == R.id.line_sex_nv) {//性别 - 女
            //已经是2则跳过
            if (userInfo.getGender() != 2) {
                // Same flow as the first option, with gender 2.
                UserInfo updateInfo = new UserInfo();
                updateInfo.setGender(2);
                //显示加载弹窗
                DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                //取出本地loginToken
                String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                viewModel.updateUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), updateInfo);
            }
        } else if (view.getId() == R.id.cnt_user_birth) {//生日
            // 获取生日或当前的年、月、日
            Calendar calendar = Calendar.getInstance();
            // With no birthday stored, the picker opens on today's date.
            if (userInfo.getBirthday() != 0) {
                calendar.setTimeInMillis(userInfo.getBirthday());
            }
            final int cYear = calendar.get(Calendar.YEAR);
            final int cMonth = calendar.get(Calendar.MONTH);
            // The month stays zero-based because DatePickerDialog uses the same convention as
            // Calendar.
            final int cDay = calendar.get(Calendar.DAY_OF_MONTH);
            //日期弹窗
            DatePickerDialog dialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    //设置
                    Calendar calendar = Calendar.getInstance();
                    // The fresh Calendar keeps the current time of day. Only year, month and day
                    // are replaced, so a pick at 14:30 stores that date at 14:30 local time.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    //存入
                    userInfo.setBirthday(calendar.getTimeInMillis());
                    // The local userInfo already holds the new birthday before the server answers.
                    // Only the birthday goes into the request.
                    UserInfo updateInfo = new UserInfo();
                    updateInfo.setBirthday(calendar.getTimeInMillis());
                    //显示加载弹窗
                    DialogTools.showLoadingDialog(getActivity(), getShowDialog());
                    //取出本地loginToken
                    String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
                    LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
                    viewModel.updateUserInfo(loginResult.getTokenHeader(), loginResult.getToken(), updateInfo);
                }
            }, cYear, cMonth, cDay);
            //限制只能之前日期
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            // setMaxDate above uses the current time, so future dates cannot be picked.
            dialog.show();
        }
    }

    /**
     * 权限处理
     * @param type
     */
    private void getPermissions(int type) {
        // A response code of 0 opens the picker with the captured type. Any other code shows a
        // toast, and the list of denied permissions is not read.
        PermissionTools.userSelectedPortrait(requestPermission, getActivity(), 10000, new OnPermissionListener() {
            @Override
            public void permissionState(int responseCode, List<String> denyList) {
                //全部同意
                if (responseCode == 0) {
                    //跳转
                    UserPortraitManager.Builder().selectedSkip(getActivity(), type, themeId);
                }
                //没有同意某些操作
                else {
                    //提示
                    Tools.showToast(getContext(), "没有获取到权限");
                }
            }
        });
    }

    /**
     * 请求权限返回
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to the RequestPermission built with code 10000, which in turn
        // calls the listener registered in getPermissions.
        requestPermission.permissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 操作返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选中相片后返回地址
        String uri = UserPortraitManager.Builder().getPicture(requestCode, resultCode, data);
        //保存
        if (uri != null) {
            //留给oss使用
            uploadPath = uri;
            //显示加载弹窗
            DialogTools.showLoadingDialog(getActivity(), showDialog);
            //取出本地loginToken
            String strLoginToken = Tools.getSPValue(getContext(), "loginToken");
            // uploadPath is set before the credentials request so the type 2 reply can find the
            // file to upload.
            LoginResult loginResult = new Gson().fromJson(strLoginToken, LoginResult.class);
            viewModel.getSTS(loginResult.getTokenHeader(), loginResult.getToken());
        }
    }

    /**
     * 标题操作
     */
    private void initTitle() {
        // The title bar gets top padding equal to the status bar height, which keeps its content
        // below the status bar.
        ConstraintLayout cntTitle = getActivity().findViewById(R.id.cnt_title);
        ImageView imgBack = getActivity().findViewById(R.id.img_back);
        cntTitle.setPadding(0, Tools.getStatusBarHeight(getContext()), 0, 0);
        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon finishes the hosting activity.
                getActivity().finish();
            }
        });
    }
}
