/*
 * Extends the simple dialog with a serving amount held in two controls: a text field and a seek
 * bar that moves in quarter steps. Each control updates the other. The bar writes the text only on
 * user drags, so text set from the bar does not loop back, and the text drives the bar through
 * toSteps. A one-entry spinner names the serving the amount counts, and an optional meal spinner
 * is filled and read through JournalHelper. OK checks the text again before answering.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ItemListItem;
import com.dordalin.android.lib.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.activity.journal.JournalHelper;

import java.util.Collections;

/**
 * Asks how many servings of a journal item ("item") were had and, with "show-meal-selection",
 * at which meal. OK answers with the item, "serving-size" and, when asked, "meal-type".
 */
public class JournalServingSizeDialog extends DordalinSimpleDialog
{
	public static final String PARAM_ITEM = "item";
	public static final String PARAM_SHOW_MEAL_SELECTION = "show-meal-selection";
	public static final String PARAM_SERVING_SIZE = "serving-size";
	public static final String PARAM_MEAL_TYPE = "meal-type";

	// The seek bar moves in quarter servings, up to ten servings.
	private static final int STEPS_PER_SERVING = 4;
	private static final int MAX_SERVINGS = 10;

	private EditText mServings;
	private SeekBar mSeekBar;
	private Spinner mMealSelection;
	private boolean mShowMealSelection;

	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_journal_serving_size;
	}

	@Override
	public void init()
	{
		super.init();

		View content = getContentView();
		mServings = content.findViewById(R.id.ss_text);
		mSeekBar = content.findViewById(R.id.ss_seekbar);
		mMealSelection = content.findViewById(R.id.meal_selection);
		Spinner entrySelection = content.findViewById(R.id.entry_selection);

		ItemListItem item = mParameters.getParcelable(PARAM_ITEM);
		// Without an item both values stay null, and the amount falls back to one serving.
		String servings = (item != null) ? item.getMetadata().getValue(ItemListItem.METADATA_KEY_SERVING_NUM) : null;
		String mealType = (item != null) ? item.getMetadata().getValue(ItemListItem.METADATA_KEY_MEAL_TYPE) : null;

		// The serving the amount counts: the product's, else a plain serving.
		String servingText = (item != null && item.getContainedItemObject() instanceof Product) ? ((Product)item.getContainedItemObject()).getServingSizeText() : null;
		// The spinner holds exactly one entry, so it labels the unit rather than offering a
		// choice.
		entrySelection.setAdapter(new ArrayAdapter<String>(content.getContext(), R.layout.serving_entry_list_text,
				Collections.singletonList(servingText != null ? servingText : getString(R.string.journal_serving_default))));

		// 4 steps times 10 servings gives progress 0..40.
		mSeekBar.setMax(STEPS_PER_SERVING * MAX_SERVINGS);
		mServings.setText(servings != null ? servings : "1");
		// The bar follows the starting text: "1.5" gives progress 6.
		mSeekBar.setProgress(toSteps(mServings.getText().toString()));
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				if (fromUser)
				{
					// Example: progress 5 shows as "1.25" and progress 8 as "2".
					mServings.setText(formatServings(progress / (double)STEPS_PER_SERVING));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		mServings.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Unparsable text gives -1, and more than ten servings gives more than 40. SeekBar
				// clamps both into 0..40, while the text stays as typed.
				mSeekBar.setProgress(toSteps(s.toString()));
			}
		});

		// Without the flag, the meal spinner is hidden and no meal type is read or returned.
		mShowMealSelection = mParameters.getBoolean(PARAM_SHOW_MEAL_SELECTION, false);
		mMealSelection.setVisibility(mShowMealSelection ? View.VISIBLE : View.GONE);
		if (mShowMealSelection)
		{
			JournalHelper.setMealTypeSpinner(mMealSelection, mealType);
		}

		setCancelButton();
		setOkButton(null, new Runnable()
		{
			@Override
			public void run()
			{
				// An amount that is no number leaves the dialog open.
				if (toSteps(mServings.getText().toString()) < 0)
				{
					return;
				}

				Bundle result = new Bundle(mParameters);
				// Only surrounding spaces are trimmed; otherwise the text goes back as typed, so
				// "2.50" is returned rather than "2.5".
				result.putString(PARAM_SERVING_SIZE, mServings.getText().toString().trim());
				if (mShowMealSelection)
				{
					result.putString(PARAM_MEAL_TYPE, JournalHelper.getSpinnerMealType(mMealSelection));
				}
				sendResult(true, result);
			}
		});
	}

	/**
	 * The seek bar position of an amount, or -1 for text that is no amount.
	 */
	private static int toSteps(String servings)
	{
		try
		{
			double value = Double.parseDouble(servings.trim());
			// Rounds to the nearest quarter: "1.3" gives 5.2, which rounds to 5. "NaN" also gives
			// -1, because NaN >= 0 is false.
			return (value >= 0) ? (int)Math.round(value * STEPS_PER_SERVING) : -1;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * 2.0 shows as "2", 1.25 as "1.25".
	 */
	private static String formatServings(double servings)
	{
		// Quarter values are exact in binary, so the fractional text never shows rounding noise.
		return (servings == Math.rint(servings)) ? String.valueOf((int)servings) : String.valueOf(servings);
	}
}
