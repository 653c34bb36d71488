/*
 * Builds responses for failures where there was no server reply to parse. Each constructor passes
 * a null wrapper, so nothing is read, then sets the HTTP and result codes itself and may add
 * ErrorData built from a message or exception. An HTTP status of 0 makes isHttpValid, and so
 * isValid, false.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.ErrorData;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

/**
 * Class handling all server error and network error responses
 */
public class ErrorResponse extends ChefResponse {

	/*Constants*/
	// HTTP Error Codes
	public final static int ERROR_HTTP_NETWORK			= 0;
	public final static int ERROR_HTTP_USER				= 1;

	// Network Exception Error Codes
	public final static int ERROR_OTHER_IO_EXCEPTION	= 20;
	public final static int ERROR_OTHER_PROTOCOL_EXCEPTION  = 21;
	
	public final static int ERROR_XML_PARSE_EXCEPTION	= 22;
	
	public final static int ERROR_UNRESOLVED_HOST		= 30;
	public final static int ERROR_INVALID_HOST_NAME		= 31;
	
	public final static int ERROR_SOCKET_EXCEPTION		= 32;
	public final static int ERROR_SOCKET_TIMEOUT_EXCEPTION = 33;
	
	// Other Exception Error Codes
	public final static int ERROR_UNSUPPORTED_ENCODING  = 40;

	protected ErrorData mErrorData = null;
	
	
	
	/**
	 * @param httpstatus
	 * @param dordalinStatus
	 */
	public ErrorResponse(int httpstatus, int dordalinStatus) {
		// With a null wrapper mContent stays null, so parse() on this object would throw
		// DordalinException; callers read the codes instead.
		super((IHttpResponseWrapper) null);
		mHttpStatus = httpstatus;
		mChefStatus = dordalinStatus;	
	}

	/**
	 * @param errorString
	 * @param status
	 */
	public ErrorResponse(String errorString, int status) {
		super((IHttpResponseWrapper) null);
		mHttpStatus = 0;
		mErrorData = new ErrorData(errorString);
		mChefStatus = status;
	}
	
	/**
	 * @param ex
	 * @param status
	 */
	public ErrorResponse(Exception ex, int status) {
		super((IHttpResponseWrapper) null);
		mHttpStatus = 0;
		mErrorData = new ErrorData(ex);
		mChefStatus = status;	
	}
	
	/**
	 * @param ex
	 */
	public ErrorResponse(HttpResponseException ex) {
		super((IHttpResponseWrapper) null);
		// The result code is ERROR_HTTP_USER, so isChefValid is false even when the exception
		// carries HTTP 200.
		mHttpStatus = ex.getStatusCode();
		mChefStatus = ERROR_HTTP_USER;
		
	}
	
	/**
	 * @param ex
	 * @param status
	 */
	public ErrorResponse(IOException ex, int status) {
		super((IHttpResponseWrapper) null);
		mHttpStatus = 0;
		mChefStatus = status;
		mErrorData = new ErrorData(ex);
	}
	
	/**
	 * Null for the two constructors given no message or exception. The inherited getErrors() stays
	 * null, since mErrors is never set here.
	 */
	public Parcelable getData() { return mErrorData; }
	
}
