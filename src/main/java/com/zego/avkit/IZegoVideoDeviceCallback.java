package com.zego.avkit;

/**
 * 视频设备的回调接口
 */

public interface IZegoVideoDeviceCallback {

    /**
     * 视频设备出错回调
     * 
     * @param deviceId : 视频设备名称
     * @param errorCode : 错误码
     */
    void onVideoDeviceError(String deviceId, int errorCode);
   
    /**
     * 摄像头采集分辨率改变回调
     * @param width : 改变后的视频宽度
     * @param height : 改变后的视频高度
     * @param bitRate : 改变后的码率
     */
    void onCameraCaptureResolutionChange(int width, int height, int bitRate);
}
