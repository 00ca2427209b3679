package com.example.zhoushuangquan.webapplication.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 广播接收者
 */

public class XReceiver extends JPushMessageReceiver {
}
