/*
 * Extends the simple dialog with a note field, prefilled from the passed item's text. A title
 * passed by the caller replaces the default note title.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;

/**
 * A journal note: a new one, or the one in "item" to change. OK answers with the item (if any)
 * and the "note" text.
 */
public class JournalNoteDialog extends DordalinSimpleDialog
{
	public static final String PARAM_ITEM = "item";
	public static final String PARAM_NOTE = "note";

	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_journal_note;
	}

	@Override
	public void init()
	{
		super.init();

		if (mParameters.getString(PARAM_TITLE) == null)
		{
			setSimpleTitle(getString(R.string.journal_add_title_note));
		}

		final EditText noteText = getContentView().findViewById(R.id.note_text);
		ItemListItem item = mParameters.getParcelable(PARAM_ITEM);
		if (item != null)
		{
			noteText.setText(item.getText());
		}

		setCancelButton();
		setOkButton(null, new Runnable()
		{
			@Override
			public void run()
			{
				// All parameters, including any item, are copied into the result, so the item
				// comes back together with the note. The note text is not trimmed.
				Bundle result = new Bundle(mParameters);
				result.putString(PARAM_NOTE, noteText.getText().toString());
				sendResult(true, result);
			}
		});
	}
}
