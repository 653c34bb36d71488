/*
 * addRequest stores the caller's object in a RequestContext keyed by the request id.
 * getRequestAndRemove hands that object back once. The concurrent map makes the lookup and the
 * removal one atomic step.
 */
package com.dordalin.android.lib.nutritionapp.service;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers what a screen asked for under each request id, so its reply can be matched to it.
 * Replies arrive on the service worker while requests are added on the main thread.
 */
public class ResponseIdentifier
{
	private final ConcurrentHashMap<Integer, RequestContext> mRequests = new ConcurrentHashMap<Integer, RequestContext>();

	/**
	 * A null id (a request that never started) is not recorded.
	 */
	public void addRequest(Integer requestId, Object context)
	{
		if (requestId != null)
		{
			// A second request with the same id replaces the first request's context.
			mRequests.put(requestId, new RequestContext(context));
		}
	}

	/**
	 * Null when the id was not recorded here or was already taken.
	 */
	public RequestContext getRequestAndRemove(Integer requestId)
	{
		// Because remove is atomic, two replies with the same id cannot both get the context.
		return (requestId != null) ? mRequests.remove(requestId) : null;
	}

	/**
	 * The caller's object for one request; it may be null.
	 */
	public static class RequestContext
	{
		private final Object mContext;

		public RequestContext(Object context)
		{
			mContext = context;
		}

		public Object getContext()
		{
			return mContext;
		}
	}
}
