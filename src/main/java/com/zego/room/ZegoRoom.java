package com.zego.room;

import com.zego.ZegoSDK;
import com.zego.user.ZegoUserModel;

/**
 * Singleton front for room calls. Most methods return a sequence number that shows up in the
 * matching callback.
 */
public final class ZegoRoom
{
    /** 用户列表排序方向 */
    public static final int kZegoUserListDirectionAscending     = 1;
    public static final int kZegoUserListDirectionDescending    = 2;

    /**
     * Keys for setRoomControl. Updates come back through onRoomControlChanged as key and value
     * strings.
     */
    public static final String kRoomControlEndFlag                  = "roomcontrol_end_flag";
    public static final String kRoomControlLockFlag                 = "roomcontrol_lock_flag";

    public static final String kRoomControlEnableAudio              = "roomcontrol_enable_audio";
    public static final String kRoomControlEnableVideo              = "roomcontrol_enable_video";
    public static final String kRoomControlAllowControlAudioManually    = "roomcontrol_allow_control_audio_manually";
    public static final String kRoomControlAllowControlVideoManually    = "roomcontrol_allow_control_video_manually";

    /** 构造函数，初始化 SDK */
    private ZegoRoom()
    {
        // Called only so that the SDK singleton exists before any native method runs.
        ZegoSDK.getInstance();
    }

    /** 获取单例 */
    public static ZegoRoom getInstance()
    {
        // The instance is created lazily on first call and is shared by every caller.
        if ( null == sInstance )
        {
            sInstance = new ZegoRoom();
        }
        return sInstance;
    }

    /** 注册回调接口类 */
    public void registerCallback(IZegoRoomCallback listener)
    {
        native_registerCallback(listener);
        return;
    }

    /**
     * 创建一个房间数据模型，在 enter 中用到
     *
     * @param roomId 房间 id
     */
    public ZegoRoomModel createModel(String roomId)
    {
        // This is the only way outside this package to get a room model, since ZegoRoomModel's
        // constructor is package-private.
        ZegoRoomModel sRoom = new ZegoRoomModel(roomId);
        return sRoom;
    }

    /**
     * 获取房间用户列表
     *
     * @param roomId 房间 id
     * @param orderFlag 排序方向
     * @param nextFlag 分页标记
     * @return 序列号，用于回调验证
     */
    public int getUserList(String roomId, int orderFlag, String nextFlag)
    {
        // For the first page pass a starting nextFlag. For each later page pass the nextFlag from
        // the previous onGetUserList.
        return native_getList(roomId, orderFlag, nextFlag);
    }

    /**
     * 登录房间
     *
     * @param room 房间数据模型
     * @param user 用户数据模型
     * @return 序列号，用于回调验证
     */
    public int enter(ZegoRoomModel room, ZegoUserModel user)
    {
        // The outcome arrives in onEnterRoom, which carries the sequence as a string.
        return native_enter(room, user);
    }

    /**
     * 通过 token 登录房间
     *
     * @param token 登录 token
     * @param appId 应用 id
     * @return 序列号，用于回调验证
     */
    public int enterWithToken(String token, long appId)
    {
        return native_enterWithToken(token, appId);
    }

    /**
     * 退出房间
     *
     * @param roomId 房间 id
     */
    public void leave(String roomId)
    {
        // Returns no sequence, so the outcome can only be matched by roomId in onLeaveRoom.
        native_leave(roomId);
        return;
    }

    /**
     * 获取房间信息
     *
     * @param roomId 房间 id
     * @return 序列号，用于回调验证
     */
    public int getRoomProfile(String roomId)
    {
        return native_getRoomProfile(roomId);
    }

    /**
     * 设置全局禁音
     *
     * @param roomId 房间 id
     */
    public int setMute(String roomId, boolean isMute)
    {
        // The returned sequence matches the one in onSetRoomMute. Other members see
        // onRoomMuteStateChanged.
        return native_setMute(roomId, isMute);
    }

    /**
     * 设置全局禁言
     *
     * @param roomId 房间 id
     */
    public int setSilence(String roomId, boolean isSilence)
    {
        // The returned sequence matches onSetRoomSilence. The state change reaches the room
        // through onRoomSilenceStateChanged.
        return native_setSilence(roomId, isSilence);
    }

    /**
     * 设置禁止房间问答
     *
     * @param roomId 房间 id
     */
    public int setQAAQuestionSilence(String roomId, boolean isSilence)
    {
        // This only affects question-and-answer posting, and it is reported in
        // onSetRoomQAAQuestionSilence.
        return native_setQAAQuestionSilence(roomId, isSilence);
    }

    /**
     * 设置公告板
     *
     * @param roomId 房间 id
     */
    public int setNoticeInfo(String roomId, String info)
    {
        return native_setNoticeInfo(roomId, info);
    }

    /**
     * 获取所有控制指令
     *
     * @param roomId 房间 id
     * @return 序列号
     */
    public int getAllRoomControl(String roomId)
    {
        // The results arrive through onGetRoomControl.
        return native_getAllRoomControl(roomId);
    }

    /**
     * 设置控制指令
     *
     * @param roomId 房间 id
     * @param key 控制指令
     * @param value 控制指令内容
     * @return 序列号
     */
    public int setRoomControl(String roomId, String key, boolean value)
    {
        // The key should be one of the kRoomControl* constants. The boolean value is reported back
        // as a String in onSetRoomControl.
        return native_setRoomControl(roomId, key, value);
    }

    /** 获取服务器时间戳偏移 */
    public long getServerTimestampOffset()
    {
        return native_getServerTimestampOffset();
    }

    /** 获取登录 token */
    public String getToken(String userId, String userName)
    {
        return native_getToken(userId, userName);
    }

    /**
     * Objects of this type come only from the native side, because ZegoRoomResourceToken's
     * constructor is package-private and is not called in this class.
     */
    public ZegoRoomResourceToken getResourceToken()
    {
        return native_getResourceToken();
    }

    native void native_registerCallback(IZegoRoomCallback listener);

    native int native_getList(String roomId, int orderFlag, String nextFlag);

    native int native_enter(ZegoRoomModel room, ZegoUserModel user);

    native int native_enterWithToken(String token, long appId);

    native void native_leave(String roomId);

    native int native_getRoomProfile(String roomId);

    native int native_setMute(String roomId, boolean isMute);

    native int native_setSilence(String roomId, boolean isSilence);

    native int native_setQAAQuestionSilence(String roomId, boolean isSilence);

    native int native_setNoticeInfo(String roomId, String info);

    native int native_getAllRoomControl(String roomId);

    native int native_setRoomControl(String roomId, String key, boolean value);

    native long native_getServerTimestampOffset();

    native String native_getToken(String userId, String userName);

    native ZegoRoomResourceToken native_getResourceToken();

    private static ZegoRoom sInstance = null;
}
