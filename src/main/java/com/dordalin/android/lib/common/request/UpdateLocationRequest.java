/*
 * Signed location report whose constructor takes longitude before latitude. The floats go out
 * through String.valueOf, so -0.1276f becomes "-0.1276", and the timestamp uses the API date form.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * Reports where the device is.
 */
public class UpdateLocationRequest extends ChefSignedRequest {
	public UpdateLocationRequest(float longitude, float latitude, Date timestamp, float horizontalAccuracy) {
		super("fdct/user/update/location/");

		addParam("longitude", String.valueOf(longitude));
		addParam("latitude", String.valueOf(latitude));
		addParam("timestamp", DateTimeHelper.formatApiDate(timestamp));
		addParam("accuracy", String.valueOf(horizontalAccuracy));
	}
}
