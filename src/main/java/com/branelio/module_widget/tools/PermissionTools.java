package com.branelio.module_widget.tools;

import android.Manifest;
import android.app.Activity;

import com.branelio.module_widget.common.RequestPermission;
import com.branelio.module_widget.listener.OnPermissionListener;

import java.util.List;

/**
 * <p>权限请求工具类</p>
 * State 0 means all granted (null list); state 1 carries the denied permissions.
 */
public class PermissionTools {

    /**
     * 百度地图定位权限请求
     * @param requestPermission 权限请求实例
     * @param activity  活动对象
     * @param requestCode   请求码
     * @param listener  权限回调
     */
    public static void bMapPermission(RequestPermission requestPermission, Activity activity, int requestCode,
                                      final OnPermissionListener listener) {
        // Both fine and coarse location are asked for in one request.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The callback is set before setPermissions so it is already in place when the request
        // runs.
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                // State 0 comes with a null list, so check the state before reading the list.
                listener.permissionState(0, null);
            }

            @Override
            public void error(List<String> permission) {
                listener.permissionState(1, permission);
            }
        });
        requestPermission.setPermissions(permissions);
    }
}
