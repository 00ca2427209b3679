/*
 * Shows AlertDialogs with the shared prompt title, either as a one-button notice or as a
 * confirm/cancel choice.
 */
package com.example.mylibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    public static void showPrompt(Activity activity, String msg) {
        // A null listener still closes the dialog when confirm is tapped.
        showPrompt(activity, msg, null);
    }

    /**
     * 只有确定按钮的提示
     */
    public static void showPrompt(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // Not cancelable, so back or a tap outside does not close it; only confirm does.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, listener)
                .show();
    }

    /**
     * 确定与取消
     */
    public static void showAlert(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // Cancel has no listener and only closes the dialog; the listener runs for confirm alone.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, listener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
