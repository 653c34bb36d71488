/*
 * Builds a signed request for a product's comments, sorted in descending order, with optional
 * paging; its reply is parsed by CommentsResponse.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.CommentsResponse;

import org.apache.http.HttpResponse;

public class GetCommentsRequest extends ChefSignedRequest 
{
	public GetCommentsRequest( String productid , Integer count , Integer offset )
	{
		super("fdct/product/view/comments/");
		
		// A null offset or count is left out of the parameters rather than sent.
		if(offset != null) {
			addParam("offset", offset.toString());
		}
		if(count != null) {
			addParam("count", count.toString());
		}
		
		addParam("sort", "descending");
		addParam("productid", productid);
	}
	
	@Override
	public ChefResponse createResponse( HttpResponse httpResponse )	{	return new CommentsResponse( httpResponse );	}
}
