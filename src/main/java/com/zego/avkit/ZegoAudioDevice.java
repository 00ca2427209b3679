package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * 声音设备操作的主类, 可控制麦克风以及扬声器的开启、关闭，以及通过设备 ID 选择设备等
 */

public final class ZegoAudioDevice {

    private static ZegoAudioDevice sInstance = null;

    /**
     * 通话音频模式
     */
    public static final int kZegoDeviceAudioDeviceModeCommunication = 1;

    /**
     * 普通音频模式
     */
    public static final int kZegoDeviceAudioDeviceModeGeneral = 2;

    /**
     * 自动音频模式
     */
    public static final int kZegoDeviceAudioDeviceModeAuto = 3;

    private ZegoAudioDevice() {
        // Forces the native library to load before any native_ method on this class can run.
        ZegoSDK.getInstance();
    }

    /**
     * 获取音频设备实例
     *
     * @return 音频设备实例对象
     */
    public static ZegoAudioDevice getInstance() {
        // Created lazily on the first call, and every caller then shares this instance.
        if (sInstance == null) {
            sInstance = new ZegoAudioDevice();
        }

        return sInstance;
    }

    /**
     * 注册音频设备回调
     *
     * @param callback : 音频设备回调实例{@link IZegoAudioDeviceCallback}
     */
    public void registerCallback(IZegoAudioDeviceCallback callback) {
        // Nothing is kept on the Java side. The callback goes straight to native code each time.
        native_registerCallback(callback);
    }

    native void native_registerCallback(IZegoAudioDeviceCallback callback);

    /**
     * 获取麦克风列表
     *
     * @return 麦克风信息数组
     */
    public ZegoAudioDeviceInfo[] getMicrophoneList() {
        // The id() of each returned entry is the value setCurrentMicrophone takes.
        return native_getMicrophoneList();
    }

    native ZegoAudioDeviceInfo[] native_getMicrophoneList();

    /**
     * 获取扬声器列表
     *
     * @return 扬声器信息数组
     */
    public ZegoAudioDeviceInfo[] getSpeakerList() {
        // The id() of each returned entry is the value setCurrentSpeaker takes.
        return native_getSpeakerList();
    }

    native ZegoAudioDeviceInfo[] native_getSpeakerList();

    /**
     * 设置当前使用的麦克风
     *
     * @param deviceId : 麦克风设备id，用于选择切换麦克风
     * @return 错误码
     */
    public int setCurrentMicrophone(String deviceId) {
        return native_setCurrentMicrophone(deviceId);
    }

    native int native_setCurrentMicrophone(String deviceId);

    /**
     * 开启 / 关闭麦克风
     *
     * @param enable : true 开启, false 关闭
     * @return 错误码
     */
    public int enableMicrophone(boolean enable) {
        return native_enableMicrophone(enable);
    }

    native int native_enableMicrophone(boolean enable);

    /**
     * 开启 / 关闭麦克风增益功能
     *
     * @param enable : true 开启, false 关闭
     * @return 错误码
     */
    public int enableMicrophoneAGC(boolean enable) {
        return native_enableMicrophoneAGC(enable);
    }

    native int native_enableMicrophoneAGC(boolean enable);

    /**
     * 开启 / 关闭 AEC
     *
     * @param enable : true 开启, false 关闭
     * @return 错误码
     */
    public int enableAEC(boolean enable) {
        return native_enableAEC(enable);
    }

    native int native_enableAEC(boolean enable);

    /**
     * 设置音频模式
     *
     * @param mode : 音频模式，具体参考 {@link #kZegoDeviceAudioDeviceModeCommunication} ,
     *            {@link #kZegoDeviceAudioDeviceModeGeneral} ,
     *            {@link #kZegoDeviceAudioDeviceModeAuto}
     */
    public void setDeviceMode(int mode) {
        // Expects 1, 2 or 3 from the kZegoDeviceAudioDeviceMode constants. The method returns
        // nothing, so no error code reports an unlisted value.
        native_setDeviceMode(mode);
    }

    native void native_setDeviceMode(int mode);

    /**
     * 开启 / 关闭噪声抑制功能
     *
     * @param enable : false 关闭, true 开启
     * @return 错误码
     */
    public int enableNoiseSuppress(boolean enable) {
        return native_enableNoiseSuppress(enable);
    }

    native int native_enableNoiseSuppress(boolean enable);

    /**
     * 设置当前使用的扬声器
     *
     * @param deviceId : 扬声器 ID
     * @return 错误码
     */
    public int setCurrentSpeaker(String deviceId) {
        return native_setCurrentSpeaker(deviceId);
    }

    native int native_setCurrentSpeaker(String deviceId);

    /**
     * 开启 / 关闭扬声器
     *
     * @param enable : true 开启, false 关闭
     * @return 错误码
     */
    public int enableSpeaker(boolean enable) {
        return native_enableSpeaker(enable);
    }

    native int native_enableSpeaker(boolean enable);

    /**
     * 开启 / 关闭内置扬声器
     *
     * @param enable : 开关
     * @return 错误码
     */
    public int enableBuiltinSpeaker(boolean enable) {
        // This is a separate native switch from enableSpeaker, and neither Java method calls the
        // other.
        return native_enableBuiltinSpeaker(enable);
    }

    native int native_enableBuiltinSpeaker(boolean enable);

    /**
     * 设置是否启用蓝牙音频输出
     *
     * @param enable : true 启用，false 关闭
     * @return 错误码
     */
    public int enableBluetoothAudioOutput(boolean enable) {
        return native_enableBluetoothAudioOutput(enable);
    }

    native int native_enableBluetoothAudioOutput(boolean enable);

    /**
     * 设置检测到耳机插入时是否启用 AEC
     *
     * @param enable : true 开启，false 关闭
     */
    public void enableAECWhenHeadsetDetected(boolean enable) {
        // Returns nothing, unlike enableAEC, so the outcome cannot be checked from this call.
        native_enableAECWhenHeadsetDetected(enable);
    }

    native void native_enableAECWhenHeadsetDetected(boolean enable);

}
