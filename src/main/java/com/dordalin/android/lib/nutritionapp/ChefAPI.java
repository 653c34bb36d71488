/*
 * Appends the request's path to the app's API base URL and takes a client from a lazily created
 * shared `HttpProvider` pool. It then adds headers, builds the body and executes the POST. The
 * request object builds its own response type from the reply, and that response is parsed only
 * when its HTTP status is judged valid. Every failure along the way becomes an `ErrorResponse`
 * returned to the caller rather than an exception. The pooled connection is released in a
 * `finally` once execution has been attempted.
 */
package com.dordalin.android.lib.nutritionapp;

import com.dordalin.android.lib.common.request.ChefRequest;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.ErrorResponse;
import com.dordalin.android.lib.common.response.HttpResponseWrapper;
import com.dordalin.android.lib.common.util.DordalinException;
import com.dordalin.android.lib.common.util.HttpProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Sends one ChefRequest as a form-encoded POST, or as multipart when it carries an image stream,
 * and maps each transport failure to an ErrorResponse code.
 */
public class ChefAPI
{
	/**
	 * Tag for the debug log written when response parsing fails.
	 */
	public static final String TAG = "ChefAPI";

	/**
	 * The HttpProvider pool that carries the API calls.
	 */
	public static final String HTTP_PROVIDER_NAME = "chef";
	/**
	 * Timeout passed to `initProvider` the first time the "chef" pool is created.
	 */
	private static final int CHEF_TIMEOUT_MS = 30000;
	/**
	 * Multipart framing requires that this string never occur inside any part's bytes, including
	 * the image data.
	 */
	private static final String MULTIPART_BOUNDARY = "----fdct-form-boundary-7d93b1a2";
	
    /**
     * Returns a `ChefResponse` in every case; transport, encoding and parse failures come back as
     * an `ErrorResponse` with a specific code instead of being thrown.
     */
    public static ChefResponse processRequest(ChefRequest request)
    {
    	// The request path is appended to the base URL with no separator added, so the base URL
    	// ends with "/".
    	String url = DordalinApp.getApp().getApiUrl(true) + request.getUrl();
    	
    	HttpProvider provider;
    	// Locks the class so that the look-up and the one-time `initProvider` run as a unit, so
    	// concurrent first callers cannot both create the pool.
    	synchronized (ChefAPI.class)
    	{
    		provider = HttpProvider.getInstance(HTTP_PROVIDER_NAME);
    		if (provider == null)
    		{
    			HttpProvider.initProvider(HTTP_PROVIDER_NAME, CHEF_TIMEOUT_MS, 10, 20);
    			provider = HttpProvider.getInstance(HTTP_PROVIDER_NAME);
    		}
    	}
    	HttpClient httpclient = provider.getHttpClient();
        HttpPost httpRequest;
        try
        {
        	// `HttpPost` throws `IllegalArgumentException` when the combined URL is not a valid
        	// URI, which is reported as an invalid host.
        	httpRequest = new HttpPost(url);
        }
        catch (IllegalArgumentException e)
        {
        	return new ErrorResponse("Invalid host name", ErrorResponse.ERROR_INVALID_HOST_NAME);
        }

        // `addHeader` appends rather than replaces, so a request header named "Accept" adds a
        // second value after this one.
        httpRequest.addHeader("Accept", "text/xml");
        
        List<NameValuePair> headers = request.getHeaders();
        for (NameValuePair item : headers)
        {
        	String name = item.getName();
        	String value = item.getValue();
        	httpRequest.addHeader(name, value);
        }
        
        HttpEntity entity;
        try
        {
        	// A request with stream data is sent as multipart, which reads and closes that stream.
        	// Without one, the parameters are URL-form-encoded as UTF-8.
        	if (request.getStreamData() != null)
        	{
        		entity = createMultipartEntity(request.getParams(), request.getStreamData());
        	}
        	else
        	{
        		entity = new UrlEncodedFormEntity(request.getParams(), "UTF-8");
        	}
        }
        catch (UnsupportedEncodingException e)
        {
        	// `UnsupportedEncodingException` is an `IOException`, so this catch must come before
        	// the general one to keep its own error code.
        	return new ErrorResponse(e, ErrorResponse.ERROR_UNSUPPORTED_ENCODING);
        }
        catch (IOException e)
        {
        	return new ErrorResponse(e, ErrorResponse.ERROR_OTHER_IO_EXCEPTION);
        }
        
        httpRequest.setEntity(entity);

        ChefResponse chefResponse;
        // A URL that parses but has no host, such as a bare path without scheme, is rejected here
        // before any network call.
        if (httpRequest.getURI().getHost() == null)
        {
        	chefResponse = new ErrorResponse("Invalid host name", ErrorResponse.ERROR_INVALID_HOST_NAME);
        }
        else
        {
        	try
        	{
        		HttpResponse httpResponse = httpclient.execute(httpRequest);
        		// If `isHttpValid` is false, the unparsed response object is returned as it is.
        		chefResponse = request.createResponse(new HttpResponseWrapper(httpResponse));
        		
        		if (chefResponse.isHttpValid())
        		{
	        		try
					{
	        			chefResponse.parse();
					}
	        		catch (DordalinException e)
					{
	        			DordalinApp.debugLog(TAG, e.toString());
	        			// A parse failure replaces the whole response with an XML-parse error, so
	        			// the caller never sees a half-parsed result.
	        			chefResponse = new ErrorResponse(ErrorResponse.ERROR_HTTP_USER, ErrorResponse.ERROR_XML_PARSE_EXCEPTION);
					}
        		}
        	}
        	catch (HttpResponseException e)
        	{
				// `HttpResponseException` extends `ClientProtocolException`, so it must be caught
				// before the general protocol case.
				chefResponse = new ErrorResponse(e);
	        }
        	catch (UnknownHostException e)
        	{
				chefResponse = new ErrorResponse(e, ErrorResponse.ERROR_UNRESOLVED_HOST);
	        }
        	catch (SocketException e)
        	{
				chefResponse = new ErrorResponse(e, ErrorResponse.ERROR_SOCKET_EXCEPTION);
	        }
        	catch (SocketTimeoutException e)
        	{
				chefResponse = new ErrorResponse(e, ErrorResponse.ERROR_SOCKET_TIMEOUT_EXCEPTION);
	        }
        	catch (ClientProtocolException e)
        	{
				chefResponse = new ErrorResponse(e, ErrorResponse.ERROR_OTHER_PROTOCOL_EXCEPTION);
	        }
        	catch (IOException e)
        	{
				// `UnknownHostException`, `SocketException`, `SocketTimeoutException` and
				// `ClientProtocolException` are all `IOException`s. This catch takes any other I/O
				// failure only because it comes last.
				chefResponse = new ErrorResponse(e, ErrorResponse.ERROR_OTHER_IO_EXCEPTION);
	        }
        	finally
        	{
        		// The pooled connection goes back once the reply has been read or has failed.
        		httpRequest.releaseConnection();
        	}
        }
    	
		return chefResponse;
    }

    /**
     * A multipart/form-data body: one part per form field, then the stream as the part "image".
     * The stream is read to its end and closed.
     */
    private static HttpEntity createMultipartEntity(List<NameValuePair> params, InputStream image) throws IOException
    {
    	// The whole body, image included, is assembled in memory before sending, so memory use
    	// grows with the image size.
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	for (NameValuePair param : params)
    	{
    		// For params [("a","1")], each field yields "--boundary", a Content-Disposition line
    		// naming "a", a `text/plain` UTF-8 type line and a blank line, then "1" and CRLF.
    		// Field names are inserted without escaping.
    		out.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n",
    				MULTIPART_BOUNDARY, param.getName()).getBytes("UTF-8"));
    		out.write(param.getValue().getBytes("UTF-8"));
    		out.write("\r\n".getBytes("UTF-8"));
    	}
    	// The image part follows every field part, with the fixed field name "image", the filename
    	// "image.jpg" and a JPEG content type whatever the stream holds.
    	out.write(String.format("--%s\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n",
    			MULTIPART_BOUNDARY).getBytes("UTF-8"));
    	try
    	{
    		byte[] buffer = new byte[8192];
    		int read;
    		while ((read = image.read(buffer)) != -1)
    		{
    			out.write(buffer, 0, read);
    		}
    	}
    	finally
    	{
    		// Closing in `finally` releases the stream even when a read throws midway.
    		image.close();
    	}
    	// The CRLF ends the image data, and "--boundary--" marks the last part.
    	out.write(String.format("\r\n--%s--\r\n", MULTIPART_BOUNDARY).getBytes("UTF-8"));
    	
    	ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
    	// The boundary in the content type is what lets the server split the body into its parts.
    	entity.setContentType("multipart/form-data; boundary=" + MULTIPART_BOUNDARY);
    	return entity;
    }
}
