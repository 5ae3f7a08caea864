/*
 * Requests camera and external-storage read and write permissions for an activity via the
 * RequestPermission helper, reporting back to the caller only on success. qrCodePermission builds
 * a new helper, keeps it for getRequestPermission, registers the callback and then passes in the
 * permissions.
 */
package com.calsaza.module_shop.widget;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.branelio.module_widget.common.RequestPermission;

import java.util.List;

public class PermissionTools {

    /**
     * Null until qrCodePermission runs; each call replaces it with a new helper.
     */
    private RequestPermission requestPermission;

    public RequestPermission getRequestPermission() {
        return requestPermission;
    }

    public void qrCodePermission(final Activity activity, final PermissionSucceed permissionSucceed) {
        requestPermission = RequestPermission.Builder(activity, 2000);
        String[] permissionCamera = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermission.setPermissionCallback(new RequestPermission.PermissionCallback() {
            @Override
            public void succeed() {
                permissionSucceed.succeed();
            }

            @Override
            public void error(List<String> deniedPermissions) {
                // On denial the caller's PermissionSucceed is not called; a short toast is all the
                // user sees.
                Toast.makeText(activity.getBaseContext(), "您没有相关权限", Toast.LENGTH_SHORT).show();
            }
        });
        requestPermission.setPermissions(permissionCamera);
    }

    public interface PermissionSucceed{
        void succeed();
    }

}
