package com.zego.avkit;

/**
 * 声音录制的回调接口
 */

public interface IZegoAudioRecordCallback {

    /**
     * 音频数据录制回调
     * 
     * @param data : 音频数据
     * @param nSamples : 样本数量
     * @param nChannelCount : 通道数量
     * @param sampleRate : 采样率
     * @param byteBufferLen : 音频数据缓存块大小
     */
    void onAudioRecord(byte[] data, int nSamples, int nChannelCount, int sampleRate, int byteBufferLen);
}
