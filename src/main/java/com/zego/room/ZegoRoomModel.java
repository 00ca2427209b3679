/*
 * Room data passed into ZegoRoom.enter; from Java only the id, fixed at construction, and the
 * title can be written, while mute, silence, notice and member count have no Java writer.
 */
package com.zego.room;

public final class ZegoRoomModel
{
    public String id()                  { return mId;               }
    public String title()               { return mTitle;            }

    public boolean isMuted()            { return mIsMuted;          }
    public boolean isSilenced()         { return mIsSilenced;       }

    public String noticeInfo()          { return mNoticeInfo;       }
    public int memberCount()            { return mMemberCount;      }

    public void setTitle(String title)  { mTitle = title;           }

    /**
     * Package-private, so other packages get a model through ZegoRoom.createModel.
     */
    ZegoRoomModel(String roomId)
    {
        mId = roomId;
    }

    private String mId;
    private String mTitle;
    private boolean mIsMuted;
    private boolean mIsSilenced;
    private String mNoticeInfo;
    private int mMemberCount;
}
