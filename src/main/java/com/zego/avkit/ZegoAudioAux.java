package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * 即构声音副声道的主类，负责设置声音副声道输入控制和输入回调，
 * <p>
 * 如需开启推流声音副声道，参考{@link ZegoAudioAux#registerCallback(IZegoAudioAuxCallback)},
 * {@link ZegoAudioAux#enable(boolean)}, {@link ZegoAudioAux#setMute(boolean)}
 * ,{@link ZegoAudioAux#setVolume(int)}
 */

public final class ZegoAudioAux {

    private static ZegoAudioAux sInstance = null;

    private ZegoAudioAux() {
        // Forces the native library to load before any native_ method on this class can run.
        ZegoSDK.getInstance();
    }

    /**
     * 获取声音副声道实例
     *
     * @return 声音副声道的实例对象
     */
    public static ZegoAudioAux getInstance() {
        // Created lazily on the first call, and later calls return the same instance.
        if (sInstance == null) {
            sInstance = new ZegoAudioAux();
        }

        return sInstance;
    }

    /**
     * 注册声音副声道回调
     *
     * @param callback : 声音副声道回调实例{@link IZegoAudioAuxCallback}
     */
    public void registerCallback(IZegoAudioAuxCallback callback) {
        native_registerCallback(callback);
    }

    native void native_registerCallback(IZegoAudioAuxCallback callback);

    /**
     * 开启推流声音副声道
     *
     * @param enable : true 开启, false 关闭
     * @return 错误码
     */
    public int enable(boolean enable) {
        return native_enable(enable);
    }

    native int native_enable(boolean enable);

    /**
     * 设置推流声音副声道静音
     *
     * @param mute : true 静音, false 取消静音
     * @return 错误码
     */
    public int setMute(boolean mute) {
        return native_setMute(mute);
    }

    native int native_setMute(boolean mute);

    /**
     * 设置推流声音副声道音量级别
     *
     * @param volume : 音量级别
     */
    public void setVolume(int volume) {
        // Unlike enable and setMute, this returns no error code.
        native_setVolume(volume);
    }

    native void native_setVolume(int volume);
}
