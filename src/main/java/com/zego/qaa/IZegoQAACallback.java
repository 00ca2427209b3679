/*
 * Callback contract for question-and-answer traffic: incoming record batches, the outcome of a
 * post, and the result of a history fetch, the last two carrying an error code.
 */
package com.zego.qaa;

public interface IZegoQAACallback {

    /**
     * 接收问答消息回调
     */
    public abstract void onReceiveRecord(String sequence, ZegoQAARecord[] array);

    /**
     * 发送问答消息结果回调
     */
    public abstract void onPostRecord(int errorCode, int referenceType, String question, String answer, long postTime);

    /**
     * 请求历史问答记录回调
     */
    public abstract void onGetHistory(int errorCode, String sequence, ZegoQAARecord[] array);
}
