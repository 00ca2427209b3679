package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * Thin wrapper. Each public method forwards its arguments unchanged to the matching native method
 * and returns that result as is, with no checks in Java.
 */
public final class ZegoStreamPlay {

    /**
     * 拉流时请求基础视频层数据
     */
    public static final int kZegoStreamPlayVideoLayerBase		= 0;
    /**
     * 拉流时请求扩展视频层数据
     */
    public static final int kZegoStreamPlayVideoLayerExtend		= 1;
    /**
     * 自动选择基础视频层或扩展视频层
     */
    public static final int kZegoStreamPlayVideoLayerAuto		= -1;

	private static ZegoStreamPlay	sInstance = null;

	/**
	 * ZegoSDK.getInstance() runs before this instance exists, so every native call here comes
	 * after it. Its return value is discarded.
	 */
	private ZegoStreamPlay()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取拉流 SDK 的单例对象。
	 *
	 * @return 返回拉流 SDK 的单例对象。
	 */
	public static ZegoStreamPlay getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (sInstance == null)
		{
			sInstance = new ZegoStreamPlay();
		}

		return sInstance;
	}

	/**
	 * 注册拉流回调
	 *
	 * @param callback	拉流回调实例
	 */
	public void registerCallback(IZegoStreamPlayCallback callback)
	{
		native_registerCallback(callback);
	}

	/**
	 * 获取 SDK 允许的最大通道数
	 *
	 * @return 可同时拉流的通道数量
	 */
	public int maxChannelCount()
	{
		return native_maxChannelCount();
	}

	/**
	 * 设置硬件解码
	 *
	 * @param isRequire	是否要求硬件解码，true 表示要求硬件解码
	 *
	 * @return 错误码
	 */
	public int requireHardwareDecoder(boolean isRequire)
	{
		return native_requireHardwareDecoder(isRequire);
	}

	/**
	 * 开始拉流
	 *
	 * @param streamId	流 ID
	 * @param streamView	流显示画面图层
	 * @param params	拉流时的自定义参数
	 *
	 * @return 错误码
	 */
	public int startPlayingStream(String streamId, Object streamView, String params)
	{
		// streamView is an untyped Object, so any view compiles. It is forwarded to native code
		// unchanged.
		return native_startPlayingStream(streamId, streamView, params);
	}

	/**
	 * 停止拉流
	 *
	 * @param streamId	流 ID
	 *
	 * @return 错误码
	 */
	public int stopPlayingStream(String streamId)
	{
		return native_stopPlayingStream(streamId);
	}

	/**
	 * 设置是否启用音频数据
	 *
	 * @param streamId	流 ID
	 * @param isActive	是否启用音频数据，true 表示启用
	 *
	 * @return 错误码
	 */
	public int setAudioActive(String streamId, boolean isActive)
	{
		return native_setAudioActive(streamId, isActive);
	}

	/**
	 * 设置是否显示视频数据
	 *
	 * @param streamId	流 ID
	 * @param isActive	是否显示视频数据
	 * @param viewIndex	视频流图层
	 *
	 * @return 错误码
	 */
	public int  setVideoActive(String streamId, boolean isActive, int viewIndex)
	{
		return native_setVideoActive(streamId, isActive, viewIndex);
	}

	/**
	 * 设置拉流质量监控周期
	 *
	 * @param millisecond	监控周期设置， 单位为毫秒
	 *
	 * @return 错误码
	 */
	public int setQualityMonitorInterval(int millisecond)
	{
		return native_setQualityMonitorInterval(millisecond);
	}

	/**
	 * 获取指定音频流的音浪
	 *
	 * @param streamId	流 ID
	 *
	 * @return 指定音频流的音浪值
	 */
	public float soundLevel(String streamId)
	{
		return native_soundLevel(streamId);
	}

	/**
	 * 设置拉流音量
	 *
	 * @param volume	指定拉流音量值
	 * @param streamId	流 ID
	 *
	 * @return 错误码
	 */
	public int setPlayVolume(int volume, String streamId)
	{
		// Volume comes before streamId here, the reverse of the other per-stream methods.
		return native_setPlayVolume(volume, streamId);
	}

	/**
	 * 对指定的流对应的播放视图截图
	 *
	 * @param streamId	流 ID
	 *
	 * @return 错误码
	 */
	public int	takeSnapshot(String streamId)
	{
		return native_takeSnapshot(streamId);
	}

	native void	native_registerCallback(IZegoStreamPlayCallback callback);
	native int	native_maxChannelCount();
	native int	native_requireHardwareDecoder(boolean hardwareDecoder);
	native int	native_startPlayingStream(String streamId, Object view, String playParams);
	native int	native_stopPlayingStream(String streamId);
	native int	native_setAudioActive(String streamId, boolean isActive);
	native int  native_setVideoActive(String streamId, boolean isActive, int viewIndex);
	native int	native_setQualityMonitorInterval(int millisecond);
	native float native_soundLevel(String streamId);
	native int  native_setPlayVolume(int volume, String streamId);
	native int native_takeSnapshot(String streamId);
}
