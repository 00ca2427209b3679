package com.zego.message;

/**
 * Only type, category and content have setters. Id, sender fields, bigRoomId and sendTime are
 * never written in this class, so a model from createModel keeps id 0, null strings and a zero
 * send time.
 */
public final class ZegoMessageModel {

    /**
     * Package-private; outside com.zego.message models come from ZegoMessage.createModel.
     */
    ZegoMessageModel(){}

    /**
     * Obtain a unique message identifier.
     *
     * @return Message unique identifier
     */
    public long id(){
        // A long, the same type getHistoryMessage takes as its starting messageId.
        return mId;
    }

    /**
     * And access to the large room ID.
     *
     * @return Large room ID
     */
    public String bigRoomId() {
        return mBigRoomId;
    }

    /**
     * Obtain the message sender user. id
     *
     * @return Message sender user. id
     */
    public String senderId(){
        return mSenderId;
    }

    /**
     * Obtain the name of the message sender user.
     *
     * @return User name of message sender
     */
    public String senderName(){
        return  mSenderName;
    }

    /**
     * Obtain the sender's role.
     *
     * @return Sender role
     */
    public int senderRole(){
        return  mSenderRole;
    }

    /**
     * Message type, {@link ZegoMessage} of {@link ZegoMessage#kZegoMessageTypeOther},{@link ZegoMessage#kZegoMessageTypeText}、{@link ZegoMessage#kZegoMessageTypePicture}、{@link ZegoMessage#kZegoMessageTypeFile}
     * @return Type of the message
     */
    public int type(){
        return mType;
    }

    /**
     * Set the message type, {@link ZegoMessage} of {@link ZegoMessage#kZegoMessageTypeOther},{@link ZegoMessage#kZegoMessageTypeText}、{@link ZegoMessage#kZegoMessageTypePicture}、{@link ZegoMessage#kZegoMessageTypeFile}
     *
     */
    public void setType(int type){
        // Stored as given, with no check against the kZegoMessageType constants.
        mType = type;
    }

    /**
     * Obtain message classes, {@link ZegoMessage}}- {@link ZegoMessage#kZegoMessageCategoryOther},{@link ZegoMessage#kZegoMessageCategoryChat}, {@link ZegoMessage#kZegoMessageCategorySystem}, {@link ZegoMessage#kZegoMessageCategoryLike}, {@link ZegoMessage#kZegoMessageCategoryGift}
     *
     * @return Category of message
     */
    public int category(){
        return mCategory;
    }

    /**
     * Set the message class, {@link ZegoMessage} of - {@link ZegoMessage#kZegoMessageCategoryOther},{@link ZegoMessage#kZegoMessageCategoryChat}, {@link ZegoMessage#kZegoMessageCategorySystem}, {@link ZegoMessage#kZegoMessageCategoryLike}, {@link ZegoMessage#kZegoMessageCategoryGift}
     *
     */
    public void setCategory(int category){
        // Stored as given, with no check against the kZegoMessageCategory constants.
        mCategory = category;
    }

    /**
     * Obtain the content of the message.
     *
     * @return Content of the message
     */
    public String content(){
        return mContent;
    }

    /**
     * Set the message content.
     *
     * @param content Content of the message
     */
    public void setContent(String content){
        mContent = content;
    }

    /**
     * Obtain the send time of the message.
     *
     * @return Send timestamp
     */
    public long sendTime(){
        return mSendTime;
    }



    // Private
    private long mId = 0;
    private String mBigRoomId;
    private String mSenderId;
    private String mSenderName;
    private int mSenderRole;
    private int mType;
    private int mCategory;
    private String mContent;
    private long mSendTime;
}
