/*
 * Picks the class for an object type by case-insensitive comparison, e.g. "Chat" and "chat" both
 * give a new Chat.
 */
package com.dordalin.android.lib.common.data;

/**
 * Creates the community object for an object type as the server names it.
 */
public class CommunityObjectFactory
{
	/**
	 * A new, empty object of the type, or null for an unknown type. With forParsing, the object
	 * is meant to be filled by the parser from the element that named the type.
	 */
	public static ICommunityObject instantiateObject(String objectType, boolean forParsing)
	{
		// A null or unmatched type gives null, which CommunityPost returns to the parser as the
		// handler of its root object.
		if (objectType == null)
		{
			return null;
		}
		if (objectType.equalsIgnoreCase(Product.CONTAINED_TYPE_IN_LIST))
		{
			return new Product();
		}
		if (objectType.equalsIgnoreCase("list"))
		{
			return new ItemList();
		}
		if (objectType.equalsIgnoreCase("chat"))
		{
			return new Chat();
		}
		if (objectType.equalsIgnoreCase(CommunityPost.OBJECT_TYPE))
		{
			return new CommunityPost();
		}
		if (objectType.equalsIgnoreCase("user"))
		{
			return new UserData();
		}
		return null;
	}
}
