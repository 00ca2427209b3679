/*
 * Reports connectivity as text: an empty string when connected, otherwise a fixed not-connected
 * message.
 */
package com.example.mylibrary.utils;

import com.blankj.utilcode.util.NetworkUtils;

public class NetCheckUtils {

    /**
     * 网络已连接时返回 ""，否则返回原因
     */
    public static String getNetChcekStateString() {
        if (NetworkUtils.isConnected()) {
            return "";
        }
        return "网络未连接";
    }
}
