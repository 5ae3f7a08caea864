/*
 * Callback contract carrying a string result or a throwable, each with its URL.
 */
package com.branelio.module_widget.request;

public interface RetrofitCallback {
    void success(String requestUrl, String data);
    void error(String requestUrl, Throwable throwable);
}
