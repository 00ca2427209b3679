package com.zego.avkit;

import android.graphics.SurfaceTexture;

import com.zego.ZegoSDK;

/**
 * Buffer types are powers of two (1, 2, 4, 8, 16) with Unknown as 0, so each one occupies its own
 * bit. Fill modes run from 0 to 2.
 */
public final class ZegoVideoExternalCapture {

	/**
	 * 未知数据类型
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeUnknown			= 0;

	/**
	 * 内存数据
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeMemory			= 1;

	/**
	 * 相机帧缓冲
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeCVPixelBuffer	= 2;

	/**
	 * SurfaceTexture 类型
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeSurfaceTexture	= 4;

	/**
	 * OpenGL 纹理
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeGLTexture2D	= 8;

	/**
	 * 视频编码后的数据缓冲
	 */
	public static final int kZegoVideoExternalCapturePixelBufferTypeEncodedFrame	= 16;

	/**
	 * 黑边模式
	 */
	public static final int kZegoVideoExternalCaptureFillModeBlackBar	        = 0;

	/**
	 * 裁剪模式 
	 */
	public static final int kZegoVideoExternalCaptureFillModeCrop	            = 1;

	/**
	 * 拉伸模式 
	 */
	public static final int kZegoVideoExternalCaptureFillModeStretch	        = 2;

	private static ZegoVideoExternalCapture	sInstance = null;

	/**
	 * ZegoSDK.getInstance() runs before this instance exists, so every native call here comes
	 * after it. Its return value is discarded.
	 */
	private ZegoVideoExternalCapture()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取外部视频采集 SDK 的单例对象。
	 *
	 * @return 返回外部视频采集 SDK 的单例对象。
	 */
	public static ZegoVideoExternalCapture getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (sInstance == null)
		{
			sInstance = new ZegoVideoExternalCapture();
		}

		return sInstance;
	}

	/**
	 * 注册外部视频采集回调
	 *
	 * @param callback	外部视频采集回调
	 */
	public void registerCallback(IZegoVideoExternalCaptureCallback callback)
	{
		native_registerCallback(callback);
	}

	/**
	 * 开启/关闭外部视频采集接口
	 *
	 * @param channelIndex  推流通道
	 * @param enabled	是否启用外部视频采集
	 * @param videoBufferType	采集数据类型
	 *
	 * @return 错误码
	 */
	public int enableCapture(int channelIndex, boolean enabled, int videoBufferType)
	{
		// The type argument is forwarded even when enabled is false.
		return native_enableCapture(channelIndex, enabled, videoBufferType);
	}

	/**
	 * 设置视频填充模式
	 *
	 * @param channelIndex  推流通道
	 * @param fillMode	填充模式
	 *
	 * @return 错误码
	 */
	public int setFillMode(int channelIndex, int fillMode)
	{
		return native_setFillMode(channelIndex, fillMode);
	}

	/**
	 * 输入视频内存数据
	 *
	 * @param channelIndex  推流通道
	 * @param data	视频数据
	 * @param videoFrame	视频帧
	 * @param referenceTime	参考时间
	 * @param referenceTimeScale	时间刻度
	 *
	 * @return 结果
	 */
	public int getIncomingMemory(int channelIndex, byte[] data, ZegoVideoExternalCaptureFrame videoFrame, long referenceTime, long referenceTimeScale)
	{
		// videoFrame carries the width, height, strides, rotation and pixel format that go to
		// native code along with data.
		return native_getIncomingMemory(channelIndex, data, videoFrame, referenceTime, referenceTimeScale);
	}

	/**
	 * 获取 SurfaceTexture 纹理
	 *
	 * @param channelIndex  推流通道
	 *
	 * @return 返回纹理
	 */
	public SurfaceTexture getSurfaceTexture(int channelIndex)
	{
		// The texture object comes straight from native code for the given channel.
		return native_getSurfaceTexture(channelIndex);
	}

	native void	native_registerCallback(IZegoVideoExternalCaptureCallback callback);
	native int  native_enableCapture(int channelIndex, boolean enabled, int videoBufferType);
	native int  native_setFillMode(int channelIndex, int fillMode);
	native int native_getIncomingMemory(int channelIndex, byte[] data, ZegoVideoExternalCaptureFrame videoFrame, long referenceTime, long referenceTimeScale);
	native SurfaceTexture native_getSurfaceTexture(int channelIndex);
}
