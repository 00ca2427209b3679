package com.zego.message;

/**
 * sendMessage and sendBigRoomMessage replies carry a requestId. onGetHistoryMessage does not, so
 * getHistoryMessage results can be matched only by roomId. Both receive methods deliver arrays, so
 * one call may bring several messages. An errorCode other than 0 means failure.
 */
public interface IZegoMessageCallback {

    /**
     * Send message callback.
     *
     * @param errorCode 0: success, other value: failure
     * @param requestId {@link ZegoMessage#sendMessage} return request number during successful return
     * @param roomId Room id to send message to
     * @param sendTime Message send timestamp
     */
    void onSendMessage(int errorCode, int requestId, String roomId, long sendTime);

    /**
     * Callback message received in room.
     *
     * @param roomId message room id
     * @param messages Receive message list instance
     */
    void onReceiveMessage(String roomId, ZegoMessageModel[] messages);

    /**
     * Obtain the history callback message.
     *
     * @param errorCode 0: success, other value: failure
     * @param roomId room id
     * @param messages list of returned historical information instances
     * @param afterMessageId Flag returned with the history messages
     */
    void onGetHistoryMessage(int errorCode, String roomId, ZegoMessageModel[] messages, boolean afterMessageId);

    /**
     * Broadcast message delivery callback.
     *
     * @param errorCode 0: success, other value: failure
     * @param requestId {@link ZegoMessage#sendBigRoomMessage} return request number during successful return
     * @param roomId Room id to send message to
     * @param messageId Broadcast mail message unique identifier
     */
    void onSendBigRoomMessage(int errorCode, int requestId, String roomId, String messageId);

    /**
     * Large room receive broadcast message callback.
     *
     * @param bigRoomId Large room id
     * @param messages Receive message list instance
     */
    void onReceiveBigRoomMessage(String bigRoomId, ZegoMessageModel[] messages);

}
