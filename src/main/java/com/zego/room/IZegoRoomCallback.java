/*
 * Listener for room events, registered through ZegoRoom.registerCallback. Its methods take two
 * shapes: results of a request, which carry an errorCode and usually a sequence string to match
 * the int a ZegoRoom call returned, and change notifications, which carry the room id and the new
 * state. Mute, silence, question silence, notice info and room control each come as a result and
 * notification pair, and room control also has a fetch result.
 */
package com.zego.room;

import com.zego.user.ZegoUserModel;

/**
 * onSetRoomControl delivers the value as a String, while ZegoRoom.setRoomControl takes a boolean.
 * Only onUserOnline receives a full ZegoUserModel and an isOnline flag; onUserOffline gets just
 * the user and room ids.
 */
public interface IZegoRoomCallback
{
    /**
     * 登录房间结果回调
     */
    public abstract void onEnterRoom(int errorCode, String sequence, String roomId);

    /**
     * 退出房间结果回调
     */
    public abstract void onLeaveRoom(int errorCode, String roomId);

    /**
     * 房间断开连接回调
     */
    public abstract void onDisconnect(int errorCode, String sequence, boolean isKickedOut);

    /**
     * 房间重连回调
     */
    public abstract void onReconnect(int errorCode, String sequence);

    /**
     * 被踢下线通知回调
     */
    public abstract void onKickOut(int reason, String roomId);

    /**
     * 获取房间用户列表回调
     */
    public abstract void onGetUserList(int errorCode, int action, String sequence, ZegoUserModel[] array, String nextFlag);

    /**
     * 获取房间信息回调
     */
    public abstract void onGetRoomProfile(int errorCode, int action, String roomId);

    /**
     * 房间成员数目更新通知回调
     */
    public abstract void onRoomMemberCountChanged(String roomId, int memberCount);

    /**
     * 设置房间全体禁音结果回调
     */
    public abstract void onSetRoomMute(int errorCode, int action, String sequence, boolean isMute);

    /**
     * 房间全体禁音状态变更通知回调
     */
    public abstract void onRoomMuteStateChanged(String roomId, boolean isMute);

    /**
     * 房间全体禁言状态变更通知回调
     */
    public abstract void onRoomSilenceStateChanged(String roomId, boolean isSilence);

    /**
     * 设置房间全体禁言结果回调
     */
    public abstract void onSetRoomSilence(int errorCode, int action, String sequence, boolean isSilence);

    /**
     * 房间问答禁言状态变更通知回调
     */
    public abstract void onRoomQAAQuestionSilenceStateChanged(String roomId, boolean isSilence);

    /**
     * 设置房间问答禁言结果回调
     */
    public abstract void onSetRoomQAAQuestionSilence(int errorCode, int action, String sequence, boolean isSilence);

    /**
     * 通知房间公告信息更新的回调
     */
    public abstract void onRoomNoticeInfoChanged(String roomId, String noticeInfo);

    /**
     * 设置房间公告结果回调
     */
    public abstract void onSetRoomNoticeInfo(int errorCode, int action, String sequence, String noticeInfo);

    /**
     * 获取房间控制指令回调
     */
    public abstract void onGetRoomControl(int errorCode, int action, String roomId);

    /**
     * 通知房间控制指令更新的回调
     */
    public abstract void onRoomControlChanged(String roomId, String key, String value);

    /**
     * 设置房间控制指令的结果回调
     */
    public abstract void onSetRoomControl(int errorCode, int action, String sequence, String key, String value);

    /**
     * 用户登录通知回调
     */
    public abstract void onUserOnline(String userId, ZegoUserModel user, boolean isOnline);

    /**
     * 用户登出通知回调
     */
    public abstract void onUserOffline(String userId, String roomId);
}
