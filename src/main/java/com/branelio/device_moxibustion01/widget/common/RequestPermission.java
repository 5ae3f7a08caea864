/*
 * Wraps Android runtime permission requests for either an Activity or a Fragment. A caller builds
 * an instance with a request code, sets a callback, then calls setPermissions, which asks only for
 * the permissions not yet granted, or reports success at once. The host must forward its
 * permission result to permissionResult, which checks the request code and then reports either
 * success or the Chinese labels of the denied permissions. The callback has to be set before
 * setPermissions, because the immediate-success path reads it during that call.
 */
package com.branelio.device_moxibustion01.widget.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class RequestPermission {
    private Fragment mFragment;
    private Activity mActivity;
    /**
     * The same request code is used when asking and again to recognise the matching result in
     * permissionResult.
     */
    private int PERMISSION_CODE;
    /**
     * Holds the labels of denied permissions from the latest matching result; it is cleared at the
     * start of each such result.
     */
    private List<String> permissionList = new ArrayList<>();
    private PermissionCallback permissionCallback;
    /**
     * Maps permission strings to Chinese labels; both constructors fill it through
     * setPermissionsName.
     */
    private Map<String, String> mPermissionName;
    private RequestPermission(Activity mActivity, int PERMISSION_CODE) {
        this.mActivity = mActivity;
        this.PERMISSION_CODE = PERMISSION_CODE;
        setPermissionsName();
    }

    /**
     * In Fragment mode the context is used for the permission checks, while the fragment itself
     * issues the request.
     */
    private RequestPermission(Fragment mFragment, Context mContext, int PERMISSION_CODE) {
        this.mFragment = mFragment;
        this.mContext = mContext;
        this.PERMISSION_CODE = PERMISSION_CODE;
        setPermissionsName();
    }

    public static RequestPermission Builder(Activity mActivity, int PERMISSION_CODE) {
        return new RequestPermission(mActivity, PERMISSION_CODE);
    }

    public static RequestPermission Builder(Fragment mFragment, Context mContext, int PERMISSION_CODE) {
        return new RequestPermission(mFragment, mContext, PERMISSION_CODE);
    }

    public RequestPermission setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        return this;
    }

    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that carry any other request code are ignored, so several instances can share
        // one host as long as their codes differ.
        if (requestCode == PERMISSION_CODE) {
            //if grantResults.length == 0 or grantResults is null，then requestPermissions result canceled
            permissionList.clear();
            boolean isPermission = grantResults.length > 0;
            // An empty grantResults array, as after a cancelled request, counts as failure here.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PERMISSION_GRANTED) {
                    permissionList.add(mPermissionName.get(permissions[i]));
                    isPermission = false;
                    break;
                }
            }
            if (isPermission) {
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

    public RequestPermission setPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A non-null fragment selects Fragment mode for both the check and the request;
            // otherwise the Activity is used.
            if (mFragment != null) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            } else {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }

        // The filtered list is copied into an array because both request APIs take a String array.
        if (permissionList.size() > 0) {
            String[] permissionStr = new String[permissionList.size()];
            for (int j = 0; j < permissionList.size(); j++) {
                permissionStr[j] = permissionList.get(j);
            }
            if (mFragment != null) {
                mFragment.requestPermissions(permissionStr, PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(mActivity, permissionStr, PERMISSION_CODE);
            }
        } else {
            // When everything is already granted, no dialog appears and the callback receives
            // succeed synchronously inside this call.
            if (permissionCallback != null) {
                permissionCallback.succeed();
            }
        }
        return this;
    }

    /**
     * Only the Fragment constructor sets this. Activity-mode instances leave it null, and
     * setPermissions reads it only in Fragment mode.
     */
    private Context mContext;

    public interface PermissionCallback {
        void succeed();

        void error(List<String> permissions);
    }

    /**
     * The labels cover the contacts, phone, calendar, camera, body sensor, location, storage,
     * microphone and SMS permissions.
     */
    private void setPermissionsName() {
        mPermissionName = new HashMap<>();
        mPermissionName.put(Manifest.permission.WRITE_CONTACTS, "写入联系人");
        mPermissionName.put(Manifest.permission.GET_ACCOUNTS, "获取联系人");
        mPermissionName.put(Manifest.permission.READ_CONTACTS, "读取联系人");
        mPermissionName.put(Manifest.permission.READ_CALL_LOG, "读取通话记录");
        mPermissionName.put(Manifest.permission.READ_PHONE_STATE, "读取手机状态");
        mPermissionName.put(Manifest.permission.CALL_PHONE, "呼叫电话");
        mPermissionName.put(Manifest.permission.WRITE_CALL_LOG, "编写调用日志");
        mPermissionName.put(Manifest.permission.USE_SIP, "使用SIP");
        mPermissionName.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "输出调用过程");
        mPermissionName.put("com.android.voicemail.permission.ADD_VOICEMAIL", "添加语音信箱");
        mPermissionName.put(Manifest.permission.READ_CALENDAR, "读取日历");
        mPermissionName.put(Manifest.permission.WRITE_CALENDAR, "写入日历");
        mPermissionName.put(Manifest.permission.CAMERA, "相机");
        mPermissionName.put(Manifest.permission.BODY_SENSORS, "体传感器");
        mPermissionName.put(Manifest.permission.ACCESS_FINE_LOCATION, "获取精确位置");
        mPermissionName.put(Manifest.permission.ACCESS_COARSE_LOCATION, "获取定位");
        mPermissionName.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取外部存储器");
        mPermissionName.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入外部存储器");
        mPermissionName.put(Manifest.permission.RECORD_AUDIO, "录音");
        mPermissionName.put(Manifest.permission.READ_SMS, "读取短信");
        mPermissionName.put(Manifest.permission.RECEIVE_WAP_PUSH, "接收WAP推送");
        mPermissionName.put(Manifest.permission.RECEIVE_MMS, "接收多媒体短信");
        mPermissionName.put(Manifest.permission.RECEIVE_SMS, "接收短信");
        mPermissionName.put(Manifest.permission.SEND_SMS, "发送短信");
    }
}
