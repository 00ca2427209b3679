package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * Every method after registerCallback takes the channel index last and returns the native error
 * code unchanged.
 */
public final class ZegoVideoPreview {

	private static ZegoVideoPreview sInstance = null;

	private ZegoVideoPreview()
	{
		// ZegoSDK.getInstance() runs before this instance exists, so every native call here comes
		// after it. Its return value is discarded.
		ZegoSDK.getInstance();
	}

	/**
	 * 获取视频预览 SDK 的单例对象
	 *
	 * @return 返回视频预览 SDK 的单例对象
	 */
	public static ZegoVideoPreview getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (sInstance == null)
		{
			sInstance = new ZegoVideoPreview();
		}

		return sInstance;
	}

	/**
	 * 注册预览回调
	 *
	 * @param callback	预览回调
	 */
	public void registerCallback(IZegoVideoPreviewCallback callback)
	{
		native_registerCallback(callback);
	}

	/**
	 * 设置预览视图
	 *
	 * @param view	预览视图
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int update(Object view, int channelIndex)
	{
		// view is an untyped Object, so any object compiles. It is forwarded to native code as is.
		return native_update(view, channelIndex);
	}

	/**
	 * 开启预览
	 *
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int startPreview(int channelIndex)
	{
		return native_startPreview(channelIndex);
	}

	/**
	 * 关闭预览
	 *
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int stopPreview(int channelIndex)
	{
		return native_stopPreview(channelIndex);
	}

	/**
	 * 设置视图的显示模式
	 *
	 * @param mode	视图模式
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int setMode(int mode, int channelIndex)
	{
		// No mode constants are declared here, so mode is forwarded unchanged. The same holds for
		// rotate and orientation below.
		return native_setMode(mode, channelIndex);
	}

	/**
	 * 设置视图的旋转角度
	 *
	 * @param rotate	角度
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int setRotation(int rotate, int channelIndex)
	{
		return native_setRotation(rotate, channelIndex);
	}

	/**
	 * 对摄像头画面进行截图
	 *
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int takeSnapshot(int channelIndex)
	{
		return native_takeSnapshot(channelIndex);
	}

	/**
	 * 设置 App 的方向
	 *
	 * @param orientation	app 当前方向
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int setAppOrientation(int orientation, int channelIndex)
	{
		return native_setAppOrientation(orientation, channelIndex);
	}

	/**
	 * 设置启用预览镜像
	 *
	 * @param enabled	是否启用预览镜像
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int enablePreviewMirror(boolean enabled, int channelIndex)
	{
		return native_enablePreviewMirror(enabled, channelIndex);
	}

	native void native_registerCallback(IZegoVideoPreviewCallback callback);
	native int native_update(Object view, int channelIndex);
	native int native_startPreview(int channelIndex);
	native int native_stopPreview(int channelIndex);

	native int  native_setMode(int mode, int channelIndex);
	native int  native_setRotation(int rotate, int channelIndex);
	native int  native_takeSnapshot(int channelIndex);
	native int native_setAppOrientation(int orientation, int channelIndex);
	native int native_enablePreviewMirror(boolean enabling, int channelIndex);

}
