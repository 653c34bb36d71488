/*
 * Serves replies whose element is not known in advance. identifyEntity checks each qualified name
 * against five known names, creates the matching data type and returns it for parsing, and getData
 * hands it out afterwards. Once one name has matched, every later call returns null, so only the
 * first known element is kept.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.CommunityPostsData;
import com.dordalin.android.lib.common.data.IResponseData;
import com.dordalin.android.lib.common.data.JournalSummaryData;
import com.dordalin.android.lib.common.data.ListsData;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.common.data.ValueList;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * The reply to a request whose path is given at run time. Its data is the first top-level element
 * of a known kind: a list-list, journal-summary, product, post-list or value-list.
 */
public class GeneralResponse extends ChefResponse {

	private IResponseData mData = null;

	public GeneralResponse(IHttpResponseWrapper response) {
		super(response);
	}

	@Override
	public Parcelable getData() {
		return mData;
	}

	@Override
	protected IResponseData identifyEntity(Stack<String> path, String qName, Attributes attributes) {
		// Once mData is set, no later element is claimed, even one of a known name.
		if (mData != null) {
			return null;
		}
		if (qName.compareTo("fdct:list-list") == 0) {
			mData = new ListsData();
		} else if (qName.compareTo("fdct:journal-summary") == 0) {
			mData = new JournalSummaryData();
		} else if (qName.compareTo("fdct:product") == 0) {
			mData = new Product();
		} else if (qName.compareTo("fdct:post-list") == 0) {
			mData = new CommunityPostsData();
		} else if (qName.compareTo("fdct:value-list") == 0) {
			mData = new ValueList();
		}
		// An unknown name leaves mData null, so null is returned and the next element is checked.
		return mData;
	}
}
