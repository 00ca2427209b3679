/*
 * Singleton front for audio loopback. getInstance creates the object lazily, and its constructor
 * calls ZegoSDK.getInstance so the native library is loaded before enable or setVolume reach their
 * native methods.
 */
package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * 音频回路的主类，控制回路开关以及设置音量大小等
 */

public final class ZegoAudioLoopback {

    private static ZegoAudioLoopback sInstance = null;

    private ZegoAudioLoopback() {
        ZegoSDK.getInstance();
    }

    /**
     * 获取音频回路实例
     *
     * @return : 音频回路实例对象
     */
    public static ZegoAudioLoopback getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoAudioLoopback();
        }

        return sInstance;
    }

    /**
     * 开启/关闭音频回路
     *
     * @param on : 开关
     * @return 错误码
     */
    public int enable(boolean on) { return native_enable(on); }

    /**
     * Returns the native error code unchanged.
     */
    native int native_enable(boolean on);

    /**
     * 设置音频回路的音量
     *
     * @param volume : 音量
     */
    public void setVolume(int volume) { native_setVolume(volume); }

    native void native_setVolume(int volume);

}
