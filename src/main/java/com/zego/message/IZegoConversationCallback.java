package com.zego.message;

import com.zego.user.ZegoUserModel;

/**
 * Only create and send carry a requestId. onGetConversationDetail has none, so concurrent detail
 * requests can be told apart only by conversationId. onReceiveConversationMessage is a
 * notification tied to no local request. An errorCode other than 0 means failure, so the other
 * arguments should not be relied on unless it is 0.
 */
public interface IZegoConversationCallback {

    /**
     * Create group chat callback.
     *
     * @param errorCode 0: success, other value: failure
     * @param requestId {@link ZegoMessage#createConversation} return request number during successful return
     * @param conversationId group conversation unique identifier created
     * @param conversationName group conversation name created
     */
    void onCreateConversation(int errorCode, int requestId, String conversationId, String conversationName);

    /**
     * Read group chat details callback.
     *
     * @param errorCode 0: success, other value: failure
     * @param conversationId Get a group chat unique identifier for details
     * @param conversationName Gets the group chat name for the details
     * @param conversation group chat instance
     * @param users All {@link ZegoUserModel} instances participating in a group chat
     */
    void onGetConversationDetail(int errorCode, String conversationId, String conversationName, ZegoConversationModel conversation, ZegoUserModel[] users);

    /**
     * Sending group chat message callback.
     *
     * @param errorCode 0: success, other value: failure
     * @param requestId {@link ZegoMessage#sendConversationMessage} return request number during successful return
     * @param conversationId Used to send message group chat unique identifier
     * @param messageId group chat message unique identifier
     * @param sendTime Message send timestamp
     */
    void onSendConversationMessage(int errorCode, int requestId, String conversationId, String messageId, long sendTime);

    /**
     * Callback message received in group chat.
     *
     * @param conversationId Get the message group chat unique identifier
     * @param senderId Message sender user.id
     * @param message Received the message instance
     */
    void onReceiveConversationMessage(String conversationId, String senderId, ZegoMessageModel message);

}
