/*
 * ChefResponse reads status, headers and body through these methods; getHttpResponse still hands
 * out the Apache response underneath.
 */
package com.dordalin.android.lib.common.response;

import org.apache.http.HttpResponse;

/**
 * One HTTP reply as ChefResponse reads it: status, a header and the body text.
 */
public interface IHttpResponseWrapper {
	public int getStatusCode();

	/**
	 * The first header of that name, or null.
	 */
	public String getHeader(String name);

	/**
	 * The body text, read once; null when it could not be read.
	 */
	public String getContent();

	public HttpResponse getHttpResponse();
}
