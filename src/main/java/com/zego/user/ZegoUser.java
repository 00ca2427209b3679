package com.zego.user;

import com.zego.ZegoSDK;

/**
 * Singleton front for per-user actions. Each setter returns a sequence number whose result comes
 * back through IZegoUserCallback.
 */
public final class ZegoUser
{
    /**
     * Role values for createModel and ZegoUserModel.role().
     */
    public static final int kZegoUserRoleNone       = 0;
    public static final int kZegoUserRoleHost       = 1;
    public static final int kZegoUserRoleAttendee   = 2;

    /**
     * Permission values for setMemberPermissions. Whiteboard is 1 and Document is 2, which are
     * separate bits. All is -1, which has every bit set (0xFFFFFFFF), so it covers both.
     */
    public static final int kZegoUserPermissionNone         = 0;
    public static final int kZegoUserPermissionWhiteboard   = 1;
    public static final int kZegoUserPermissionDocument     = 2;
    public static final int kZegoUserPermissionAll          = -1;

    /** 构造函数，初始化 SDK */
    private ZegoUser()
    {
        // Called only so that the SDK singleton exists before any native method runs.
        ZegoSDK.getInstance();
    }

    /** 获取单例 */
    public static ZegoUser getInstance()
    {
        // The instance is created lazily on first call and is shared afterwards.
        if ( null == sInstance )
        {
            sInstance = new ZegoUser();
        }
        return sInstance;
    }

    /** 注册回调接口类 */
    public void registerCallback(IZegoUserCallback listener)
    {
        native_registerCallback(listener);
        return;
    }

    /**
     * This is the only way outside this package to build a user model. The role is stored exactly
     * as given.
     */
    public ZegoUserModel createModel(String uid, String name, int role)
    {
        return new ZegoUserModel(uid, name, role);
    }

    /**
     * 设置头像 URL
     *
     * @param avatarURL 头像 URL
     * @return 序列号，用于回调验证
     */
    public int setSelfAvatar(String avatarURL)
    {
        // The result arrives in onSetSelfAvatar. Other members see the change through
        // onUserAvatarChanged.
        return native_setSelfAvatar(avatarURL);
    }

    /**
     * 设置自身举手状态
     *
     * @param raiseHand 是否举手
     * @return 序列号，用于回调验证
     */
    public int setSelfRaiseHand(boolean raiseHand)
    {
        return native_setSelfRaiseHand(raiseHand);
    }

    /**
     * 设置成员禁音
     *
     * @param userId 用户 id
     * @param mute 是否禁音
     * @return 序列号，用于回调验证
     */
    public int setMemberMute(String userId, boolean mute)
    {
        return native_setMemberMute(userId, mute);
    }

    /**
     * 设置成员禁言
     *
     * @param userId 用户 id
     * @param silence 是否禁言
     * @return 序列号，用于回调验证
     */
    public int setMemberSilence(String userId, boolean silence)
    {
        return native_setMemberSilence(userId, silence);
    }

    /**
     * 设置成员礼物
     *
     * @param userId 用户 id
     * @param giftCount 礼物数目
     * @return 序列号，用于回调验证
     */
    public int setMemberGiftCount(String userId, int giftCount)
    {
        // The giftCount value is passed through unchanged. Other members see it through
        // onUserGiftCountChanged.
        return native_setMemberGiftCount(userId, giftCount);
    }

    /**
     * 设置成员视频权限
     *
     * @param userId 用户 id
     * @param enabled 视频权限
     * @return 序列号，用于回调验证
     */
    public int enableMemberVideo(String userId, boolean enabled)
    {
        return native_enableMemberVideo(userId, enabled);
    }

    /**
     * 设置成员权限
     *
     * @param userId 用户 id
     * @param permission 权限，kZegoUserPermission* 取值
     * @return 序列号，用于回调验证
     */
    public int setMemberPermissions(String userId, int permission)
    {
        // The permission should be a kZegoUserPermission* value. Use -1 to grant everything.
        return native_setMemberPermissions(userId, permission);
    }

    native void native_registerCallback(IZegoUserCallback listener);

    native int native_setSelfAvatar(String avatarURL);

    native int native_setSelfRaiseHand(boolean raiseHand);

    native int native_setMemberMute(String userId, boolean mute);

    native int native_setMemberSilence(String userId, boolean silence);

    native int native_setMemberGiftCount(String userId, int giftCount);

    native int native_enableMemberVideo(String userId, boolean enabled);

    native int native_setMemberPermissions(String userId, int permission);

    private static ZegoUser sInstance = null;
}
