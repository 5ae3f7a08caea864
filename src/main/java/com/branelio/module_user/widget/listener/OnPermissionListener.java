/*
 * Callback that reports a permission check as an int pass state plus a list of permission names.
 */
package com.branelio.module_user.widget.listener;

import java.util.List;

public interface OnPermissionListener {

    void permissionState(int pass, List<String> permL);
}
