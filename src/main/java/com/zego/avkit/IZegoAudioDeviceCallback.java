package com.zego.avkit;

/**
 * 音频设备的回调接口
 */

public interface IZegoAudioDeviceCallback {

    /**
     * 音频设备出错回调
     * 
     * @param deviceId : 音频设备名称
     * @param errorCode : 错误码
     */
    void onDeviceError(String deviceId, int errorCode);
}
