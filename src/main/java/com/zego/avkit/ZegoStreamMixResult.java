/*
 * Read-only result of a stream-mix request, holding an error code, a publish detail and a list of
 * stream IDs reported as not existing, which callers read by index.
 */
package com.zego.avkit;

import java.util.ArrayList;

public final class ZegoStreamMixResult {

	ZegoStreamMixResult()
	{
		
	}

	/**
	 * 获取流混合任务请求的错误码
	 *
	 * @return 返回流混合任务请求的错误码
	 */
	public int error() {
		return mError;
	}

	/**
	 * 获取不存在的流数量
	 *
	 * @return 返回不存在的流数量
	 */
	public int noneExistsStreamCount() {
		return mNoneExistsStreams.size();
	}

	/**
	 * 根据索引获取不存在的流 ID
	 *
	 * @return 返回指定索引的不存在的流 ID，索引无效时返回 null
	 */
	public String noneExistsStreamId(int index) {
		String streamId = null;
		// Any exception from the lookup, such as an index outside 0..size-1, is swallowed, so the
		// method returns null.
		try {
			streamId = mNoneExistsStreams.get(index);
		} catch (Exception e) {

		}
		return streamId;
	}

	public ZegoStreamPublishDetail resultDetail()
	{
		return mResultDetail;
	}

	private int mError;
	private ZegoStreamPublishDetail mResultDetail;
	private ArrayList<String> mNoneExistsStreams;
}
