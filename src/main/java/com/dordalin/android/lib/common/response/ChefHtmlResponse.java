package com.dordalin.android.lib.common.response;

import com.dordalin.android.lib.common.util.DordalinException;

import org.apache.http.HttpResponse;

public class ChefHtmlResponse extends ChefResponse {

	public ChefHtmlResponse(HttpResponse response) {
		super(response);
	}
	
	/**
	 * The body is HTML, so mContent keeps the raw page unparsed.
	 */
	@Override
	public void parse() throws DordalinException {
		// doing nothing since the content is an html page.
	}
}
