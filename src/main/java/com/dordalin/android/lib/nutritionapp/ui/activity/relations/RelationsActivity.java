/*
 * Reads a CommunityRelation filter, a title and an empty-list text from the intent extras and
 * lists the matching relations through one RelationsAdapter. Without a filter the activity closes
 * at once. Successful eGetRelations answers that carry a context go to the adapter.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.relations;

import android.os.Bundle;
import android.widget.ListView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.CommunityRelation;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;

/**
 * Who voted for or follows an object, or whom a user follows: the relations that match the
 * "relations-context" filter, under the "title"; "no-item-text" shows when there are none.
 */
public class RelationsActivity extends FdctActionBarActivity
{
	/**
	 * Intent extra keys; the filter must be put as a Parcelable under PARAM_RELATIONS_CONTEXT.
	 */
	public static final String PARAM_RELATIONS_CONTEXT = "relations-context";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_NO_ITEM_TEXT = "no-item-text";

	private RelationsAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relations);

		CommunityRelation filter = getIntent().getParcelableExtra(PARAM_RELATIONS_CONTEXT);
		if (filter == null)
		{
			// With no filter there is nothing to list, so the activity closes before building the
			// adapter.
			finish();
			return;
		}
		getAppTop().setTitle(getIntent().getStringExtra(PARAM_TITLE));

		mAdapter = new RelationsAdapter(this, filter, getIntent().getStringExtra(PARAM_NO_ITEM_TEXT));
		ListView list = findViewById(R.id.endless_list);
		list.setAdapter(mAdapter);
		// The first page is requested as soon as the list has its adapter.
		mAdapter.start();
	}

	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Thanks to short-circuiting, itemsArrived is asked only about successful eGetRelations
		// answers that carry a context.
		boolean handled = hasContext && response.getRequestType() == RequestType.eGetRelations && response.isSuccess()
				&& mAdapter.itemsArrived(response);
		return new ServiceHandlerResult(handled);
	}
}
