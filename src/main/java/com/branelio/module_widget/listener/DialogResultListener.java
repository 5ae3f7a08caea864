/*
 * Single-method callback that delivers a result as an integer position.
 */
package com.branelio.module_widget.listener;

/**
 * 事件回调接口
 */
public interface DialogResultListener {

    void result(int position);
}
