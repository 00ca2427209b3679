/*
 * Token paired with a timestamp, returned by ZegoRoom.getResourceToken; both are set in the
 * package-private constructor and have no setters.
 */
package com.zego.room;

public final class ZegoRoomResourceToken
{
    public String token()               { return mToken;            }
    public long timestamp()             { return mTimestamp;        }

    ZegoRoomResourceToken(String token, long timestamp)
    {
        mToken = token;
        mTimestamp = timestamp;
    }

    private String mToken;
    private long mTimestamp;
}
