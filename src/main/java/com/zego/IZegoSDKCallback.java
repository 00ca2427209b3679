package com.zego;

/**
 * 即构 SDK 回调接口
 */

public interface IZegoSDKCallback {

    /**
     * SDK 初始化结果回调
     * @param errorCode : 错误码
     */
    void onInit(int errorCode);
}
