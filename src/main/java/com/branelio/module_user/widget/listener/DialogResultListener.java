/*
 * Callback that passes a dialog's outcome back to its caller as one int.
 */
package com.branelio.module_user.widget.listener;

public interface DialogResultListener {
    void result(int value);
}
