/*
 * Parses app links into one of three subclasses and runs them on a screen. Parse checks the scheme
 * and tries chat, share and view paths in that order. It then stores the uri and lets the
 * subclass's init accept or reject the parts. A subclass that sends a request records its id with
 * setRequest. The screen then asks isRequestHandler about each reply and passes the matching one
 * to handleServiceCallback.
 */
package com.dordalin.android.lib.common.util.fdct;

import android.net.Uri;

import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * An app link, fdct://localhost/&lt;path&gt;, that opens something in the app. Parse picks the
 * kind by the path; execute runs it on a screen. A link that waits for a server reply keeps its
 * request id, and the screen hands it that reply.
 */
public abstract class FdctSchemaUrl
{
	public static final String SCHEME = "fdct";

	/**
	 * isDone: the link has finished; performGeneralHandling: the screen should also handle the
	 * reply as usual.
	 */
	public static class CallbackResult
	{
		private final boolean mDone;
		private final boolean mPerformGeneralHandling;

		public CallbackResult(boolean done, boolean performGeneralHandling)
		{
			mDone = done;
			mPerformGeneralHandling = performGeneralHandling;
		}

		public boolean isDone()
		{
			return mDone;
		}

		public boolean performGeneralHandling()
		{
			return mPerformGeneralHandling;
		}
	}

	/**
	 * Parse sets this before calling init, so getPath already works inside init.
	 */
	private Uri mUri = null;
	/**
	 * Null until execute, so getActivity gives null inside init.
	 */
	private DordalinSubscriberActivity mActivity = null;
	/**
	 * Null until a subclass calls setRequest, and until then isRequestHandler refuses every reply,
	 * including one with a null id.
	 */
	private Integer mRequestId = null;

	public static FdctSchemaUrl Parse(String url)
	{
		return (url == null) ? null : Parse(Uri.parse(url));
	}

	/**
	 * Null for anything that is not an fdct link of a known kind with valid parts.
	 */
	public static FdctSchemaUrl Parse(Uri uri)
	{
		// The scheme is compared ignoring case, and the host is not checked, so any fdct link with
		// a path is considered.
		if (uri == null || uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase(SCHEME) || uri.getPath() == null)
		{
			return null;
		}

		String path = uri.getPath();
		FdctSchemaUrl url;
		// When a path could match more than one kind, the first test in this chain wins.
		if (FdctChatUrl.isPathMatch(path))
		{
			url = new FdctChatUrl();
		}
		else if (FdctShareUrl.isPathMatch(path))
		{
			url = new FdctShareUrl();
		}
		else if (FdctViewUrl.isPathMatch(path))
		{
			url = new FdctViewUrl();
		}
		else
		{
			return null;
		}

		url.mUri = uri;
		// A link of a known kind whose parts fail init gives null, just like an unknown link.
		return url.init() ? url : null;
	}

	/**
	 * Reads the link's parts; false when they are not valid.
	 */
	protected abstract boolean init();

	/**
	 * Does what the link says. True when a server reply is still awaited.
	 */
	protected abstract boolean executeInternal();

	public boolean execute(DordalinSubscriberActivity activity)
	{
		mActivity = activity;
		return executeInternal();
	}

	public boolean isRequestHandler(Integer requestId)
	{
		return mRequestId != null && mRequestId.equals(requestId);
	}

	/**
	 * The reply to the request the link sent. By default the link is done and the screen handles
	 * the reply as usual.
	 */
	public CallbackResult handleServiceCallback(ServiceResponse resp)
	{
		return new CallbackResult(true, true);
	}

	protected String getPath()
	{
		return mUri.getPath();
	}

	protected DordalinSubscriberActivity getActivity()
	{
		return mActivity;
	}

	protected void setRequest(Integer requestId)
	{
		mRequestId = requestId;
	}
}
