/*
 * Requests storage read/write and camera permissions for picking a portrait through a
 * RequestPermission instance. The outcome goes to an OnPermissionListener as a state code.
 */
package com.branelio.module_user.widget.tools;

import android.Manifest;
import android.app.Activity;

import com.branelio.module_user.widget.listener.OnPermissionListener;
import com.branelio.module_widget.common.RequestPermission;

import java.util.List;

/**
 * <p>权限请求工具类</p>
 */
public class PermissionTools {


    /**
     * 用户选择头像权限请求
     * @param requestPermission 权限请求实例
     * @param activity  活动对象
     * @param requestCode   请求码
     * @param listener  权限回调
     */
    public static void userSelectedPortrait(RequestPermission requestPermission, Activity activity, int requestCode,
                                            final OnPermissionListener listener) {
        String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // The callback is attached before the permissions are handed over, so it is already in
        // place for any result reported for them.
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                // State 0 with a null list means success; state 1 carries the list given to error.
                listener.permissionState(0,null);
            }

            @Override
            public void error(List<String> permission) {
                listener.permissionState(1,permission);
            }
        });
        requestPermission.setPermissions(permissions);
    }
}
