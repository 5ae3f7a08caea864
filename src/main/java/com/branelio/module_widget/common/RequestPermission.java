/*
 * Requests Android runtime permissions from either an Activity or a Fragment and reports the
 * outcome through PermissionCallback. setPermissions asks the system only for permissions not yet
 * granted and reports success at once if none are missing. Otherwise the host must forward its
 * permission-result callback to permissionResult, which matches the stored request code and calls
 * succeed or error. Set the callback before calling setPermissions, because the immediate success
 * path fires during that call.
 */
package com.branelio.module_widget.common;

import android.Manifest;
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

public class RequestPermission {

    /**
     * Set only by the Activity constructor and used whenever mFragment is null.
     */
    private Activity mActivity;
    /**
     * Non-null only when built from a Fragment. It then selects the fragment path for both the
     * grant check and the request.
     */
    private Fragment mFragment;
    /**
     * On the fragment path, grant checks use this context, while the fragment itself is used only
     * to launch the request.
     */
    private Context mContext;
    /**
     * Sent with the system request and compared in permissionResult. It must differ from other
     * request codes the host forwards, or their results are handled here.
     */
    private int PERMISSION_CODE;
    private PermissionCallback permissionCallback;
    /**
     * Reused across results and passed directly to error, so a list the callback keeps is cleared
     * by the next matching result.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Maps permission strings to display labels. A denied permission missing from the map adds
     * null to the error list.
     */
    private Map<String, String> mPermissionName;

    private RequestPermission(Activity activity, int permissionCode) {
        this.mActivity = activity;
        this.PERMISSION_CODE = permissionCode;
        setPermissionsName();
    }

    private RequestPermission(Fragment fragment, Context context, int permissionCode) {
        this.mFragment = fragment;
        this.mContext = context;
        this.PERMISSION_CODE = permissionCode;
        setPermissionsName();
    }

    /**
     * Returns the configured object itself; there is no separate build step.
     */
    public static RequestPermission Builder(Activity activity, int permissionCode) {
        return new RequestPermission(activity, permissionCode);
    }

    public static RequestPermission Builder(Fragment fragment, Context context, int permissionCode) {
        return new RequestPermission(fragment, context, permissionCode);
    }

    public RequestPermission setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        return this;
    }

    /**
     * Results with another request code are ignored, so the host can forward all of them here.
     * Example: permissions CAMERA and RECORD_AUDIO with results granted and denied call error with
     * the single label mapped for RECORD_AUDIO.
     */
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            permissionList.clear();
            boolean isResult = grantResults.length > 0;
            // Stops at the first denial, so error receives at most one name. An empty grantResults
            // array counts as a denial with no names.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isResult = false;
                    String name = mPermissionName.get(permissions[i]);
                    permissionList.add(name);
                    break;
                }
            }
            if (isResult) {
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
     * Example: requesting CAMERA and READ_SMS with CAMERA already granted sends a request for
     * READ_SMS alone under PERMISSION_CODE. An empty array, or all permissions already granted,
     * calls succeed synchronously with no system dialog, and with no callback set nothing is
     * reported.
     */
    public RequestPermission setPermissions(String[] permissions) {
        List<String> mPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (mFragment != null) {
                int mRet = ContextCompat.checkSelfPermission(mContext, permission);
                if (mRet != PackageManager.PERMISSION_GRANTED) {
                    mPermission.add(permission);
                }
            } else {
                int mRet = ContextCompat.checkSelfPermission(mActivity, permission);
                if (mRet != PackageManager.PERMISSION_GRANTED) {
                    mPermission.add(permission);
                }
            }
        }
        if (mPermission.size() > 0) {
            // Copies the missing permissions, in input order, into the array form that both
            // request calls take.
            String[] mNeedPermissions = new String[mPermission.size()];
            for (int i = 0; i < mPermission.size(); i++) {
                mNeedPermissions[i] = mPermission.get(i);
            }
            if (mFragment != null) {
                mFragment.requestPermissions(mNeedPermissions, PERMISSION_CODE);
            } else {
                ActivityCompat.requestPermissions(mActivity, mNeedPermissions, PERMISSION_CODE);
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.succeed();
            }
        }
        return this;
    }

    /**
     * Both constructors call this, so every instance has its own label map before any result
     * arrives.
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


    /**
     * succeed fires either directly from setPermissions or from permissionResult. error receives
     * the shared list held in permissionList.
     */
    public interface PermissionCallback {
        void succeed();

        void error(List<String> mPermission);
    }
}
