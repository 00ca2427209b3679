package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * kZegoDeviceStateAdded (0) and kZegoDeviceStateDeleted (1) name device states; no method in this
 * class uses them.
 */
public final class ZegoVideoDevice {

	/**
	 * 设备状态－设备加入
	 */
	public static final int kZegoDeviceStateAdded	= 0;

	/**
	 * 设备状态 - 设备移除
	 */
	public static final int kZegoDeviceStateDeleted	= 1;

	private static ZegoVideoDevice	sInstance = null;

	/**
	 * ZegoSDK.getInstance() runs before this instance exists, so every native call here comes
	 * after it. Its return value is discarded.
	 */
	private ZegoVideoDevice()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取视频设备管理的单例对象。
	 *
	 * @return 返回视频设备管理的单例对象。
	 */
	public static ZegoVideoDevice getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (sInstance == null)
		{
			sInstance = new ZegoVideoDevice();
		}

		return sInstance;
	}

	/**
	 * 注册摄像头设备回调
	 *
	 * @param callback	视频设备回调
	 */
	public void registerVideoDeviceCallback(IZegoVideoDeviceCallback callback)
	{
		native_registerVideoDeviceCallback(callback);
	}

	/**
	 * 获取摄像头列表
	 */
	public ZegoVideoDeviceInfo[] getCameraList()
	{
		// Returns the native array directly, with nothing added in Java.
		return native_getCameraList();
	};

	/**
	 * 设置当前使用的摄像头
	 *
	 * @param deviceId	摄像头id
	 * @param channelIndex  推流通道
	 *
	 * @return 错误码
	 */
	public int setCurrentCamera(String deviceId, int channelIndex)
	{
		return native_setCurrentCamera(deviceId, channelIndex);
	}

	/**
	 * 设置摄像头采集分辨率
	 *
	 * @param captureWidth	分辨率宽度
	 * @param captureHeight	分辨率高度
	 * @param channelIndex  推流通道
	 */
	public void setCameraCaptureResolution(int captureWidth, int captureHeight, int channelIndex)
	{
		// Returns nothing, unlike the other camera setters, so a failure cannot be seen here.
		native_setCameraCaptureResolution(captureWidth, captureHeight, channelIndex);
	}

	/**
	 * 开启/关闭使用摄像头。
	 *
	 * @param enabled	是否开启
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int enableCamera(boolean enabled, int channelIndex)
	{
		return native_enableCamera(enabled, channelIndex);
	}

	/**
	 * 开启/关闭使用镜像模式。
	 *
	 * @param enabled	是否开启
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int enableCaptureMirror(boolean enabled, int channelIndex)
	{
		return native_enableCaptureMirror(enabled, channelIndex);
	}

	/**
	 * 设置是否为前置摄像头。
	 *
	 * @param enabled	是否为前置摄像头
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setFrontCamera(boolean enabled, int channelIndex)
	{
		return native_setFrontCamera(enabled, channelIndex);
	}

	/**
	 * 设置是否开启手电筒功能。
	 *
	 * @param enabled	是否开启手电筒
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int enableTorch(boolean enabled, int channelIndex)
	{
		return native_enableTorch(enabled, channelIndex);
	}

	/**
	 * 暂停模块
	 *
	 * @param moduleType	模块类型
	 */
	public void pauseModule(int moduleType)
	{
		// No module type constants are declared in this class, and the int is forwarded as is.
		// resumeModule takes the same kind of value.
		native_pauseModule(moduleType);
	}

	/**
	 * 恢复模块
	 *
	 * @param moduleType	模块类型
	 */
	public void resumeModule(int moduleType)
	{
		native_resumeModule(moduleType);
	}

	native void native_registerVideoDeviceCallback(IZegoVideoDeviceCallback callback);
	native ZegoVideoDeviceInfo[] native_getCameraList();
	native int native_setCurrentCamera(String id, int channelIndex);
	native void native_setCameraCaptureResolution(int width, int height, int channelIndex);
	native int native_enableCamera(boolean enable, int channelIndex);
	native int native_enableCaptureMirror(boolean enable, int channelIndex);
	native int native_setFrontCamera(boolean enable, int channelIndex);
	native int native_enableTorch(boolean enable, int channelIndex);
	native void native_pauseModule(int moduleType);
	native void native_resumeModule(int moduleType);
}
