/*
 * Download callbacks covering start, progress length, local path and error text.
 */
package com.branelio.module_widget.listener;

public interface DownloadListener {
    void onStart();

    void onProgress(int currentLength);

    void onFinish(String localPath);

    void onFail(String errorInfo);
}
