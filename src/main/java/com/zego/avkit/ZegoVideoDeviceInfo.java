/*
 * Camera ID and name pair, set once by the package-private constructor and only read afterwards.
 */
package com.zego.avkit;

public final class ZegoVideoDeviceInfo {

	ZegoVideoDeviceInfo(String id, String name)
	{
		mId = id;
		mName = name;
	}

	public String id()
	{
		return mId;
	}
	
	public String name()
	{
		return mName;
	}

	private String mId;
	private String mName;
}
