/*
 * Forwards watermark settings to native methods, one publist_channel per call. The settings are an
 * image file path and two separate rectangles, one for the published video and one for the
 * preview. Java keeps and checks nothing: each method passes its arguments straight through and
 * returns void. The shared instance is created on the first getInstance() call, and its
 * constructor first calls ZegoSDK.getInstance().
 */
package com.zego.avkit;

import com.zego.ZegoSDK;

public final class ZegoVideoWatermark {
	private static ZegoVideoWatermark sInstance = null;
	
    public static ZegoVideoWatermark getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoVideoWatermark();
        }
        return sInstance;
    }
	
	private ZegoVideoWatermark() {
		ZegoSDK.getInstance();

	}
	
	public void setImageFilePath(String file_path, int publist_channel)
	{
		native_setImageFilePath(file_path, publist_channel);
	}
	
	public void setPublishRect(int pos_X, int pos_Y, int width, int height, int publist_channel)
	{
		native_setPublishRect(pos_X, pos_Y, width, height, publist_channel);
	}
	
	public void setPreviewRect(int pos_X, int pos_Y, int width, int height, int publist_channel)
	{
		native_setPreviewRect(pos_X, pos_Y, width, height, publist_channel);
	}
	
	native void native_setImageFilePath(String file_path, int publist_channel);
	native void native_setPublishRect(int pos_X, int pos_Y, int width, int height, int publist_channel);
	native void native_setPreviewRect(int pos_X, int pos_Y, int width, int height, int publist_channel);

}
