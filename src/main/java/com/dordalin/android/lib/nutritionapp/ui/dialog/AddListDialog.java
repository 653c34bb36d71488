package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemList;

/**
 * Names a new list ("list", such as a meal saved from the journal) before it is added. OK
 * answers with the list and the "list-name" typed.
 */
public class AddListDialog extends DordalinSimpleDialog
{
	public static final String PARAM_LIST = "list";
	public static final String PARAM_LIST_NAME = "list-name";

	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_add_list;
	}

	@Override
	public void init()
	{
		super.init();

		final EditText listName = getContentView().findViewById(R.id.list_name);
		ItemList list = mParameters.getParcelable(PARAM_LIST);
		if (list != null)
		{
			listName.setText(list.getName());
		}

		setCancelButton();
		setOkButton(null, new Runnable()
		{
			@Override
			public void run()
			{
				Bundle result = new Bundle(mParameters);
				result.putString(PARAM_LIST_NAME, listName.getText().toString().trim());
				sendResult(true, result);
			}
		});
	}
}
