/*
 * Read-only snapshot of playback statistics for one stream, the type
 * IZegoStreamPlayCallback.onQualityUpdate passes. No Java code here assigns the fields, and each
 * accessor returns its field as stored, with no rounding or unit change. Callers should read
 * values from the instance passed in the callback, because a freshly built one reports only zeros
 * and false.
 */
package com.zego.avkit;

/**
 * 即构服务拉流质量数据类
 */

public final class ZegoPlayQuality {
    private double mVideoFPS;
    private double mVideoDejitterFPS;
    private double mVideoDecodeFPS;
    private double mVideoRenderFPS;
    private double mVideoKBPS;
    private double mAudioFPS;
    private double mAudioDejitterFPS;
    private double mAudioDecodeFPS;
    private double mAudioRenderFPS;
    private double mAudioKBPS;

    /**
     * Break rates are kept as doubles, while the network figures below are ints, so the two groups
     * are not stored at the same precision.
     */
    private double mAudioBreakRate;
    private double mVideoBreakRate;

    private int mRTT;
    private int mPacketLostRate;
    private int mQuality;
    private int mDelay;
    private boolean mIsHardwareDecode;

    /**
     * Frame size of the played video; both are 0 in a fresh instance.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Package-private and empty, so only code in com.zego.avkit or native code can create one.
     * Every field starts at its Java default of 0.0, 0 or false.
     */
    ZegoPlayQuality() {

    }

    public double videoFPS() {
        return this.mVideoFPS;
    }

    public double videoDejitterFPS() {
        return this.mVideoDejitterFPS;
    }

    public double videoDecodeFPS() {
        return this.mVideoDecodeFPS;
    }

    public double videoRenderFPS() {
        return this.mVideoRenderFPS;
    }

    public double videoKBPS() {
        return this.mVideoKBPS;
    }

    public double audioFPS() {
        return this.mAudioFPS;
    }

    public double audioDejitterFPS() {
        return this.mAudioDejitterFPS;
    }

    public double audioDecodeFPS() {
        return this.mAudioDecodeFPS;
    }

    public double audioRenderFPS() {
        return this.mAudioRenderFPS;
    }

    public double audioKBPS() {
        return this.mAudioKBPS;
    }

    public double audioBreakRate() {
        return this.mAudioBreakRate;
    }

    public double videoBreakRate() {
        return this.mVideoBreakRate;
    }

    public int rtt() {
        return this.mRTT;
    }

    public int packetLostRate() {
        return this.mPacketLostRate;
    }

    public int quality() {
        return this.mQuality;
    }

    public int delay() {
        return this.mDelay;
    }

    public boolean isHardwareDecode() {
        return this.mIsHardwareDecode;
    }

    public int width() {
        return this.mWidth;
    }

    public int height() {
        return this.mHeight;
    }
}
