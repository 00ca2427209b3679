package com.zego.message;

import com.zego.ZegoSDK;
import com.zego.user.ZegoUserModel;

/**
 * Singleton for messaging. Room and broadcast results go to the IZegoMessageCallback handler,
 * while group chat results go to the separately registered IZegoConversationCallback handler.
 */
public final class ZegoMessage {

    // API
    /**
     * Message instance singleton.
     *
     * @return Message instance
     */
    public static ZegoMessage getInstance() {
        // Created on first call; every later call returns this same object.
        if (null == sInstance){
            sInstance = new ZegoMessage();
        }
        return sInstance;
    }

    /**
     * Register message callback handler.
     *
     * @param callback Handle callback processor
     */
    public void registerMessageCallback(IZegoMessageCallback callback){
        native_registerMessageCallback(callback);
    }

    /**
     * Register group chat callback handler.
     *
     * @param callback Group chat callback processor
     */
    public void registerConversationCallback(IZegoConversationCallback callback){
        native_registerConversationCallback(callback);
    }

    /**
     * Create a message instance.
     *
     * @return Message instance
     */
    public ZegoMessageModel createModel(){
        // A new model has id 0 and type and category 0. That matches none of the type or category
        // constants, which are 1 to 4 or 100.
        return new ZegoMessageModel();
    }

    /**
     * Send message.
     *
     * @param message The message instance to send
     * @return Request number, used to match the callback result of the host
     */
    public int sendMessage(ZegoMessageModel message){
        return native_sendMessage(message);
    }

    /**
     * Obtain the history information of the room.
     *
     * @param ascendOrder Order, from small to large (true) or from large to small (false)
     * @param messageId Message id from which to get the history
     * @param messageCount Get the number of entries in history information
     * @return Request number, used to match the callback result of the host
     */
    public int getHistoryMessage(boolean ascendOrder, long messageId, int messageCount){
        // messageId is a long like ZegoMessageModel.id() and is handed to the native layer as its
        // timestamp argument. The reply comes through onGetHistoryMessage, which carries no
        // requestId.
        return native_getHistoryMessage(ascendOrder, messageId, messageCount);
    }


    //==================== Group chat ====================

    /**
     * Create a group chat.
     *
     * @param conversationName group chat name
     * @param userList user list
     * @return Request number, used to match the callback result of the host
     */
    public int createConversation(String conversationName, ZegoUserModel[] userList){
        // The reply through onCreateConversation carries the new conversationId, which later calls
        // such as getConversationDetail need.
        return native_createConversation(conversationName, userList);
    }

    /**
     * Obtain group chat details.
     *
     * @param conversationId group chat unique identifier
     * @return Request number, used to match the callback result of the host
     */
    public int getConversationDetail(String conversationId){
        return native_getConversationDetail(conversationId);
    }

    /**
     * Send group chat message.
     *
     * @param conversationId Group chat unique identifiers
     * @param message The message instance to send
     * @return Request number, used to match the callback result of the host
     */
    public int sendConversationMessage(String conversationId, ZegoMessageModel message){
        return native_sendConversationMessage(conversationId, message);
    }




    //==================== Broadcast ====================

    /**
     * Broadcast messages.
     *
     * @param message The message instance to send
     * @return Request number, used to match the callback result of the host
     */
    public int sendBigRoomMessage(ZegoMessageModel message) {
        return native_sendBigRoomMessage(message);
    }



    // Constants
    /**
     * Unknown type.
     **/
    public static final int kZegoMessageTypeOther = 100;

    /**
     * Text types.
     **/
    public static final int kZegoMessageTypeText = 1;

    /**
     * Image type.
     **/
    public static final int kZegoMessageTypePicture = 2;

    /**
     * File types.
     **/
    public static final int kZegoMessageTypeFile = 3;


    /**
     * Other types.
     **/
    public static final int kZegoMessageCategoryOther = 100;

    /**
     * Ordinary information.
     **/
    public static final int kZegoMessageCategoryChat = 1;

    /**
     * System messages.
     **/
    public static final int kZegoMessageCategorySystem = 2;

    /**
     * Like.
     **/
    public static final int kZegoMessageCategoryLike = 3;

    /**
     * Gift class.
     **/
    public static final int kZegoMessageCategoryGift = 4;


    // Private
    private ZegoMessage() {
        // The result is discarded. The call is made so that the SDK singleton is obtained before
        // this object can issue any native call.
        ZegoSDK.getInstance();
    }
    private static ZegoMessage sInstance;

    /**
     * Bound through JNI by method name and signature. Renaming one of these or changing a
     * parameter type breaks the link to the native library at the first call.
     */
    native void native_registerMessageCallback(IZegoMessageCallback callback);
    native void native_registerConversationCallback(IZegoConversationCallback callback);

    native int native_sendMessage(ZegoMessageModel message);
    native int native_getHistoryMessage(boolean ascendOrder, long timestamp, int count);

    native int native_createConversation(String name, ZegoUserModel[] users);
    native int native_getConversationDetail(String id);
    native int native_sendConversationMessage(String conversationId, ZegoMessageModel message);
    native int native_sendBigRoomMessage(ZegoMessageModel message);
}
