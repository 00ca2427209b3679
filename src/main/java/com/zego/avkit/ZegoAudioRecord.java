package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * 音频录制的主类，可获取录制的音频数据回调
 */

public final class ZegoAudioRecord {

    /**
     * 录制采样率 - 8000Hz
     */
    public static final int kZegoAudioRecordSampleRate8 = 8000;

    /**
     * 录制采样率 - 16000Hz
     */
    public static final int kZegoAudioRecordSampleRate16 = 16000;

    /**
     * 录制采样率 - 22050Hz
     */
    public static final int kZegoAudioRecordSampleRate22 = 22050;

    /**
     * 录制采样率 - 24000Hz
     */
    public static final int kZegoAudioRecordSampleRate24 = 24000;

    /**
     * 录制采样率 - 32000Hz
     */
    public static final int kZegoAudioRecordSampleRate32 = 32000;

    /**
     * 录制采样率 - 44100Hz
     */
    public static final int kZegoAudioRecordSampleRate44 = 44100;

    /**
     * 录制掩码 - 无
     */
    public static final int kZegoAudioRecordMaskNone = 0;

    /**
     * 录制掩码 - 采集
     */
    public static final int kZegoAudioRecordMaskCapture = 1;

    /**
     * 录制掩码 - 播放
     */
    public static final int kZegoAudioRecordMaskRender = 1 << 1;

    /**
     * 录制掩码 - 混合
     */
    public static final int kZegoAudioRecordMaskMix = 1 << 2;

    private static ZegoAudioRecord sInstance = null;

    private ZegoAudioRecord() {
        // Forces the native library to load before the native_ methods below can run.
        ZegoSDK.getInstance();
    }

    /**
     * 获取音频录制实例对象
     *
     * @return : 音频录制实例对象
     */
    public static ZegoAudioRecord getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoAudioRecord();
        }

        return sInstance;
    }

    /**
     * 注册音频录制回调
     *
     * @param callback : 音频录制回调实例 {@link IZegoAudioRecordCallback}
     */
    public void registerCallback(IZegoAudioRecordCallback callback) {
        // The callback receives the raw bytes together with the sample count, channel count,
        // sample rate and buffer length.
        native_registerCallback(callback);
    }

    native void native_registerCallback(IZegoAudioRecordCallback callback);

    /**
     * 设置录制掩码、采样率及声道数
     *
     * @param recordMask : 录制掩码,参考{@link ZegoAudioRecord#kZegoAudioRecordMaskNone},{@link ZegoAudioRecord#kZegoAudioRecordMaskCapture} ,
     *            {@link ZegoAudioRecord#kZegoAudioRecordMaskRender} ,{@link ZegoAudioRecord#kZegoAudioRecordMaskMix}
     * @param sampleRate : 录制的音频采样率，单位赫兹
     * @param channels : 声道数
     * @return : 错误码
     */
    public int enable(int recordMask, int sampleRate, int channels) {
        // recordMask is a bit set of Capture 1, Render 2 and Mix 4 combined with OR, so Capture |
        // Render = 3, while None is 0. sampleRate is in hertz, as in the constants whose names
        // shorten 22050 and 44100 to 22 and 44.
        return native_enable(recordMask, sampleRate, channels);
    }

    native int native_enable(int recordMask, int sampleRate, int channels);

}
