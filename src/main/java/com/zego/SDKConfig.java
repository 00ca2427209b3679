/*
 * Holds the native library base name, which ZegoSDK loads as libZegoClassRoom.so.
 */
package com.zego;

final class SDKConfig {
    static final String SDK_NAME = "ZegoClassRoom";
}
