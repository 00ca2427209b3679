/*
 * Stand-in for MyOkHttp's DownloadResponseHandler.
 */
package com.tsy.sdk.myokhttp.response;

import java.io.File;

/**
 * Download callbacks; onStart does nothing unless overridden.
 */
public abstract class DownloadResponseHandler {

    public void onStart(long totalBytes) {
    }

    public abstract void onFinish(File downloadFile);

    public abstract void onProgress(long currentBytes, long totalBytes);

    public abstract void onFailure(String error_msg);
}
