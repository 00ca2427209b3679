package com.zego.avkit;

/**
 * 推流的回调接口
 */

public interface IZegoStreamPublishCallback {
    /**
     * 推流状态回调
     * @param errorCode : 错误码
     * @param streamId : 流 ID
     * @param details : 推流状态详细信息
     */
    void onStateUpdate(int errorCode, String streamId, ZegoStreamPublishDetail details);

    /**
     * 推流质量回调
     * @param streamId : 流 ID
     * @param quality : 推流质量数据
     */
    void onQualityUpdate(String streamId, ZegoPublishQuality quality);

    /**
     * 媒体次级信息回调
     * @param streamId : 流 ID
     * @param data : 媒体次级信息数据
     */
    void onMediaSide(String streamId, byte[] data);
}
