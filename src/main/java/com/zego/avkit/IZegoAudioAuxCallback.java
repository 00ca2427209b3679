package com.zego.avkit;

/**
 * 声音副声道数据的回调接口
 */

public interface IZegoAudioAuxCallback {

    /**
     * 声音副声道数据输入回调
     * 
     * @param param : 待输入的数据结构体，设置音频数据，采样率和通道数
     */
    void onInput(ZegoAudioInputParam param);
}
