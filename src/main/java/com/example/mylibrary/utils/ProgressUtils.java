/*
 * Keeps one shared spinner dialog in a static field so callers anywhere can show and hide a
 * blocking progress indicator. Each show overload builds the dialog only when none is cached,
 * setting it up as a non-cancelable spinner with a message, a timeout and an optional timeout
 * listener, and then shows it. If building or showing throws, the cache is dropped and a fresh
 * dialog is built and shown. dismiss hides the dialog and clears the cache, so the next show
 * builds a new one.
 */
package com.example.mylibrary.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {

    /**
     * Shared by all overloads; while it is non-null, later show calls reuse it, and their content,
     * time and listener arguments are not applied.
     */
    private static ProgressTimeDialog progressDlg = null;

    /**
     * Default timeout passed to createProgressDialog by the overloads that take no time argument.
     */
    private static Long TimeOut = 30000L;

    public static void show(Context ctx, String content) {
        try {

            if (null == progressDlg) {
                progressDlg = ProgressTimeDialog.createProgressDialog(ctx, TimeOut, null);
                progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDlg.setMessage(content);
                progressDlg.setIndeterminate(false);
                // Not cancelable, so the back key does not close it; only dismiss removes it.
                progressDlg.setCancelable(false);
            }
            progressDlg.show();

        } catch (Exception e) {
            // The exception is only filled in and not rethrown; recovery rebuilds the dialog from
            // scratch with the context passed to this call.
            e.fillInStackTrace();
            progressDlg = null;
            progressDlg = ProgressTimeDialog.createProgressDialog(ctx, TimeOut, null);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(content);
            progressDlg.setIndeterminate(false);
            progressDlg.setCancelable(false);
            progressDlg.show();

        }
    }

    public static void show(Context ctx, String content, Long time) {
        try {

            if (null == progressDlg) {

                progressDlg = ProgressTimeDialog.createProgressDialog(ctx, time, null);
                progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDlg.setMessage(content);
                progressDlg.setIndeterminate(false);
                progressDlg.setCancelable(false);
            }
            progressDlg.show();

        } catch (Exception e) {
            e.fillInStackTrace();
            progressDlg = null;
            progressDlg = ProgressTimeDialog.createProgressDialog(ctx, time, null);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(content);
            progressDlg.setIndeterminate(false);
            progressDlg.setCancelable(false);
            progressDlg.show();

        }
    }

    public static void show(Context ctx, String content, ProgressTimeDialog.OnTimeOutListener timeOutListener) {
        try {
            if (null == progressDlg) {
                progressDlg = ProgressTimeDialog.createProgressDialog(ctx, TimeOut, timeOutListener);
                progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDlg.setMessage(content);
                progressDlg.setIndeterminate(false);
                progressDlg.setCancelable(false);
            }
            progressDlg.show();

        } catch (Exception e) {
            e.fillInStackTrace();
            progressDlg = null;
            progressDlg = ProgressTimeDialog.createProgressDialog(ctx, TimeOut, timeOutListener);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(content);
            progressDlg.setIndeterminate(false);
            progressDlg.setCancelable(false);
            progressDlg.show();
        }

    }

    public static void dismiss() {
        try {
            // The cache is cleared only when the dialog is showing; a cached dialog that is not
            // showing stays and is reused by the next show.
            if (null != progressDlg && progressDlg.isShowing()) {
                progressDlg.dismiss();
                progressDlg = null;

            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

}
