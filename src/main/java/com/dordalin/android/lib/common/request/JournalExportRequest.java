/*
 * Signed request that asks the server to mail a journal export for a period given by its end and a
 * duration text. No createResponse is defined here.
 */
package com.dordalin.android.lib.common.request;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;

/**
 * Mails the journal of the period that ends at endTime to the user.
 */
public class JournalExportRequest extends ChefSignedRequest {
	public JournalExportRequest(Date endTime, String duration) {
		super("fdct/journal/export/email/");

		addParam("endtime", DateTimeHelper.formatApiDate(endTime));
		addParam("duration", duration);
	}
}
