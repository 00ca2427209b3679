/*
 * Singleton entry point for stream mixing. The constructor calls ZegoSDK.getInstance so the native
 * library is loaded first. createModel hands out a blank ZegoStreamMixConfig for the caller to
 * fill, and setConfig passes it with a sequence number to native code.
 */
package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * 即构混流的主类，用于设置混流配置
 */

public final class ZegoStreamMix {

    private static ZegoStreamMix sInstance = null;

    private ZegoStreamMix() {
        ZegoSDK.getInstance();
    }

    /**
     * 获取混流实例
     *
     * @return 混流实例对象
     */
    public static ZegoStreamMix getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoStreamMix();
        }

        return sInstance;
    }

    /**
     * 注册混流回调
     *
     * @param callback : 混流回调实例{@link IZegoStreamMixCallback}
     */
    public void registerCallback(IZegoStreamMixCallback callback) {
        native_registerCallback(callback);
    }

    native void native_registerCallback(IZegoStreamMixCallback callback);

    /**
     * 创建混流模版，一般配合{@link ZegoStreamMix#setConfig(int, ZegoStreamMixConfig)}使用
     *
     * @return : 新的混流模板
     */
    public ZegoStreamMixConfig createModel() {
        // Each call returns a new, independent config, so templates are not shared between
        // setConfig calls.
        ZegoStreamMixConfig model = new ZegoStreamMixConfig();
        return model;
    }

    /**
     * 配置混流
     *
     * @param seq : 混流序列号
     * @param config : 混流模板,参考{@link ZegoStreamMixConfig}
     * @return 错误码
     */
    public int setConfig(int seq, ZegoStreamMixConfig config) {
        // Returns the native error code. Callers can compare seq with the requestSeq later
        // reported to IZegoStreamMixCallback.onSetConfig.
        return native_setConfig(seq, config);
    }

    native int native_setConfig(int seq, ZegoStreamMixConfig config);
}
