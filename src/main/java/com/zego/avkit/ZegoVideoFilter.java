package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * Every method takes the channel index last and returns the native error code unchanged. Steps and
 * factors are floats with no range check in Java.
 */
public final class ZegoVideoFilter {

	private static ZegoVideoFilter sInstance = null;

	private ZegoVideoFilter()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取视频滤镜 SDK 的单例对象
	 *
	 * @return 返回视频滤镜 SDK 的单例对象
	 */
	public static ZegoVideoFilter getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new ZegoVideoFilter();
		}

		return sInstance;
	}

	/**
	 * 启用美颜
	 *
	 * @param mask	需要启用美颜的功能
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int enableBeautifying(int mask, int channelIndex)
	{
		// mask is forwarded as a single int, and no bit constants for it are declared in this
		// class.
		return native_enableBeautifying(mask, channelIndex);
	}

	/**
	 * 设置肤质对比度
	 *
	 * @param step	肤质对比度
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setPolishStep(float step, int channelIndex)
	{
		return native_setPolishStep(step, channelIndex);
	}

	/**
	 * 设置肤质因子
	 *
	 * @param factor	肤质因子
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setPolishFactor(float factor, int channelIndex)
	{
		return native_setPolishFactor(factor, channelIndex);
	}

	/**
	 * 设置美白因子
	 *
	 * @param factor	美白因子
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setWhiteFactor(float factor, int channelIndex)
	{
		return native_setWhiteFactor(factor, channelIndex);
	}

	/**
	 * 设置锐化因子
	 *
	 * @param factor	锐化因子
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setSharpenFactor(float factor, int channelIndex)
	{
		return native_setSharpenFactor(factor, channelIndex);
	}

	/**
	 * 设置滤镜
	 *
	 * @param id	滤镜 ID
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setFilter(int id, int channelIndex)
	{
		// id is forwarded as is; no filter ID constants are declared here.
		return native_setFilter(id, channelIndex);
	}

	native int native_enableBeautifying(int mask, int channelIndex);
	native int native_setPolishStep(float step, int channelIndex);
	native int native_setPolishFactor(float factor, int channelIndex);
	native int native_setWhiteFactor(float factor, int channelIndex);
	native int native_setSharpenFactor(float factor, int channelIndex);
	native int native_setFilter(int filter, int channelIndex);
}
