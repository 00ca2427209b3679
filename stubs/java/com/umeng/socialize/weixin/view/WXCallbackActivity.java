/*
 * Stand-in for the share SDK's WeChat callback screen (a share service, not rebuilt here):
 * WeChat starts it with the share's outcome; here it has nothing to hand on and closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
