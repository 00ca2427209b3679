/*
 * Callback for custom commands. onSendCommand carries a send's errorCode and seq, and
 * onReceiveCommand delivers incoming content.
 */
package com.zego.customcommand;

public interface IZegoCustomCommandCallback {
	
	public void onSendCommand(int errorCode, int seq, String roomID);
	
	public void onReceiveCommand(String roomID, String fromUserID, String fromUserName, String commandContent);
	
}
