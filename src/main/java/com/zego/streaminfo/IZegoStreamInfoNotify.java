package com.zego.streaminfo;

/**
 * Stream callbacks. The action in onUpdate is either ZegoStreamInfo.kZegoStreamInfoUpdateTypeAdded
 * (2001) or kZegoStreamInfoUpdateTypeDeleted (2002).
 */
public interface IZegoStreamInfoNotify
{
    /**
     * 更新流信息的回调
     *
     * @param roomId 房间 id
     * @param action kZegoStreamInfoUpdateTypeAdded - 新添加的流，kZegoStreamInfoUpdateTypeDeleted - 被删除的流
     * @param array 流信息模型
     */
    public abstract void onUpdate(String roomId, int action, ZegoStreamInfoModel[] array);

    /**
     * 更新流附加字段的回调
     *
     * @param roomId 房间 id
     * @param array 流信息模型
     */
    public abstract void onExtraInfoChanged(String roomId, ZegoStreamInfoModel[] array);
}
