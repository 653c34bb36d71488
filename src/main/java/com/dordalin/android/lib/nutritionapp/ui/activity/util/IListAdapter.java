/*
 * Declares one contract: implementers return the DordalinSubscriberActivity that hosts them.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.util;

import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

public interface IListAdapter {
	public DordalinSubscriberActivity getHostingActivity();
}
