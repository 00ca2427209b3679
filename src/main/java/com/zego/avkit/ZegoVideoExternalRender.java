package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * No render type constants are declared here. renderType is forwarded to native code unchanged.
 */
public final class ZegoVideoExternalRender {

	private static ZegoVideoExternalRender sInstance = null;

	private ZegoVideoExternalRender()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取外部视频渲染 SDK 的单例对象。
	 *
	 * @return 返回外部视频渲染 SDK 的单例对象。
	 */
	public static ZegoVideoExternalRender getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ZegoVideoExternalRender();
		}

		return sInstance;
	}

	/**
	 * 注册回调
	 *
	 * @param callback	外部视频渲染回调
	 */
	public void registerCallback(IZegoVideoExternalRenderCallback callback)
	{
		native_registerCallback(callback);
	}

	/**
	 * 启用外部渲染
	 *
	 * @param isEnabled	是否启用
	 * @param renderType	渲染类型
	 */
	public void enable(boolean isEnabled, int renderType)
	{
		// Returns nothing, so whether enabling took effect is not reported here.
		native_enable(isEnabled, renderType);
	}


	native void	native_registerCallback(IZegoVideoExternalRenderCallback callback);
	native void	native_enable(boolean enabled, int renderType);
}
