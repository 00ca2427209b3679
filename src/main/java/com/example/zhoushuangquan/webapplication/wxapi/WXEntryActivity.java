/*
 * Subclasses the Umeng WeChat callback activity, adding no behaviour of its own.
 */
package com.example.zhoushuangquan.webapplication.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
