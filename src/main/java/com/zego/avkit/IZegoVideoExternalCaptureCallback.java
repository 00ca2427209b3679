package com.zego.avkit;

/**
 * 视频外部采集的回调接口
 */

public interface IZegoVideoExternalCaptureCallback {

    /**
     * 创建采集设备
     * 
     * @param channelIndex : 推流通道
     * @param cacheDir : 缓存路径
     * @param context : 上下文
     */
    void onDeviceCreate(int channelIndex, String cacheDir, Object context);

    /**
     * 销毁采集设备
     * 
     * @param channelIndex : 推流通道
     * @param context : 上下文
     */
    void onDeviceDestroy(int channelIndex, Object context);

    /**
     * 为采集设备分配资源并启动
     * 
     * @param channelIndex : 推流通道
     * @param context : 上下文
     */
    void onDeviceAllocateAndStart(int channelIndex, Object context);

    /**
     * 停止采集设备并释放资源
     * 
     * @param channelIndex : 推流通道
     * @param context : 上下文
     */
    void onDeviceStopAndDeallocate(int channelIndex, Object context);

    /**
     * 启动视频采集
     * 
     * @param channelIndex : 推流通道
     * @param context : 上下文
     */
    void onStartCapture(int channelIndex, Object context);

    /**
     * 停止视频采集
     * 
     * @param channelIndex : 推流通道
     * @param context : 上下文
     */
    void onStopCapture(int channelIndex, Object context);
}
