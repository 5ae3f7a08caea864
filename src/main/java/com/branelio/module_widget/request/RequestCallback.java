/*
 * Callback contract carrying a string result, or an integer code and message.
 */
package com.branelio.module_widget.request;

public interface RequestCallback {
    void success(String data);
    void error(int code, String message);
}
