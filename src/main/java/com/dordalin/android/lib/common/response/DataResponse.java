/*
 * Lets each request name one reply element and a factory for its data. identifyEntity answers with
 * fresh data when the qualified name matches and with null otherwise, and getData returns the data
 * created last.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * A reply whose data is the one top-level element that the request names, parsed by the data
 * class that the request's factory creates. A later element of that name replaces an earlier one.
 */
public class DataResponse extends ChefResponse {

	/**
	 * Usually a constructor reference such as UserData::new; ShareTemplateRequest passes a lambda
	 * so it can add an argument.
	 */
	public interface DataFactory {
		IResponseData create();
	}

	private final String mElement;
	private final DataFactory mFactory;
	private IResponseData mData = null;

	public DataResponse(IHttpResponseWrapper response, String element, DataFactory factory) {
		super(response);
		mElement = element;
		mFactory = factory;
	}

	/**
	 * Null until the element has been parsed.
	 */
	@Override
	public Parcelable getData() {
		return mData;
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> path, String qName, Attributes attributes) {
		// compareTo == 0 is an exact, case-sensitive match on the full qualified name, prefix
		// included, e.g. "fdct:user" but not "user".
		if (qName.compareTo(mElement) == 0) {
			mData = mFactory.create();
			return mData;
		}
		return null;
	}
}
