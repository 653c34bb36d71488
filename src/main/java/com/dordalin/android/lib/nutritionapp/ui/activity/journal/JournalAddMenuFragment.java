/*
 * Shows the menu of entry types a user can add to the journal and reports the chosen type to the
 * hosting activity. Each row is a map holding a localized title, which the SimpleAdapter displays,
 * and an action string, which a click turns back into an AddEntry through fromString. The hosting
 * activity must implement IJournalAddMenuListener, which onAttach checks. The row list is built
 * once and reused, so the adapter and the click handler index the same rows.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JournalAddMenuFragment extends DordalinFragment 
{
	// Constants...
	public enum AddEntry
	{
		/**
		 * Each constant carries the action string stored in a row's map and parsed back on click.
		 */
		eQuickCalories("quick-calories"), 
		eBreakfast("breakfast"), 
		eLunch("lunch"), 
		eDinner("dinner"), 
		eSnack("snack"), 
		eWater("water"), 
		eExercise("exercise"), 
		eNote("note"),
		eWeight("weight"),
		eMeasurements("measurements");
		
		private String text;

		AddEntry(String text) {
			this.text = text;    
		}

		public String getText() {
			return this.text;
		}

		/**
		 * Matches ignoring case, so "Lunch" gives eLunch; returns null for null or an unknown
		 * string.
		 */
		public static AddEntry fromString(String text) {
			if (text != null) {
				for (AddEntry entry : AddEntry.values()) {
					if (text.equalsIgnoreCase(entry.text)) {
						return entry;
					}
				}
			}
			return null;		
		}
	}

	// Static Content.
	private static final String MAP_KEY_TITLE = "title";
	private static final String MAP_KEY_ACTION = "action";

	// Members...
	private ListView			mList = null;
	/**
	 * Rows cached by getItemsData; each holds MAP_KEY_TITLE and MAP_KEY_ACTION.
	 */
	private	List<HashMap<String, String>> mItemsData = null;
	private IJournalAddMenuListener mListener = null;

	// Interface
	public interface IJournalAddMenuListener {
		public void onMenuEntrySelected(final AddEntry entry);
	}

	public static JournalAddMenuFragment createInstance()
	{
		return new JournalAddMenuFragment(); 
	}

	/**
	 * Fails fast with a clearer message if the activity cannot receive menu selections.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (IJournalAddMenuListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IJournalAddMenuListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The list view is looked up here because onStart attaches the adapter to it, and onStart
		// runs after onCreateView.
		View rootView = inflateLayout(inflater, container, R.layout.journal_add);
		mList = (ListView)rootView.findViewById(R.id.endless_list);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Binds only the title key to item_title; the action key is kept in the row but never
		// displayed.
		SimpleAdapter adapter = new SimpleAdapter(getHostingActivity(), getItemsData(), R.layout.journal_add_list_item, 
				                      new String[] { MAP_KEY_TITLE }, new int[] { R.id.item_title } );
		                                                                        
		mList.setAdapter(adapter);
		mList.setClickable(true);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes the same cached list the adapter shows, so position 1 maps
				// to the breakfast row and to eBreakfast.
				AddEntry entry = AddEntry.fromString( getItemsData().get(position).get(MAP_KEY_ACTION) );
				mListener.onMenuEntrySelected(entry);
			}
		});
	}

	/**
	 * Builds the rows on the first call and returns the same list afterwards, so the measurements
	 * setting is read only once per fragment instance.
	 */
	private List<HashMap<String, String>> getItemsData()
	{
		if (mItemsData != null)
		{
			return mItemsData;
		}
		
		mItemsData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> itemRow;
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_quick_calories)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eQuickCalories.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_breakfast)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eBreakfast.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_lunch)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eLunch.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_dinner)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eDinner.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_snack)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eSnack.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_water)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eWater.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_exercise)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eExercise.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_note)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eNote.getText()); 
		mItemsData.add(itemRow);
		
		itemRow = new HashMap<String, String>();
		itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_weight)); 
		itemRow.put(MAP_KEY_ACTION, AddEntry.eWeight.getText()); 
		mItemsData.add(itemRow);
		
		// Measurements is appended last when enabled, giving ten rows instead of nine; the other
		// rows keep their positions.
		if (DordalinApp.getApp().getAppConfig().getShowMeasurements())
		{
			itemRow = new HashMap<String, String>();
			itemRow.put(MAP_KEY_TITLE, getResources().getString(R.string.journal_add_title_measurements)); 
			itemRow.put(MAP_KEY_ACTION, AddEntry.eMeasurements.getText()); 
			mItemsData.add(itemRow);
		}
		
		return mItemsData;
	}
}
