/*
 * Holds the object, relation type and value of one relation update. All three are fixed at
 * construction and returned as given, so a null stays null.
 */
package com.dordalin.android.lib.nutritionapp.service;

import com.dordalin.android.lib.common.data.CommunityRelationType;
import com.dordalin.android.lib.common.data.ICommunityObject;

/**
 * What a relation update asked for, kept with its request so the reply can be applied locally.
 */
public class RelationUpdateRequestContext
{
	private final ICommunityObject mObject;
	private final CommunityRelationType mType;
	private final String mValue;

	public RelationUpdateRequestContext(ICommunityObject object, CommunityRelationType type, String value)
	{
		mObject = object;
		mType = type;
		mValue = value;
	}

	public ICommunityObject getObject()
	{
		return mObject;
	}

	public CommunityRelationType getType()
	{
		return mType;
	}

	public String getValue()
	{
		return mValue;
	}
}
