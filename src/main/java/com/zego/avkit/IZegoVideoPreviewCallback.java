package com.zego.avkit;

import android.graphics.Bitmap;

/**
 * 视频预览截图的回调接口
 */

public interface IZegoVideoPreviewCallback {

    /**
     * 预览截图回调
     * 
     * @param channelIndex : 推流通道
     * @param image : 位图数据
     */
    void onPreviewSnapshot(int channelIndex, Bitmap image);
}
