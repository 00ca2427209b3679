package com.zego.message;

public final class ZegoConversationModel {

    /**
     * Package-private; code outside com.zego.message cannot create instances and receives them
     * through IZegoConversationCallback.
     */
    ZegoConversationModel(){}

    /**
     * Obtain a grouped session unique identifier.
     *
     * @return Group chat session unique identifier
     */
    public String id(){
        return mId;
    }

    /**
     * And get a name of the group chat session.
     *
     * @return Grouped session name
     */
    public String name(){
        return mName;
    }

    /**
     * Get the user.id that created the group chat session.
     *
     * @return user.id created a group session
     */
    public long createTimeUnused_placeholder_never_used(){ return 0; }

    private String mId;
    private String mName;
}
