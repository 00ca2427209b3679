package com.zego.customcommand;

import com.zego.ZegoSDK;
import com.zego.user.ZegoUserModel;

/**
 * The Avkit component that handles user custom command.
 */
public final class ZegoCustomCommand {

	/**
	 * <p>instance of ZegoCustomCommand</p>
	 */
	private static ZegoCustomCommand sInstance = null;

    /**
     * Created lazily on first call; later calls return the same instance.
     */
    public static ZegoCustomCommand getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoCustomCommand();
        }
        return sInstance;
    }
	
	/**
	 * Calls ZegoSDK.getInstance() before any native method on this object can run.
	 */
	private ZegoCustomCommand() {
		ZegoSDK.getInstance();
	}
	
	/**
	 * <p>register callback for custom command</p>
	 * @param callback the callback object.
	 */
	public void registerCallback(IZegoCustomCommandCallback callback) {
		native_registerCallback(callback);
	}
	
	/**
	 * <p>sending custom command with specified user.</p>
	 * @param toUserList The message receiver's user list.
	 * @param content The content of the custom command.
	 * @return the result code of the native call.
	 */
	public int sendCommand(ZegoUserModel[] toUserList, String content) {
		// toUserList and content go to native code as given; no null or empty check is made here.
		return native_sendCommand(toUserList, content);
	}
	
	native void native_registerCallback(IZegoCustomCommandCallback callback);
	
	native int native_sendCommand(ZegoUserModel[] toUserList, String content);
}
