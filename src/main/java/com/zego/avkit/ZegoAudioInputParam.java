/*
 * Carries audio bytes, sample rate and channel count for the aux input callback. It has a private
 * constructor and only setters, so no Java code here creates or reads one. A fresh instance holds
 * null and zeros.
 */
package com.zego.avkit;

/**
 * 声音副声道输入的音频数据类
 */

public final class ZegoAudioInputParam {

    private byte[] mAudioData = null;
    private int mSampleRate = 0;
    private int mChannels = 0;

    private ZegoAudioInputParam() {
    }

    /**
     * 设置要输入的音频数据
     *
     * @param audioData : 音频数据
     */
    public void setAudioData(byte[] audioData) {
        // Stores the array reference rather than a copy, so later writes to the array are visible
        // through this object.
        mAudioData = audioData;
    }

    /**
     * 设置音频数据的采样率
     *
     * @param sampleRate : 音频数据的采样率
     */
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    /**
     * 设置音频数据的通道数
     *
     * @param channels : 音频数据的通道数
     */
    public void setChannels(int channels) {
        mChannels = channels;
    }

}
