/*
 * Describes one room member, built by ZegoUser.createModel for ZegoRoom.enter and delivered in
 * user-list and online callbacks. Id, name and role are fixed at construction. Avatar, group code
 * and group name have setters, and the remaining state fields have no Java writer.
 */
package com.zego.user;

public final class ZegoUserModel
{
    public String id()                      { return mId;                   }
    public String name()                    { return mName;                 }
    /**
     * Stored exactly as given; ZegoUser defines kZegoUserRoleNone, Host and Attendee as 0, 1 and
     * 2, but nothing here checks the value.
     */
    public int role()                       { return mRole;                 }

    public String avatar()                  { return mAvatar;               }
    public void setAvatar(String avatar)    { mAvatar = avatar;             }

    public boolean isRaiseHand()            { return mIsRaiseHand;          }
    public boolean isMute()                 { return mIsMute;               }
    public boolean isSilence()              { return mIsSilence;            }

    public int giftCount()                  { return mGiftCount;            }
    public int groupCode()                  { return mGroupCode;            }

    public void setGroupCode(int groupCode) { mGroupCode = groupCode;       }

    public String groupName()               { return mGroupName;            }

    public void setGroupName(String gname)  { mGroupName = gname;           }

    public long enterTime()                 { return mEnterTime;            }

    public boolean isVideoEnabled()         { return mIsVideoEnabled;       }

    /**
     * ZegoUser.setMemberPermissions documents its int as one of the kZegoUserPermission values,
     * where All is -1.
     */
    public int permissions()                { return mPermissions;          }

    /**
     * Package-private, so outside com.zego.user a model comes from ZegoUser.createModel; every
     * field other than these three starts at its Java default of null, false or 0.
     */
    ZegoUserModel(java.lang.String uid, java.lang.String name, int role)
    {
        mId = uid;
        mName = name;
        mRole = role;
    }

    private String mId;
    private String mName;
    private int mRole;
    private String mAvatar;

    /**
     * There is no setter for these flags; the matching requests are ZegoUser.setSelfRaiseHand,
     * setMemberMute and setMemberSilence.
     */
    private boolean mIsRaiseHand;
    private boolean mIsMute;
    private boolean mIsSilence;

    private int mGiftCount;
    private int mGroupCode;
    private String mGroupName;
    private long mEnterTime;
    private boolean mIsVideoEnabled;
    private int mPermissions;
}
