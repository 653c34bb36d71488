/*
 * Models a named list of ItemListItem entries that is built by an XML element parser and passed
 * between Android components as a Parcelable. startElement reads the list's own attributes from
 * "fdct:list", creates the item collection on "fdct:list-item-list", and for each "fdct:list-item"
 * appends a new ItemListItem and returns it so the parser routes that element's contents to the
 * child. writeToParcel and readFromParcel use one fixed field order: id, type, name, an editable
 * int, then a presence flag and the item array. The ICommunityObject methods return fixed answers
 * for lists.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemList implements ICommunityObject {


	public static final String LIST_TYPE_JOURNAL = "journal";
	public static final String LIST_TYPE_HISTORY = "history";
	public static final String LIST_TYPE_MEAL = "meal";
	
	private String mId = null;
	private String mType = null;
	private String mName = null;
	
	/**
	 * Boxed so it can stay null under the default constructor until parsing or unparceling sets
	 * it; the type constructor sets it to true.
	 */
	private Boolean mEditable = null;
	
	/**
	 * Stays null until a list-item-list element, addItems or parcel data creates it, and
	 * getItemCount reports null as zero items.
	 */
	private ArrayList<ItemListItem> mListItems = null;
	

	// Default constructor to support communication with the API object parser
	public ItemList()
	{
	}
	
	
	// Parcelable support constructor
	public ItemList(Parcel in) {
		
		readFromParcel(in);
	}

	// Constructor for creating a new list
	public ItemList(String type)
	{
		mType = type;
		// Lists created in the app start editable, while parsed lists take the flag from the
		// "editable" attribute.
		mEditable = true;
	}
	
	
	public String getId()
	{
		return mId;
	}

	public String getType()
	{
		return mType;
	}
	
	
	public String getName()
	{
		return mName;
	}
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public int getItemCount()
	{
		if (mListItems == null)
		{
			return 0;
		}
		
		return mListItems.size();
	}
	
	public boolean isEditable()
	{
		return mEditable;
	}
	
	public ArrayList<ItemListItem> getListItmes()
	{
		return mListItems;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(mId);
		dest.writeString(mType);
		dest.writeString(mName);
		// Stored as 1 or 0; readFromParcel maps any non-zero value back to true.
		dest.writeInt(mEditable ? 1 : 0);
		
		// The presence flag lets the reader tell null from empty: null writes only 0, while an
		// empty list writes 1 followed by an empty array.
		if (mListItems != null)
		{
			dest.writeInt(1);
			dest.writeParcelableArray(mListItems.toArray(new ItemListItem[0]), flags);
		}
		else
		{
			dest.writeInt(0);
		}
	}
	


	@Override
	public int describeContents() {

		return 0;
	}


	/**
	 * Helper method to read the contents of the object from a parcel
	 * @param in
	 */
	public void readFromParcel(Parcel in) {

		// Reads in exactly the order writeToParcel writes; changing one side alone misaligns every
		// later value.
		mId = in.readString();
		mType = in.readString();
		mName = in.readString();
		mEditable = in.readInt() != 0;
		
		boolean containsListItems = in.readInt() == 0 ? false : true;
		
		if (containsListItems)
		{
			// The class's own loader is passed so the array's ItemListItem entries can be
			// resolved.
			Parcelable[] listItems = in.readParcelableArray(getClass().getClassLoader());
			mListItems = new ArrayList<ItemListItem>();
			
			for (Parcelable listItem : listItems)
			{
				mListItems.add((ItemListItem) listItem);
			}
		}
		
	}
	

	/** Creator used to re-construct the object from a parcel
	 *
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ItemList createFromParcel(Parcel in) {
			return new ItemList(in);
		}
		
		public ItemList[] newArray(int size) {
			return new ItemList[size];
		}
	};




	@Override
	public IResponseData startElement(Stack<String> parseStack, String uri,
			String localName, Attributes attributes) throws SAXException {
		
		// compareTo equal to 0 is an exact, case-sensitive match on the prefixed element name.
		if (localName.compareTo("fdct:list") == 0)
		{
			mId = attributes.getValue("id");
			mType = attributes.getValue("type");
			mName = attributes.getValue("name");
			
			String itemCount = attributes.getValue("item-count"); // Not yet using item count
			
			String editable = attributes.getValue("editable");
			
			// A missing attribute means not editable; the match is case-insensitive, so "TRUE"
			// gives true and any other value, such as "yes", gives false.
			if (editable != null)
			{
				mEditable = editable.compareToIgnoreCase("true") == 0 ? true : false;
			}
			else
			{
				mEditable = false;
			}
		}
		else if (localName.compareTo("fdct:list-item-list") == 0)
		{
			// Creates a fresh collection, so a second list-item-list element drops items added
			// before it.
			mListItems = new ArrayList<ItemListItem>();
		}
		else if (localName.compareTo("fdct:list-item") == 0)
		{
			ItemListItem listItem = new ItemListItem();

			mListItems.add(listItem);
			
			// Returning the child makes the parser send this element's attributes and nested
			// elements to the new item; null keeps parsing on this list.
			return listItem;
		}
		
		return null;
	}

	
	@Override
	public void endElement(Stack<String> parseStack, String uri,
			String localName, String data) throws SAXException {
		
		// Nothing to do here
	}

	@Override
	public boolean isRootObject() {

		// ItemList is a root object
		return true;
	}

	
	/**
	 * Add an array of ItemListItems to the existing list.
	 * @param items
	 */
	public void addItems(ArrayList<ItemListItem> items)
	{
		if (mListItems == null)
		{
			mListItems = new ArrayList<ItemListItem>();
		}
		
		// Appends after any existing items without checking for duplicates.
		mListItems.addAll(items);
	}

	@Override
	public UserData getOwner() {

		return null;
		
	}

	@Override
	public String getObjectId() {

		return mId;
	}

	@Override
	public String getObjectType() {

		return "list";
	}

	@Override
	public String getFullName() {

		return getName();
	}


	@Override
	public boolean isShowObjectCommentsDate() {

		return true;
	}


	@Override
	public boolean isObjectCommentsSupportActions() {

		return true;
	}


	@Override
	public boolean isSupportDelete(UserData currentUser) {

		return false;
	}


	@Override
	public boolean isSupportFlag(UserData currentUser) {

		return false;
	}


	@Override
	public boolean isSupportTracker() {

		return false;
	}


	@Override
	public String getShareType() {

		return null;
	}


	@Override
	public ObjectCommunityInfo getCommunityInfo() {

		return null;
	}

	@Override
	public boolean isSupportFollow() {

		return false;
	}

	@Override
	public boolean isStaffObject() {

		return false;
	}

	@Override
	public boolean isSupportNegativeVote() {

		return false;
	}
}
