/*
 * Builds the signed copy-items call from the source and destination list ids and a timestamp,
 * adding metadata parameters only when metadata is given.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * Copies all items of a list into another, stamped with the timestamp; each metadata value is set on every copy as meta.<key>.
 */
public class CopyListItemsRequest extends ChefSignedRequest {
	public CopyListItemsRequest(String listId, String destListId, ValueList metadata, Date timestamp) {
		super("fdct/list/copy/items/");

		addParam("listid", listId);
		addParam("destlistid", destListId);
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
		// A null metadata sends no meta. parameters at all.
		if (metadata != null) {
			for (KeyValuePair pair : metadata.getValues()) {
				addParam("meta." + pair.getKey(), pair.getValue());
			}
		}
	}
}
