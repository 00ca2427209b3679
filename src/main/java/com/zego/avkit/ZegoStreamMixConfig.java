package com.zego.avkit;

import java.util.ArrayList;

/**
 * Collects mix settings in fields. Setters store values as given, with no range or null checks,
 * and anything never set keeps its Java default (0, null or false).
 */
public final class ZegoStreamMixConfig {

	/**
	 * This is a non-static inner class, so each entry is tied to the config that created it. Only
	 * package code can construct one.
	 */
	public class InputStream
	{
		InputStream(String streamId, int left, int top, int right, int bottom)
		{
			mStreamId = streamId;
			mLeft = left;
			mTop = top;
			mRight = right;
			mBottom = bottom;
		}
		
		public String streamId()
		{
			return mStreamId;
		}
		
		public int left()
		{
			return mLeft;
		}
			
		public int top()
		{
			return mTop;
		}
		
		public int right()
		{
			return mRight;
		}
		
		public int bottom()
		{
			return mBottom;
		}
		
		private String mStreamId;
		private int mLeft;
		private int mTop;
		private int mRight;
		private int mBottom;
	}

	ZegoStreamMixConfig()
	{

	}

	/**
	 * 设置混流输出流名称
	 *
	 * @param streamId 输出流名称
	 * @param isURL 输出流名称是否为绝对地址
	 */
	public void setOutputStream(String streamId, boolean isURL){
		mOutputStream = streamId;
		mIsURL = isURL;
	}
	
	/**
	 * 设置输出流帧率
	 *
	 * @param FPS 输出帧率
	 */
	public void setOutputFPS(int FPS){
		mOutputFPS = FPS;
	}

	/**
	 * 设置输出流比特率
	 *
	 * @param bitRate 输出比特率
	 */
	public void setOutputBitRate(int bitRate){
		mOutputBitRate = bitRate;
	}

	/**
	 * 设置输出流分辨率
	 *
	 * @param resolutionWidth 输出流分辨率宽度
	 * @param resolutionHeight 输出流分辨率高度
	 */
	public void setOutputResolution(int resolutionWidth, int resolutionHeight){
		mOutputResolutionWidth = resolutionWidth;
		mOutputResolutionHeight = resolutionHeight;
	}

	/**
	 * 设置输出流的音频参数
	 *
	 * @param outputAudioConfig 输出流的音频参数
	 */
	public void setOutputAudioConfig(int outputAudioConfig){
		mOutputAudioConfig = outputAudioConfig;
	}
	
	/**
	 * 添加某路待混流的信息
	 *
	 * @param streamId 待混流的流名称
	 * @param left 混流图像的左边距
	 * @param top 混流图像的上边距
	 * @param right 混流图像的右边距
	 * @param bottom 混流图像的下边距
	 */
	public void addInputStream(String streamId, int left, int top, int right, int bottom){
		// Entries are appended in call order, and the same streamId may be added more than once.
		// Nothing checks that left, top, right and bottom form a valid rectangle.
		mInputStreams.add(new InputStream(streamId, left, top, right, bottom));
	}

	/**
	 * 设置输出流的声道数
	 *
	 * @param audioChannels 输出流的声道数
	 */
	public void setAudioChannels(int audioChannels){
		mAudioChannels = audioChannels;
	}

	/**
	 * 设置用户自定义 SEI 数据
	 *
	 * @param userData 用户自定义 SEI 数据
	 */
	public void setUserData(byte[] userData) {
		// Keeps the caller's array, not a copy, so later writes to it show up here.
		mUserData = userData;
	}

	private byte[]	mUserData;
	/**
	 * Package-visible so package code can read the list directly.
	 */
	ArrayList<InputStream>	mInputStreams = new ArrayList<>();

	private String	mOutputStream;
	private boolean	mIsURL = false;
	private int	mOutputFPS;
	private int	mOutputBitRate;
	private int	mOutputResolutionWidth;
	private int	mOutputResolutionHeight;
	private int mOutputAudioConfig;
	private int mAudioChannels;

}
