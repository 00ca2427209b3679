/*
 * Stand-in for the push SDK's message receiver (a push service, not rebuilt here): it takes the
 * push broadcast and logs it.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPushMessageReceiver", "push message: " + intent.getAction() + " " + intent.getExtras());
    }
}
