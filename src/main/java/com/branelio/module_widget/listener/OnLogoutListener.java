/*
 * Callback with no arguments that is invoked to perform a logout.
 */
package com.branelio.module_widget.listener;

/**
 * 退出登录
 */
public interface OnLogoutListener {

    void logout();

}
