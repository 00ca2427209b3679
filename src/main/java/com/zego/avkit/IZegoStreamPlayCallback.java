package com.zego.avkit;

import android.graphics.Bitmap;

/**
 * 拉流的回调接口
 */

public interface IZegoStreamPlayCallback {
    /**
     * 拉流状态回调
     * @param errorCode : 错误码
     * @param streamId : 流 ID
     */
    void onStateUpdate(int errorCode, String streamId);

    /**
     * 拉流质量回调
     * @param streamId : 流 ID
     * @param quality : 拉流质量数据
     */
    void onQualityUpdate(String streamId, ZegoPlayQuality quality);
    
    /**
     * 拉流截图回调
     * @param streamId : 流 ID
     * @param image : 位图
     */
    void onSnapshot(String streamId, Bitmap image);

    /**
     * 拉流分辨率变化回调
     * @param streamId : 流 ID
     * @param width : 视频宽度
     * @param height : 视频高度
     */
    void onVideoResolutionChange(String streamId, int width, int height);
}
