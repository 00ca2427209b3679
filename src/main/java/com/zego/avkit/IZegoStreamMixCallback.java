package com.zego.avkit;

/**
 * 混流配置的回调接口
 */

public interface IZegoStreamMixCallback {

    /**
     * 混流配置结果回调
     * 
     * @param requestSeq : 请求序列号
     * @param result : 混流配置结果
     * @param mixStream : 合流流 ID
     */
    void onSetConfig(int requestSeq, ZegoStreamMixResult result, String mixStream);
}
