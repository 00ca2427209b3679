/*
 * Routes per-stream video view settings to native methods. update binds a view object to a
 * streamID, and setMode and setRotation change how that stream is shown. Each method returns the
 * native int unchanged. The one shared instance is created lazily and first calls
 * ZegoSDK.getInstance().
 */
package com.zego.avkit;

import com.zego.ZegoSDK;

public final class ZegoVideoView {

	/**
	 * These are candidate values for setMode's mode argument, which is passed through unchecked.
	 */
	public static final int kZegoVideoViewModeScaleAspectFit = 0;
	public static final int kZegoVideoViewModeScaleAspectFill = 1;
	public static final int kZegoVideoViewModeScaleToFill = 2;

	private static ZegoVideoView sInstance = null;

	private ZegoVideoView() {
		ZegoSDK.getInstance();
	}
	
    public static ZegoVideoView getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoVideoView();
        }
        return sInstance;
    }

	public int update(Object view, String streamID) {
		return native_update(view, streamID);
	}

	public int setMode(int mode, String streamID) {
		return native_setMode(mode, streamID);
	}

	public int setRotation(int rotation, String streamID)
	{
		return native_setRotation(rotation, streamID);
	}

	native int native_update(Object view, String streamID);

    native int native_setMode(int mode, String streamID);

    native int native_setRotation(int rotation, String streamID);
}
