package com.zego.avkit;

import com.zego.ZegoSDK;

/**
 * Constant groups are not consecutive. Publish modes are 0, 2 and 4, and the latency values do not
 * follow latency order: Normal2 is 2, between Low at 1 and Low2 at 3. Pass the named constants and
 * never rank modes by their value.
 */
public final class ZegoStreamPublish {

	// channel type
	/**
	 * 主通道
	 */
	public static final int kZegoStreamPublishChannelMain	= 0;
	/**
	 * 辅通道
	 */
	public static final int kZegoStreamPublishChannelAux	= 1;

	// publish mode
	/**
	 * 连麦模式
	 */
	public static final int kZegoStreamPublishModeJoin			= 0;

	/**
	 * 混流模式
	 */
	public static final int kZegoStreamPublishModeMix			= 2;

	/**
	 * 单主播模式
	 */
	public static final int kZegoStreamPublishModeSingleAnchor	= 4;

	// pipeline mode
	/**
	 * 先经过分辨率缩放，再对图像进行加工，比如美颜
	 */
	public static final int kZegoStreamPublishCapturePipelineModePreScale		= 0;

	/**
	 * 先对图像进行加工，美颜等，再经过分辨率缩放
	 */
	public static final int kZegoStreamPublishCapturePipelineModePostScale	= 1;

	// mirror mode
	/**
	 * 预览镜像，推流不镜像
	 */
	public static final int kZegoStreamPublishMirrorModePreviewMirrorPublishNoMirror = 0;

	/**
	 * 预览镜像，推流镜像
	 */
	public static final int kZegoStreamPublishMirrorModePreviewCaptureBothMirror = 1;

	/**
	 * 预览不镜像，推流不镜像
	 */
	public static final int kZegoStreamPublishMirrorModePreviewCaptureBothNoMirror = 2;

	/**
	 * 预览不镜像，推流镜像
	 */
	public static final int kZegoStreamPublishMirrorModePreviewNoMirrorPublishMirror = 3;

	// latency mode
	/**
	 * 普通延时
	 */
	public static final int kZegoStreamPublishLatencyModeNormal		= 0;

	/**
	 * 低延时
	 */
	public static final int kZegoStreamPublishLatencyModeLow		= 1;

	/**
	 * 超低延时
	 */
	public static final int kZegoStreamPublishLatencyModeLow2		= 3;

	/**
	 * 超低延时，延时比 kZegoStreamPublishLatencyModeLow2 更低
	 */
	public static final int kZegoStreamPublishLatencyModeLow3		= 4;

	/**
	 * 极速延时
	 */
	public static final int kZegoStreamPublishLatencyModeNormal2	= 2;


	// traffic property
	/**
	 * 无流量控制属性
	 */
	public static final int kZegoStreamPublishTrafficControlPropertyNone			= 0;

	/**
	 * 帧率流量控制属性，仅影响帧率
	 */
	public static final int kZegoStreamPublishTrafficControlPropertyFPS			= 1;

	/**
	 * 分辨率流量控制属性，影响分辨率和帧率
	 */
	public static final int kZegoStreamPublishTrafficControlPropertyResolution	= 2;

	/**
	 * 码率控制策略 - 自适应码率
	 * */
	public static final int kZegoStreamPublishBitrateControlStrategyABR = 0;

	/**
	 * 码率控制策略 - 固定码率
	 */
	public static final int kZegoStreamPublishBitrateControlStrategyCBR = 1;

	/**
	 * 码率控制策略 - 可变码率
	 */
	public static final int kZegoStreamPublishBitrateControlStrategyVBR = 2;

	/**
	 * 码率控制策略 - 质量优先
	 */
	public static final int kZegoStreamPublishBitrateControlStrategyCRF = 3;

	// codec id
	/**
	 * 普通编码
	 */

	public static final int kZegoStreamPublishCodecDefault		= 0;
	/**
	 * 多层编码
	 */
	public static final int kZegoStreamPublishCodecMultiLayer	= 1;

	private static ZegoStreamPublish sInstance = null;

	/**
	 * ZegoSDK.getInstance() runs before this instance exists, so every native call here comes
	 * after it. Its return value is discarded.
	 */
	private ZegoStreamPublish()
	{
		ZegoSDK.getInstance();
	}

	/**
	 * 获取推流 SDK 的单例对象。
	 *
	 * @return 返回获取推流 SDK 的单例对象。
	 */
	public static ZegoStreamPublish getInstance()
	{
		// Creates the instance on the first call; every later call returns that same object.
		if (sInstance == null)
		{
			sInstance = new ZegoStreamPublish();
		}

		return sInstance;
	}

	/**
	 * 注册推流回调
	 *
	 * @param callback	推流回调实例
	 */
	public void registerCallback(IZegoStreamPublishCallback callback)
	{
		native_registerCallback(callback);
	}

	/**
	 * 设置硬件编码
	 *
	 * @param requireHardwareEncoder	是否要求硬件编码
	 *
	 * @return 错误码
	 */
	public int requireHardwareEncoder(boolean requireHardwareEncoder)
	{
		return native_requireHardwareEncoder(requireHardwareEncoder);
	}

	/**
	 * 开始推流接口
	 *
	 * @param channelIndex	推流通道
	 * @param title	流标题
	 * @param streamId	流 ID
	 * @param mode	推流模式
	 * @param params	推流时的自定义参数
	 *
	 * @return 错误码
	 */
	public int startPublishing(int channelIndex, String title, String streamId, int mode, String params)
	{
		// channelIndex is kZegoStreamPublishChannelMain (0) or kZegoStreamPublishChannelAux (1).
		// mode is forwarded as the native publishFlag argument.
		return native_startPublishing(channelIndex, title, streamId, mode, params);
	}

	/**
	 * 停止推流接口
	 *
	 * @param channelIndex	推流通道
	 * @param reserved	保留参数
	 * @param customMessage	自定义消息
	 *
	 * @return 错误码
	 */
	public int stopPublishing(int channelIndex, int reserved, String customMessage)
	{
		// reserved and customMessage are forwarded unchanged as the second and third native
		// arguments.
		return native_stopPublishing(channelIndex, reserved, customMessage);
	}

	/**
	 * 设置推流编码方式接口
	 *
	 * @param channelIndex	推流通道
	 * @param codecId	编码方式
	 *
	 * @return 错误码
	 */
	public int setCodec(int channelIndex, int codecId)
	{
		// codecId is kZegoStreamPublishCodecDefault (0) or kZegoStreamPublishCodecMultiLayer (1).
		return native_setCodec(channelIndex, codecId);
	}

	/**
	 * 设置自定义推流地址
	 *
	 * @param RTMPURL	自定义 RTMP URL 地址
	 * @param channelIndex	推流通道
	 */
	public void setCustomTarget(String RTMPURL, int channelIndex)
	{
		// The URL comes first and the channel second, the reverse of startPublishing. No error
		// code is returned.
		native_setCustomTarget(RTMPURL, channelIndex);
	}

	/**
	 * 设置码率接口
	 *
	 * @param bitrate	码率
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setVideoBitRate(int bitrate, int channelIndex)
	{
		return native_setVideoBitRate(bitrate, channelIndex);
	}

	/**
	 * 设置帧率接口
	 *
	 * @param fps	帧率
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setVideoFPS(int fps, int channelIndex)
	{
		return native_setVideoFPS(fps, channelIndex);
	}

	/**
	 * 设置编码分辨率接口
	 *
	 * @param width	分辨率宽度
	 * @param height	分辨率高度
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setVideoEncodeResolution(int width, int height, int channelIndex)
	{
		return native_setVideoEncodeResolution(width, height, channelIndex);
	}

	/**
	 * 设置采集管线模式
	 *
	 * @param pipe	采集管线方式
	 */
	public void setVideoCapturePipelineMode(int pipe)
	{
		// Takes no channel index. PreScale (0) scales before processing, and PostScale (1)
		// processes before scaling.
		native_setVideoCapturePipelineMode(pipe);
	}

	/**
	 * 设置码率控制策略
	 *
	 * @param bitrateControl	码率控制方式
	 * @param CRF	编码质量系数
	 * @param channelIndex	推流通道
	 */
	public void setVideoBitRateControlStrategy(int bitrateControl, int CRF, int channelIndex)
	{
		// CRF is forwarded with every strategy. This layer does not drop it when the strategy is
		// ABR, CBR or VBR.
		native_setVideoBitRateControlStrategy(bitrateControl, CRF, channelIndex);
	}

	/**
	 * 设置音频码率接口
	 *
	 * @param bitrate	码率
	 *
	 * @return 错误码
	 */
	public int setAudioBitRate(int bitrate)
	{
		// Audio bit rate, channel count, DTX, latency mode, POC check and traffic control take no
		// channel index, unlike the video setters.
		return native_setAudioBitRate(bitrate);
	}

	/**
	 * 设置音频声道数量
	 *
	 * @param channelCount	音频声道数量
	 */
	public void setAudioChannelCount(int channelCount)
	{
		native_setAudioChannelCount(channelCount);
	}

	/**
	 * 获取推流声音音浪值
	 *
	 * @return 推流音浪值
	 */
	public float captureSoundLevel()
	{
		return native_captureSoundLevel();
	}

	/**
	 * 设置是否开启不连续传输模式
	 *
	 * @param isEnabled	是否开启不连续传输模式
	 */
	public void enableDTX(boolean isEnabled)
	{
		native_enableDTX(isEnabled);
	}

	/**
	 * 设置延时模式
	 *
	 * @param mode	延时模式
	 */
	public void setLatencyMode(int mode)
	{
		native_setLatencyMode(mode);
	}

	/**
	 * 设置是否开启 POC 功能
	 *
	 * @param isEnabled	是否开启 POC 功能
	 */
	public void enableCheckPOC(boolean isEnabled)
	{
		native_enableCheckPOC(isEnabled);
	}

	/**
	 * 开启流量自动控制
	 *
	 * @param property	流量控制属性
	 * @param enable	是否开启流量自动控制
	 */
	public void enableTrafficControl(int property, boolean enable)
	{
		// The native parameter is named mask. kZegoStreamPublishTrafficControlPropertyFPS (1) and
		// kZegoStreamPublishTrafficControlPropertyResolution (2) occupy different bits, while None
		// is 0.
		native_enableTrafficControl(property, enable);
	}

	/**
	 * 发送媒体附属信息标记
	 *
	 * @param starttime	是否开始发送附属信息
	 * @param anchorType	是否仅推音频
	 * @param channelIndex	推流通道
	 */
	public void setMediaSideFlags(boolean starttime, boolean anchorType, int channelIndex)
	{
		// Both flags are forwarded by position, so swapping the arguments swaps which setting each
		// one controls.
		native_setMediaSideFlags(starttime, anchorType, channelIndex);
	}

	/**
	 * 发送媒体附属信息数据
	 *
	 * @param data	媒体辅助信息
	 * @param packet	数据是否已打包
	 * @param channelIndex	推流通道
	 */
	public void sendMediSideInfo(byte[] data, boolean packet, int channelIndex)
	{
		// The array goes to native code as is. packet is forwarded as the native info argument.
		native_sendMediaSideInfo(data, packet, channelIndex);
	}

	/**
	 * 设置图像的镜像模式
	 *
	 * @param mode	镜像模式
	 * @param channelIndex	推流通道
	 *
	 * @return 错误码
	 */
	public int setVideoMirrorMode(int mode, int channelIndex)
	{
		// mode is one of the four kZegoStreamPublishMirrorMode values, 0 to 3, each pairing
		// preview mirroring with publish mirroring.
		return native_setVideoMirrorMode(mode, channelIndex);
	}

	native void native_registerCallback(IZegoStreamPublishCallback callback);
	native int 	native_requireHardwareEncoder(boolean hardwareEncoder);
	native int 	native_startPublishing(int channel, String title, String publishStreamID, int publishFlag, String params);
	native int 	native_stopPublishing(int channel, int isTemp, String params);
	native int	native_setCodec(int channel, int id);
	native void	native_setCustomTarget(String publishURL, int channel);
	native int	native_setVideoBitRate(int bitrate, int channel);
	native int	native_setVideoFPS(int fps, int channel);
	native int	native_setVideoEncodeResolution(int width, int height, int channel);
	native void	native_setVideoCapturePipelineMode(int mode);
	native void	native_setVideoBitRateControlStrategy(int strategy, int crf, int channel);
	native int  native_setAudioBitRate(int bitrate);
	native void native_setAudioChannelCount(int channel);
	native float  native_captureSoundLevel();
	native void native_enableDTX(boolean use);
	native void native_setLatencyMode(int mode);
	native void native_enableCheckPOC(boolean use);
	native void native_enableTrafficControl(int mask, boolean enable);
	native void native_setMediaSideFlags(boolean starttimeFlag, boolean onlyAudioPublish, int channel);
	native void native_sendMediaSideInfo(byte[] data, boolean info, int channel);
	native int native_setVideoMirrorMode(int mode, int channel);
}
