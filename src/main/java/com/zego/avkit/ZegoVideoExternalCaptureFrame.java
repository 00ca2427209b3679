package com.zego.avkit;

/**
 * A plain holder filled by the caller. Setters store values unchecked, and unset fields stay at
 * width 0, height 0, rotation 0 and pixel format Unknown. Formats 9 and 10 are AVC stream layouts,
 * not pixel layouts.
 */
public final class ZegoVideoExternalCaptureFrame {

	/**
	 * 未知像素格式
	 */
	public static final int kZegoVideoPixelFormatUnknown		= 0;

	/**
	 * I420 像素格式
	 */
	public static final int kZegoVideoPixelFormatI420			= 1;

	/**
	 * NV12 像素格式
	 */
	public static final int kZegoVideoPixelFormatNV12			= 2;

	/**
	 * NV21 像素格式
	 */
	public static final int kZegoVideoPixelFormatNV21			= 3;

	/**
	 * BGRA32 像素格式
	 */
	public static final int kZegoVideoPixelFormatBGRA32		= 4;

	/**
	 * RGBA32 像素格式
	 */
	public static final int kZegoVideoPixelFormatRGBA32		= 5;

	/**
	 * ARGB32 像素格式
	 */
	public static final int kZegoVideoPixelFormatARGB32		= 6;

	/**
	 * ABGR32 像素格式
	 */
	public static final int kZegoVideoPixelFormatABGR32		= 7;

	/**
	 * I422 像素格式
	 */
	public static final int kZegoVideoPixelFormatI422			= 8;

	/**
	 * AVCC 格式
	 */
	public static final int kZegoVideoPixelFormatAVC_AVCC		= 9;

	/**
	 * ANNEXB 格式
	 */
	public static final int kZegoVideoPixelFormatAVC_ANNEXB	= 10;

	public void setWidth(int width)
	{
		mWidth = width;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	public void setStrides(int[] strides)
	{
		// Stores the caller's array, not a copy, replacing the default of four zero strides.
		mStrides = strides;
	}

	public void setRotation(int rotation)
	{
		mRotation = rotation;
	}

	public void setPixelFormat(int pixelFormat)
	{
		mPixelFormat = pixelFormat;
	}

	// read by the native layer through these field names
	private int mWidth = 0;
	private int mHeight = 0;
	private int[] mStrides = {0, 0, 0, 0};
	private int mRotation = 0;
	private int mPixelFormat = kZegoVideoPixelFormatUnknown;
}
