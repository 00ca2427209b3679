package com.zego.avkit;

/**
 * 视频外部渲染的接口
 */

public interface IZegoVideoExternalRenderCallback {

    /**
     * 渲染的视频数据回调，用于外部渲染
     * 
     * @param yuv : 视频数据
     * @param streamId : 视频所属流ID
     * @param width : 视频帧宽度
     * @param height : 视频帧高度
     * @param strides : 视频帧各分量的行跨度
     */
    void onVideoData(byte[] yuv, String streamId, int width, int height, int[] strides);
}
