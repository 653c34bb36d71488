package com.dordalin.android.lib.common.request;

import android.os.Build;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;
import com.dordalin.android.lib.common.util.PackageInfoUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChefRequest {

	private String mUrl = null;
	protected List<NameValuePair> mParams = null;
	protected List<NameValuePair> mHeaders = null;
	/**
	 * Sent as a multipart part named "image" when set; the form fields then travel as parts too.
	 */
	protected InputStream mStreamData = null;
	
	public ChefRequest(String url){
		mUrl = url;
		mParams = new ArrayList<NameValuePair>();
		mHeaders = new ArrayList<NameValuePair>();
		// the user agent header is allways present
		this.mHeaders.add(new BasicNameValuePair("User-Agent", this.formatUserAgent()));
	}
	
	public String getUrl(){return mUrl;}	
	public List<NameValuePair> getParams(){return mParams;}	
	public List<NameValuePair> getHeaders(){return mHeaders;}
	public InputStream getStreamData(){return mStreamData;}

	/**
	 * A null value is left out, so the server sees the field as absent.
	 */
	public void addParam(String name, String value){
		if (value != null) {
			mParams.add(new BasicNameValuePair(name, value));
		}
	}

	/**
	 * Unsigned requests need no session, so a 401 on them never leads to a re-login.
	 */
	public boolean isLoginRequired(){return false;}

	/**
	 * creates approriate response object for this request
	 * @param response
	 * @return A new ChefResponse object parsed out of response
	 */
	public ChefResponse createResponse(HttpResponse response){ return new ChefResponse(response);}
	
	/**
	 * ChefAPI calls this one. Requests that override the HttpResponse form are served through it.
	 */
	public ChefResponse createResponse(IHttpResponseWrapper response){ return createResponse(response.getHttpResponse());}
	
	/**
	 * Create a formatted user agent string: app agent/version (Android release; manufacturer/device).
	 */
	private String formatUserAgent(){
		// Joined with a slash as manufacturer/device.
		String hardware = String.format("%s/%s",Build.MANUFACTURER,Build.DEVICE);
		String agent = String.format("%s/%s (%s %s; %s)", DordalinApp.getApp().getActualApp().getAgentString(),
				PackageInfoUtil.getPackageVersionName(), "Android", Build.VERSION.RELEASE, hardware);
		return agent;
	}

	
}
