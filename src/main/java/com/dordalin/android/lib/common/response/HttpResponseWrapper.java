/*
 * Adapts an Apache HttpResponse to IHttpResponseWrapper. Status code and headers are read straight
 * from it, and the body is read once into a string that later calls reuse; the method is
 * synchronized so two threads cannot both read the entity.
 */
package com.dordalin.android.lib.common.response;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * IHttpResponseWrapper over an Apache HttpResponse.
 */
public class HttpResponseWrapper implements IHttpResponseWrapper {

	private final HttpResponse mResponse;
	/**
	 * Null both before the first read and when the body is missing or could not be read;
	 * mContentRead tells these cases apart.
	 */
	private String mContent = null;
	private boolean mContentRead = false;

	public HttpResponseWrapper(HttpResponse response) {
		mResponse = response;
	}

	@Override
	public int getStatusCode() {
		return mResponse.getStatusLine().getStatusCode();
	}

	@Override
	public String getHeader(String name) {
		Header header = mResponse.getFirstHeader(name);
		return (header != null) ? header.getValue() : null;
	}

	@Override
	public synchronized String getContent() {
		// The entity can be consumed only once, so the text is kept after the first read.
		if (!mContentRead) {
			// Set before the read, so a failed read is not retried and later calls simply return
			// null.
			mContentRead = true;
			try {
				if (mResponse.getEntity() != null) {
					// UTF-8 is the default charset, used only when the entity names none.
					mContent = EntityUtils.toString(mResponse.getEntity(), "UTF-8");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mContent;
	}

	@Override
	public HttpResponse getHttpResponse() {
		return mResponse;
	}
}
