/*
 * Holds one question or answer entry, both when built for posting and when delivered in callback
 * arrays. Only target id, category and content have setters. The question flag is fixed at
 * construction, and sender identity, id and post time have no Java writer, so on a record from
 * createModel they read as null or 0.
 */
package com.zego.qaa;

public final class ZegoQAARecord
{
    public boolean isQuestion()         { return mIsQuestion;       }

    public String fromUserId()          { return mFromUserId;       }
    public String fromUserName()        { return mFromUserName;     }
    public int fromUserRole()           { return mFromUserRole;     }

    public String id()                  { return mId;               }
    public String targetId()            { return mTargetId;         }
    public void setTargetId(String _id) { mTargetId = _id;          }

    public int category()               { return mCategory;         }
    public void setCategory(int _case)  { mCategory = _case;        }

    public String content()             { return mContent;          }
    public void setContent(String _msg) { mContent = _msg;          }

    public long postTime()              { return mPostTime;         }

    ZegoQAARecord(boolean isQuestion)
    {
        mIsQuestion = isQuestion;
    }

    /**
     * This initializer is always replaced, since the only constructor assigns the flag.
     */
    private boolean mIsQuestion = true;

    private String mFromUserId;
    private String mFromUserName;
    private int mFromUserRole;

    private String mId;
    private String mTargetId;

    private int mCategory;
    private String mContent;

    private long mPostTime;
}
