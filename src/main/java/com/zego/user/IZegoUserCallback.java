/*
 * Listener for per-user results and notifications, registered through ZegoUser.registerCallback.
 * Each set or enable request in ZegoUser has a result method here named after it that reports an
 * errorCode, a count and the room id together with the value applied. The matching notifications
 * report the room id and the new value.
 */
package com.zego.user;

/**
 * Unlike the room callbacks, these result methods carry no sequence argument, even though the
 * ZegoUser calls return one; onUserMute and onUserSilence add an isMe flag.
 */
public interface IZegoUserCallback
{
    /**
     * 设置自身头像结果回调
     */
    public abstract void onSetSelfAvatar(int errorCode, int count, String roomId, String avatar);

    /**
     * 设置成员禁音结果回调
     */
    public abstract void onSetMemberMute(int errorCode, int count, String roomId, boolean isMute);

    /**
     * 有成员被禁音的通知回调
     */
    public abstract void onUserMute(String roomId, boolean isMe);

    /**
     * 设置成员禁言结果回调
     */
    public abstract void onSetMemberSilence(int errorCode, int count, String roomId, boolean isSilence);

    /**
     * 有成员被禁言的通知回调
     */
    public abstract void onUserSilence(String roomId, boolean isMe);

    /**
     * 设置自身举手状态结果回调
     */
    public abstract void onSetSelfRaiseHand(int errorCode, int count, String roomId, boolean isUp);

    /**
     * 有成员举手状态改变的通知回调
     */
    public abstract void onUserRaiseHand(String roomId, boolean isUp);

    /**
     * 设置送礼结果回调
     */
    public abstract void onSetMemberGiftCount(int errorCode, int count, String roomId, int giftCount);

    /**
     * 送礼通知回调
     */
    public abstract void onUserGiftCountChanged(String roomId, int giftCount);

    /**
     * 设置成员权限结果回调
     */
    public abstract void onSetMemberPermissions(int errorCode, int count, String roomId, int permission);

    /**
     * 成员权限变更的通知回调
     */
    public abstract void onUserPermissionsChanged(String roomId, int permission);

    /**
     * 修改成员视频权限结果回调
     */
    public abstract void onEnableMemberVideo(int errorCode, int count, String roomId, boolean isEnable);

    /**
     * 成员视频开关状态变更的通知回调
     */
    public abstract void onUserVideoEnabled(String roomId, boolean isEnable);

    /**
     * 用户列表中头像更新的通知回调
     */
    public abstract void onUserAvatarChanged(String roomId, String avatar);
};
