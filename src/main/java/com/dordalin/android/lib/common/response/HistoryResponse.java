/*
 * Turns a history reply into HistoryData: when identifyEntity meets the element
 * fdct:product-view-list it creates a new HistoryData, keeps it for getData and returns it, and
 * every other element yields null.
 */
package com.dordalin.android.lib.common.response;

import android.os.Parcelable;

import com.dordalin.android.lib.common.data.HistoryData;
import com.dordalin.android.lib.common.data.IResponseData;

import java.util.Stack;

import org.xml.sax.Attributes;

public class HistoryResponse extends ChefResponse
{
	private HistoryData mHistoryData = null;

	public HistoryResponse(IHttpResponseWrapper response)
	{
		super(response);
	}

	@Override
	public Parcelable getData()
	{
		return mHistoryData;
	}
	
	@Override
	protected IResponseData identifyEntity(Stack<String> path, String qName, Attributes attributes)
	{
		if (qName.compareTo("fdct:product-view-list") == 0)
		{
			mHistoryData = new HistoryData();
			return mHistoryData;
		}
		return null;
	}	
}
