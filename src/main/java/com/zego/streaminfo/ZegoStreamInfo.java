/*
 * Process-wide handle for stream-info updates. A caller registers an IZegoStreamInfoNotify to
 * receive lists of added, deleted or extra-info-changed streams, and publishes its own stream's
 * extra field with setSelfExtraInfo. Each method only forwards to a native call.
 */
package com.zego.streaminfo;

import com.zego.ZegoSDK;

public final class ZegoStreamInfo
{
    /** 流更新状态 */
    public static final int kZegoStreamInfoUpdateTypeAdded      = 2001;
    /**
     * These two codes are the values of the action argument of IZegoStreamInfoNotify.onUpdate.
     */
    public static final int kZegoStreamInfoUpdateTypeDeleted    = 2002;

    /** 构造函数，初始化 SDK */
    private ZegoStreamInfo()
    {
        // Obtains the shared SDK object before the first native call on this class.
        ZegoSDK.getInstance();
    }

    /** 获取单例 */
    public static ZegoStreamInfo getInstance()
    {
        // Created lazily on the first call; later calls return the same object.
        if ( null == sInstance )
        {
            sInstance = new ZegoStreamInfo();
        }
        return sInstance;
    }

    /** 注册回调接口类 */
    public void registerNotify(IZegoStreamInfoNotify notify)
    {
        native_registerNotify(notify);
        return;
    }

    /**
     * 设置自身流信息的附加字段
     *
     * @param extraInfo 附加字段的值
     * @param publishChannel 推流通道
     * @return 序列号
     */
    public int setSelfExtraInfo(String extraInfo, int publishChannel)
    {
        return native_setSelfExtraInfo(extraInfo, publishChannel);
    }

    native void native_registerNotify(IZegoStreamInfoNotify notify);

    native int native_setSelfExtraInfo(String extraInfo, int publishChannel);

    private static ZegoStreamInfo sInstance = null;
}
