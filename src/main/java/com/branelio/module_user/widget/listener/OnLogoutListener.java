/*
 * Single callback with no arguments that an implementer uses to carry out logout.
 */
package com.branelio.module_user.widget.listener;

public interface OnLogoutListener {

    void logout();

}
