package com.dordalin.nutritionapp;

import com.dordalin.common.request.ChefRequest;
import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.response.ErrorResponse;
import com.dordalin.common.util.DordalinException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends one ChefRequest as a form-encoded POST and maps each transport failure to an ErrorResponse
 * code.
 */
public class ChefAPI
{
	public static final String TAG = "ChefAPI";

    private static String mChefUrl = null;
    private static Integer mChefTimeout = null;
	
    public static ChefResponse processRequest(ChefRequest request)
    {
    	// The URL and timeout are cached on first use and read from app resources, so
    	// DordalinApp.onCreate must have run before this.
    	if (mChefUrl == null)
    	{
    		mChefUrl = ((DordalinApp)DordalinApp.getApp()).getStringOrDebugString("server_ApiUrl");
    	}
    	
    	if (mChefTimeout == null)
    	{
    		// The resource must hold an integer. It is used as milliseconds for both the connect
    		// and read timeouts.
    		mChefTimeout = new Integer(DordalinApp.getApp().getString(R.string.chefTimeout));
    	}
    	
    	// The request path is appended to the base URL with no separator added.
    	String url = mChefUrl + request.getUrl();
    	
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, mChefTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, mChefTimeout);
        
    	HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httpRequest = new HttpPost(url);

        // addHeader appends rather than replaces, so an Accept header supplied by the request is
        // sent as well as this one.
        httpRequest.addHeader("Accept", "text/xml");
        
        List<NameValuePair> headers = request.getHeaders();
        for (NameValuePair item : headers)
        {
        	String name = item.getName();
        	String value = item.getValue();
        	httpRequest.addHeader(name, value);
        }
        
        UrlEncodedFormEntity entity;
        try
        {
            entity = new UrlEncodedFormEntity(request.getParams());
        }
        catch (UnsupportedEncodingException e)
        {
        	return new ErrorResponse(e, 40);
        }
        
        httpRequest.setEntity(entity);

        ChefResponse chefResponse;
        // A URL with no parsable host fails with code 31 before any connection is attempted.
        if (httpRequest.getURI().getHost() == null)
        {
        	chefResponse = new ErrorResponse("Invalid host name", 31);
        }
        else
        {
        	try
        	{
        		HttpResponse httpResponse = httpclient.execute(httpRequest);
        		chefResponse = request.createResponse(httpResponse);
        		
        		// The body is parsed only when the response reports valid HTTP. A parse failure is
        		// replaced by ErrorResponse(1, 22).
        		if (chefResponse.isHttpValid())
        		{
	        		try
					{
	        			chefResponse.parse();
					}
	        		catch (DordalinException e)
					{
	        			DordalinApp.debugLog(TAG, e.toString());
	        			chefResponse = new ErrorResponse(1, 22);
					}
        		}
        	}
        	catch (HttpResponseException e)
        	{
				// HttpResponseException extends ClientProtocolException, so it must be caught
				// first. Likewise, the specific IOException subclasses must precede IOException.
				chefResponse = new ErrorResponse(e);
	        }
        	catch (UnknownHostException e)
        	{
				chefResponse = new ErrorResponse(e, 30);
	        }
        	catch (SocketException e)
        	{
				chefResponse = new ErrorResponse(e, 32);
	        }
        	catch (SocketTimeoutException e)
        	{
				chefResponse = new ErrorResponse(e, 33);
	        }
        	catch (ClientProtocolException e)
        	{
				chefResponse = new ErrorResponse(e, 21);
	        }
        	catch (IOException e)
        	{
				chefResponse = new ErrorResponse(e, 20);
	        }
        	
            // Every call builds its own client, so its connection manager is shut down after each
            // attempt, whether it succeeded or failed.
            httpclient.getConnectionManager().shutdown();
        }
    	
		return chefResponse;
    }
}
