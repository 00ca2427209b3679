/*
 * Runs a reflective method call on the main thread: onCallback posts a Runnable to a Handler bound
 * to the main Looper, and that Runnable later invokes method on obj with args, printing any
 * exception instead of rethrowing it.
 */
package com.zego;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 *  回调线程切换类，用于切换回调线程至主线程执行
 */

final class ZegoCallbackWrapper {

    private static final String TAG = "ZegoCallbackWrapper";
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    static void onCallback(final Method method, final Object obj, final Object... args) {

        // The call runs asynchronously, so onCallback returns before the target method executes.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                try {

                    method.invoke(obj, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
