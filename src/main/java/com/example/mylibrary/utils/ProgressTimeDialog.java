/*
 * Timeout handling keeps one Runnable on a main-looper Handler. show reposts it after removing any
 * pending copy, and dismiss removes it, so each show gets a full timeout counted from that call.
 */
package com.example.mylibrary.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 显示后超时仍在显示时，回调 OnTimeOutListener（没有监听时直接关闭）
 */
public class ProgressTimeDialog extends ProgressDialog {

    public interface OnTimeOutListener {
        void onTimeOut(ProgressDialog dialog);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeOut;
    private OnTimeOutListener timeOutListener;

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener receives the dialog and decides for itself whether to close it.
            if (isShowing()) {
                if (timeOutListener != null) {
                    timeOutListener.onTimeOut(ProgressTimeDialog.this);
                } else {
                    dismiss();
                }
            }
        }
    };

    public ProgressTimeDialog(Context context) {
        super(context);
    }

    public static ProgressTimeDialog createProgressDialog(Context context, Long time, OnTimeOutListener listener) {
        ProgressTimeDialog dialog = new ProgressTimeDialog(context);
        // Milliseconds, as passed to postDelayed. Null or 0 disables the timer, and 15000 fires 15
        // s after the last show.
        dialog.timeOut = time == null ? 0 : time;
        dialog.timeOutListener = listener;
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        // Removing the pending Runnable first means a repeat show restarts the count instead of
        // queuing a second timer.
        handler.removeCallbacks(timeOutRunnable);
        if (timeOut > 0) {
            handler.postDelayed(timeOutRunnable, timeOut);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeOutRunnable);
        super.dismiss();
    }
}
