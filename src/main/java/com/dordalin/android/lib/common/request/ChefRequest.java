package com.dordalin.common.request;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.dordalin.common.response.ChefResponse;
import com.dordalin.common.util.PackageInfoUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChefRequest {

	private static String mUrl = null;
	protected List<NameValuePair> mParams = null;
	protected List<NameValuePair> mHeaders = null;
	/**
	 * Field initializers run before the constructor body, so mContext is set by the time
	 * formatUserAgent is called.
	 */
	protected Context mContext = DordalinApp.getApp(); 
	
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
	/**
	 * creates approriate response object for this request
	 * @param response
	 * @return A new ChefResponse object parsed out of response
	 */
	public ChefResponse createResponse(HttpResponse response){ return new ChefResponse(response);}
	
	
	/**
	 * Create a formatted user agent string.
	 */
	private String formatUserAgent(){
		// The resource is a format string taking five values in order: app version name,
		// "Android", OS release, manufacturer/device, and protocol version.
		String chefAgent = mContext.getString(R.string.server_UserAgent);
		Resources res = DordalinApp.getApp().getResources();
		// Joined with a slash as manufacturer/device.
		String hardware = String.format("%s/%s",Build.MANUFACTURER,Build.DEVICE);
		String osversion = String.format("%s",Build.VERSION.RELEASE);
		String agent = String.format(chefAgent, PackageInfoUtil.getPackageVersionName(),"Android", osversion,hardware,res.getString(R.string.protocolVersion));
		return agent;
	}

	
}
