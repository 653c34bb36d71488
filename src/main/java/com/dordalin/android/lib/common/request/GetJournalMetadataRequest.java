/*
 * Builds the signed call for journal metadata of one type and reads the fdct:journal-metadata
 * reply as JournalMetadata.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.JournalMetadata;
import com.dordalin.android.lib.common.response.ChefResponse;
import com.dordalin.android.lib.common.response.DataResponse;
import com.dordalin.android.lib.common.response.IHttpResponseWrapper;

/**
 * Journal metadata of one type, such as the exercise list.
 */
public class GetJournalMetadataRequest extends ChefSignedRequest {
	public GetJournalMetadataRequest(String type) {
		super("fdct/journal/view/metadata/");

		addParam("type", type);
	}

	@Override
	public ChefResponse createResponse(IHttpResponseWrapper response) {
		return new DataResponse(response, "fdct:journal-metadata", JournalMetadata::new);
	}
}
