/*
 * Immutable pair of an id and a name for one audio device. The constructor is package-private, so
 * application code cannot create instances, and both accessors return the stored values.
 */
package com.zego.avkit;

/**
 * 音频设备的描述类，如麦克风、扬声器等
 */

public final class ZegoAudioDeviceInfo {

    private String mId;
    private String mName;

    ZegoAudioDeviceInfo(String id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * 获取音频设备id
     *
     * @return : 音频设备id
     */
    public String id() {
        return mId;
    }

    /**
     * 获取音频设备名称
     *
     * @return : 音频设备名称
     */
    public String name() {
        return mName;
    }
}
