package com.dordalin.android.lib.common.request;

import android.util.Base64;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;

/**
 * A request that adds timestamp, signature and session cookie headers. The session, user id and
 * server clock offset are the ones login stored in CredentialsStore.
 */
public class ChefSignedRequest extends ChefRequest{
		
	/**
	 * Signing happens in the constructor. Subclass constructors add their params only after the
	 * signature headers exist.
	 */
	public ChefSignedRequest(String url) {
		super(url);
		this.signRequest();
	}

	/**
	 * A signed request carries a session, so a 401 on it leads to one re-login and one resend.
	 */
	@Override
	public boolean isLoginRequired(){return true;}

	/**
	 * Adds the timestamp, method, signature and session cookie headers, in that order.
	 */
	protected void signRequest(){
		// timestamp adjusted by the stored server time delta
		Date now = new Date();
		// Offset in milliseconds, added to the local clock. The default 0 uses local time
		// unchanged. For example, a delta of 5000 puts the timestamp 5 seconds ahead.
		long serverTimeDelta = CredentialsStore.getSessionServerDeltaSeconds();
		String stimestamp = DateTimeHelper.formatApiDate(new Date(now.getTime() + serverTimeDelta ));
		
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-TimeStamp", stimestamp));	
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-Signature-Method", "SHA1-HMAC256"));
		// The same timestamp string goes into the header and the signature, so both carry one
		// value.
		this.mHeaders.add(new BasicNameValuePair("X-Fdct-Signature", this.getSignature(stimestamp)));
		// A missing session gives the empty cookie "fdctSession=;".
		String sessionCookie = String.format("fdctSession=%s;",nonNull(CredentialsStore.getSessionId()));
		this.mHeaders.add(new BasicNameValuePair("Cookie", sessionCookie));
	}

	private static String nonNull(String value){
		return value != null ? value : "";
	}

	/**
	 * The signature covers only user id, session and timestamp, not the URL or params. Missing
	 * values become empty strings.
	 */
	protected String getSignature(String timestamp){
		// String to sign: userId:session:timestamp
		String sigString = String.format("%s:%s:%s",
				nonNull(CredentialsStore.getSessionUserId()),
				nonNull(CredentialsStore.getSessionId()),
				timestamp);
		
		String signature = null;
		try {
			//Generate Hash
			Mac hmac = Mac.getInstance("HmacSHA256");
			byte[] key;
				key = DordalinApp.getApp().getActualApp().getSecretPhrase().getBytes("UTF-8");
			hmac.init(new SecretKeySpec(key, hmac.getAlgorithm() ) );
			// NO_WRAP keeps the Base64 output on one line, as a header value needs.
			signature = Base64.encodeToString(hmac.doFinal(sigString.getBytes("UTF-8")), Base64.NO_WRAP|Base64.NO_CLOSE);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Null when any of the caught exceptions occurred.
		return signature;
	}
	
}
