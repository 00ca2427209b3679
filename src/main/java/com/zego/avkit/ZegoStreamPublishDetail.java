/*
 * Read-only holder of a stream ID and three URL lists (RTMP, FLV, HLS), each read through a count
 * and an index lookup.
 */
package com.zego.avkit;

import java.util.ArrayList;

public final class ZegoStreamPublishDetail {

	ZegoStreamPublishDetail()
	{
		
	}

	public String streamId()
	{
		return mStreamId;
	}

	public int RTMPURLCount()
	{
		// A null list counts as zero, so a loop from 0 to the count makes no lookups.
		return mRTMPURLs == null ? 0 : mRTMPURLs.size();
	}

	public String RMTPURLAt(int index)
	{
		String	link = null;
		// A null list or a bad index throws here, and the catch turns that into null; for example,
		// index 2 of a two-URL list returns null.
		try {
			link = mRTMPURLs.get(index);
		}
		catch (Exception e) {

		}
		return link;
	}

	public int FLVURLCount()
	{
		return mFLVURLs == null ? 0 : mFLVURLs.size();
	}

	public String FLVURLAt(int index)
	{
		String	link = null;
		try {
			link = mFLVURLs.get(index);
		}
		catch (Exception e) {

		}
		return link;
	}

	public int HLSURLCount()
	{
		return mHLSURLs == null ? 0 : mHLSURLs.size();
	}

	public String HLSURLAt(int index)
	{
		String	link = null;
		try {
			link = mHLSURLs.get(index);
		}
		catch (Exception e) {

		}
		return link;
	}

	private String mStreamId;
	private ArrayList<String> mRTMPURLs;
	private ArrayList<String> mFLVURLs;
	private ArrayList<String> mHLSURLs;

}
