/*
 * Wraps Android runtime permission requests for either an activity or a fragment. Builder picks
 * the host and a request code and fills the display-name map. setPermissionCallback, then
 * setPermissions, keeps only the permissions not yet granted: it calls succeed at once if there
 * are none, and otherwise asks the system through the fragment or ActivityCompat. The host must
 * pass its onRequestPermissionsResult arguments to permissionResult, which checks the code and
 * reports succeed or error with display names. The callback must be set before setPermissions, or
 * the immediate success is lost.
 */
package com.branelio.device_neck01.widget.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求权限类
 */

public class RequestPermission {
    /**
     * Display names of denied permissions from the last matching result; the same list object is
     * handed to error and cleared on the next matching result.
     */
    private List<String> permissionList = new ArrayList();
    /**
     * Maps platform permission strings to display names; a permission not listed maps to null.
     */
    private Map<String, String> mPermissionName;
    private PermissionCallback permissionCallback;
    private Activity mActivity;
    /**
     * Non-null only when built through the fragment Builder; setPermissions uses it to choose
     * which host checks and requests.
     */
    private Fragment mFragment;
    private Context mContext;
    /**
     * Identifies this instance's results; permissionResult ignores any other code, so several
     * instances can share a host if their codes differ.
     */
    private int PERMISSION_CODE;

    private RequestPermission(Activity activity, int code) {
        mActivity = activity;
        PERMISSION_CODE = code;
        setPermissionsName();
    }

    private RequestPermission(Fragment fragment, Context context, int code) {
        mFragment = fragment;
        // Fragment requests check permissions against this context rather than an activity.
        mContext = context;
        PERMISSION_CODE = code;
        setPermissionsName();
    }

    /**
     * 使用Activity请求
     *
     * @param activity Activity
     * @param code     请求权限code
     * @return RequestPermission
     */
    public static RequestPermission Builder(Activity activity, int code) {
        return new RequestPermission(activity, code);
    }

    /**
     * 使用fragment请求
     *
     * @param fragment fragment
     * @param context  context
     * @param code     请求权限code
     * @return RequestPermission
     */
    public static RequestPermission Builder(Fragment fragment, Context context, int code) {
        return new RequestPermission(fragment, context, code);
    }

    /**
     * 添加权限请求回调
     *
     * @param callback PermissionCallback
     * @return RequestPermission
     */
    public RequestPermission setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
        return this;
    }

    /**
     * 添加请求结果
     *
     * @param code         请求权限code
     * @param permissions  权限名称
     * @param grantResults 权限结果
     */
    public void permissionResult(int code, String[] permissions, int[] grantResults) {
        // An empty grantResults array skips the loop and leaves succeed false, so it is reported
        // as an error with an empty list.
        boolean succeed = grantResults.length > 0;
        if (code == PERMISSION_CODE) {
            permissionList.clear();
            // 系统根据用户选择返回权限结果
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // The lookup yields null for a permission missing from the map, so the list
                    // can hold a null entry.
                    permissionList.add(mPermissionName.get(permissions[i]));
                    succeed = false;
                    break;
                } else {
                    succeed = true;
                }
            }

            if (succeed) {
                if (permissionCallback != null) {
                    permissionCallback.succeed();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.error(permissionList);
                }
            }
        }
    }

    /**
     * 请求权限
     *
     * @param permissions 权限名称
     * @return RequestPermission
     */
    public RequestPermission setPermissions(String[] permissions) {
        // This local list holds raw permission strings and shadows the field, which only ever
        // holds display names.
        List<String> permissionList = new ArrayList<>();

        // Fragment-built instances check with mContext and activity-built ones with mActivity.
        for (String permission : permissions) {
            // 筛选尚未授予的权限
            if (mFragment != null) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            } else {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }

        // When everything is already granted, succeed is called synchronously and no system dialog
        // appears.
        if (permissionList.size() <= 0) {
            if (permissionCallback != null) {
                permissionCallback.succeed();
            }
        } else {
            // Copies the list into the String array the request APIs take.
            String[] list = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                list[i] = permissionList.get(i);
            }
            if (mFragment != null) {
                // Fragment.requestPermissions delivers results to the fragment's
                // onRequestPermissionsResult, and ActivityCompat delivers them to the activity's;
                // whichever receives them must forward them to permissionResult with the same
                // code.
                mFragment.requestPermissions(list, PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(mActivity, list, PERMISSION_CODE);
            }
        }
        return this;
    }

    /**
     * 授权回调
     */
    public interface PermissionCallback {
        /**
         * Called when nothing needed requesting or every returned result was granted.
         */
        void succeed();

        /**
         * Receives display names of denied permissions: at most one entry, since permissionResult
         * stops at the first denial, and empty when grantResults was empty.
         */
        void error(List<String> permissionList);
    }

    /**
     * 权限名称对照
     */
    private void setPermissionsName() {
        // Rebuilt by both constructors, so every instance has its own copy; keys must match the
        // exact platform permission strings passed to setPermissions.
        mPermissionName = new HashMap<>();
        mPermissionName.put("android.permission.WRITE_CONTACTS", "写入联系人");
        mPermissionName.put("android.permission.GET_ACCOUNTS", "获取联系人");
        mPermissionName.put("android.permission.READ_CONTACTS", "读取联系人");
        mPermissionName.put("android.permission.READ_CALL_LOG", "读取通话记录");
        mPermissionName.put("android.permission.READ_PHONE_STATE", "读取手机状态");
        mPermissionName.put("android.permission.CALL_PHONE", "呼叫电话");
        mPermissionName.put("android.permission.WRITE_CALL_LOG", "编写调用日志");
        mPermissionName.put("android.permission.USE_SIP", "使用SIP");
        mPermissionName.put("android.permission.PROCESS_OUTGOING_CALLS", "输出调用过程");
        mPermissionName.put("com.android.voicemail.permission.ADD_VOICEMAIL", "添加语音信箱");
        mPermissionName.put("android.permission.READ_CALENDAR", "读取日历");
        mPermissionName.put("android.permission.WRITE_CALENDAR", "写入日历");
        mPermissionName.put("android.permission.CAMERA", "相机");
        mPermissionName.put("android.permission.BODY_SENSORS", "体传感器");
        mPermissionName.put("android.permission.ACCESS_FINE_LOCATION", "获取精确位置");
        mPermissionName.put("android.permission.ACCESS_COARSE_LOCATION", "获取定位");
        mPermissionName.put("android.permission.READ_EXTERNAL_STORAGE", "读取外部存储器");
        mPermissionName.put("android.permission.WRITE_EXTERNAL_STORAGE", "写入外部存储器");
        mPermissionName.put("android.permission.RECORD_AUDIO", "录音");
        mPermissionName.put("android.permission.READ_SMS", "读取短信");
        mPermissionName.put("android.permission.RECEIVE_WAP_PUSH", "接收WAP推送");
        mPermissionName.put("android.permission.RECEIVE_MMS", "接收多媒体短信");
        mPermissionName.put("android.permission.RECEIVE_SMS", "接收短信");
        mPermissionName.put("android.permission.SEND_SMS", "发送短信");
    }
}
