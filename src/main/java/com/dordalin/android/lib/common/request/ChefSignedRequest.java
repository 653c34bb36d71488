package com.dordalin.common.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;

import com.dordalin.nutritionapp.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request that adds timestamp, signature and session cookie headers.
 */
public class ChefSignedRequest extends ChefRequest{
		
	protected SharedPreferences mPreferences = null;	
	
	/**
	 * Signing happens in the constructor. Subclass constructors add their params only after the
	 * signature headers exist.
	 */
	public ChefSignedRequest(String url) {
		super(url);
		this.mPreferences = mContext.getSharedPreferences(mContext.getString( R.string.settingsLogin), Context.MODE_PRIVATE);
		this.signRequest();
	}
	/**
	 * Adds the timestamp, method, signature and session cookie headers, in that order.
	 */
	protected void signRequest(){
		// timestamp adjusted by the stored server time delta
		SimpleDateFormat sdf = new SimpleDateFormat(mContext.getString(R.string.chefDateFormat));
		Date now = new Date();
		// Offset in milliseconds, added to the local clock. The default 0 uses local time
		// unchanged. For example, a delta of 5000 puts the timestamp 5 seconds ahead.
		long serverTimeDelta = mPreferences.getLong(mContext.getString(R.string.settingsLoginTimeDelta), (long) 0);
		String stimestamp = sdf.format(new Date(now.getTime() + serverTimeDelta ));
		
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-TimeStamp", stimestamp));	
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-Signature-Method", "SHA1-HMAC256"));
		// The same timestamp string goes into the header and the signature, so both carry one
		// value.
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-Signature", this.getSignature(stimestamp)));
		// A missing session gives the empty cookie "fdctSession=;".
		String sessionCookie = String.format("fdctSession=%s;",mPreferences.getString(mContext.getString(R.string.settingsLoginSession),""));
		this.mHeaders.add(new BasicNameValuePair("Cookie", sessionCookie));
	}
	/**
	 * The signature covers only user id, session and timestamp, not the URL or params. Missing
	 * values become empty strings.
	 */
	protected String getSignature(String timestamp){
		// String to sign: userId:session:timestamp
		String sigString = String.format("%s:%s:%s",
				mPreferences.getString( mContext.getString(R.string.settingsLoginUserID),""),
				mPreferences.getString( mContext.getString(R.string.settingsLoginSession),""),
				timestamp);
		
		String signature = null;
		try {
			//Generate Hash
			Mac hmac = Mac.getInstance("HMAC/SHA256");
			byte[] key;
				key = mContext.getString(R.string.server_Signature).getBytes("UTF-8");
			hmac.init(new SecretKeySpec(key, hmac.getAlgorithm() ) );
			// NO_WRAP keeps the Base64 output on one line, as a header value needs.
			signature = Base64.encodeToString(hmac.doFinal(sigString.getBytes()), Base64.NO_WRAP|Base64.NO_CLOSE);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		// Null when any of the caught exceptions occurred.
		return signature;
	}
	
}
