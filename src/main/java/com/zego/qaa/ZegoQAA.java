/*
 * Process-wide entry point for question-and-answer messaging in which every call is forwarded
 * straight to a native method. A caller gets the single instance, registers an IZegoQAACallback,
 * builds a record with createModel, fills it and hands it to postRecord, or asks for the room's
 * history with getHistory. Results arrive through the registered callback, matched against the
 * returned sequence number.
 */
package com.zego.qaa;

import com.zego.ZegoSDK;

public final class ZegoQAA
{
    /** 构造函数，初始化 SDK */
    private ZegoQAA()
    {
        // Runs before any instance exists, so the shared SDK object is obtained before the first
        // native call on this class.
        ZegoSDK.getInstance();
    }

    /** 获取单例 */
    public static ZegoQAA getInstance()
    {
        // Created lazily on the first call; every later call returns the same object.
        if ( null == sInstance )
        {
            sInstance = new ZegoQAA();
        }
        return sInstance;
    }

    /** 注册回调接口类 */
    public void registerCallback(IZegoQAACallback callback)
    {
        native_registerCallback(callback);
        return;
    }

    /*
     * 创建一个问答数据模型，在 postRecord 中用到
     * isQuestion : 是否是提问
     */
    public ZegoQAARecord createModel(boolean isQuestion)
    {
        // The record constructor is package-private, so code outside com.zego.qaa can only obtain
        // a record here; only the question flag is set, and the rest stay at Java defaults until
        // setters run.
        ZegoQAARecord sRecord = new ZegoQAARecord(isQuestion);
        return sRecord;
    }

    /**
     * 发起提问或回答
     *
     * @param record 问答数据模型，可由 createModel 获取
     * @return 问答序列号
     */
    public int postRecord(ZegoQAARecord record)
    {
        return native_postRecord(record);
    }

    /**
     * 拉取房间内的历史问答消息
     *
     * @return 序列号，用于回调验证
     */
    public int getHistory()
    {
        return native_getHistory();
    }

    native void native_registerCallback(IZegoQAACallback callback);

    native int native_postRecord(ZegoQAARecord record);

    native int native_getHistory();

    private static ZegoQAA sInstance = null;
}
