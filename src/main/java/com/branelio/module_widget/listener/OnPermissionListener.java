/*
 * Reports a permission state code together with a list of permission names.
 */
package com.branelio.module_widget.listener;

import java.util.List;

/**
 * 权限监听
 */
public interface OnPermissionListener {
    void permissionState(int state, List<String> permissions);

}
