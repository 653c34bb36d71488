/*
 * Collects onboarding answers as strings keyed by preference name, sends them all as preference
 * updates in one execute call, and tracks the request ids until each completion is reported.
 * Callers add items first, then call execute once with the activity, then report each finished
 * request through onUpdateComplete and poll hasPendingItems. The three synchronized methods share
 * one lock over the pending ids. addFromUserOnboardData is not synchronized and must run before
 * execute, because items added later are never sent.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import com.dordalin.android.lib.common.data.Preference;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.ActivityLevel;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.Gender;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.OnboardUserDataField;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Saves onboarding answers on the server, one preference update per answer (by predefined name).
 * Items are pending from when they are added until the update answering each has completed.
 */
public class PreferenceSaveJob
{
	/**
	 * Insertion order sets the order of the updates. A name added twice keeps its first position
	 * and takes the later value.
	 */
	private final Map<String, String> mItems = new LinkedHashMap<String, String>();
	// Updates answer on the service's thread; execute holds the lock until every id is noted.
	private final Set<Integer> mPendingRequests = new HashSet<Integer>();
	/**
	 * Switches hasPendingItems from counting items to counting outstanding requests.
	 */
	private boolean mExecuted = false;
	
	/**
	 * Adds an item for each answered field.
	 */
	public void addFromUserOnboardData(OnboardUserData userData)
	{
		Gender gender = (Gender)userData.getValue(OnboardUserDataField.eGender);
		if (gender != null) mItems.put(Preference.PREDEFINED_NAME_GENDER, gender.getValue());
		
		Date bday = (Date)userData.getValue(OnboardUserDataField.eBday);
		if (bday != null) mItems.put(Preference.PREDEFINED_NAME_BIRTHDAY, DateTimeHelper.formatApiDate(bday));
		
		Integer height = (Integer)userData.getValue(OnboardUserDataField.eHeight);
		if (height != null) mItems.put(Preference.PREDEFINED_NAME_HEIGHT, String.valueOf(height));
		
		Float weight = (Float)userData.getValue(OnboardUserDataField.eCurrentWeight);
		if (weight != null) mItems.put(Preference.PREDEFINED_NAME_WEIGHT, String.valueOf(weight));
		
		boolean losing = Boolean.TRUE.equals(userData.getValue(OnboardUserDataField.eLoseWeight));
		Float target = (Float)userData.getValue(OnboardUserDataField.eTargetWeight);
		// Target weight is saved only when losing, so a target left over from an earlier lose
		// answer is not sent.
		if (losing && target != null) mItems.put(Preference.PREDEFINED_NAME_TARGET_WEIGHT, String.valueOf(target));
		// The goal is sent only when current weight is known: with no weight, no goal goes out,
		// even if losing was chosen.
		if (weight != null) mItems.put(Preference.PREDEFINED_NAME_WEIGHT_GOAL, losing ? Preference.PREDEFINED_NAME_WEIGHT_GOAL_VALUE_LOSE : Preference.PREDEFINED_NAME_WEIGHT_GOAL_VALUE_MAINTAIN);
		
		ActivityLevel level = (ActivityLevel)userData.getValue(OnboardUserDataField.eActivityLevel);
		if (level != null) mItems.put(Preference.PREDEFINED_NAME_ACTIVITY_LEVEL, level.getValue());
	}
	
	public synchronized boolean hasPendingItems()
	{
		// Before execute, any item counts as pending. After it, only requests still waiting for
		// completion count, so if no request started this returns false at once.
		return mExecuted ? !mPendingRequests.isEmpty() : !mItems.isEmpty();
	}
	
	/**
	 * Sends every item; a request that could not start is not waited for.
	 */
	public synchronized void execute(DordalinActivity activity)
	{
		mExecuted = true;
		for (Map.Entry<String, String> item : mItems.entrySet())
		{
			// A null id means the update did not start, and it is not added to the pending set.
			Integer requestId = DordalinServiceHelper.getInstance().updatePreference(activity, item.getKey(), item.getValue(), null);
			if (requestId != null)
			{
				mPendingRequests.add(requestId);
			}
		}
	}
	
	/**
	 * An update finished, whatever its outcome.
	 */
	public synchronized void onUpdateComplete(Integer requestId)
	{
		// Removing an unknown or already removed id leaves the set unchanged.
		mPendingRequests.remove(requestId);
	}
}
