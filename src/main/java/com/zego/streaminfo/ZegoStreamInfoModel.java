/*
 * Read-only view of one stream: the owner's id and name, the stream id and its extra field,
 * delivered in IZegoStreamInfoNotify arrays.
 */
package com.zego.streaminfo;

public final class ZegoStreamInfoModel
{
    public String userId()              { return mUserId;           }
    public String userName()            { return mUserName;         }

    public String streamId()            { return mStreamId;         }
    public String extraInfo()           { return mExtraInfo;        }

    /**
     * Assigns nothing, so every field of an instance built here reads null.
     */
    ZegoStreamInfoModel()
    {
        return;
    }

    private String mUserId;
    private String mUserName;

    private String mStreamId;
    private String mExtraInfo;

}
