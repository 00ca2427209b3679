/*
 * Read-only snapshot of publishing statistics for one stream, the type
 * IZegoStreamPublishCallback.onQualityUpdate passes. No Java code here assigns the fields, and
 * each accessor returns its field unchanged. A freshly built instance reports only zeros and
 * false.
 */
package com.zego.avkit;

/**
 * 即构推流质量数据类
 */

public final class ZegoPublishQuality {
    private double mVideoCaptureFPS;
    private double mVideoEncodeFPS;
    private double mVideoFPS;
    private double mVideoKBPS;
    private double mAudioCaptureFPS;
    private double mAudioFPS;
    private double mAudioKBPS;

    private int mRTT;
    private int mPacketLostRate;
    private int mQuality;
    private boolean mIsHardwareEncode;

    /**
     * Size of the published video; both are 0 in a fresh instance.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Package-private and empty, so application code cannot build one; fields keep their Java
     * defaults until filled outside this class.
     */
    ZegoPublishQuality() {
    }

    public double videoCaptureFPS() {
        return this.mVideoCaptureFPS;
    }

    public double videoEncodeFPS() {
        return this.mVideoEncodeFPS;
    }

    public double videoFPS() {
        return this.mVideoFPS;
    }

    public double videoKBPS() {
        return this.mVideoKBPS;
    }

    public double audioCaptureFPS() {
        return this.mAudioCaptureFPS;
    }

    public double audioFPS() {
        return this.mAudioFPS;
    }

    public double audioKBPS() {
        return this.mAudioKBPS;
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

    public boolean isHardwareEncode() {
        return this.mIsHardwareEncode;
    }

    public int width() {
        return this.mWidth;
    }

    public int height() {
        return this.mHeight;
    }
}
