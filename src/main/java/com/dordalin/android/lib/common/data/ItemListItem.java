package com.dordalin.android.lib.common.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One entry of an ItemList. It holds either a contained object or a predefined item, plus optional
 * metadata and timeline info. It is filled by the parser or from a parcel.
 */
public class ItemListItem extends MarkableListItem implements IResponseData {


	/**
	 * List item metadata keys
	 */
	public static final String METADATA_KEY_SERVING_NUM = "servings-num";
	public static final String METADATA_KEY_TOTAL_CALORIES = "total-calories";
	public static final String METADATA_KEY_CALS_PER_SERVING = "calories-per-serving";
	public static final String METADATA_KEY_MEAL_TYPE = "meal-type";
	public static final String METADATA_KEY_EXERCISE_TYPE = "exercise-type";
	public static final String METADATA_KEY_DURATION_MINUTES = "duration-minutes";
	
	/**
	 * Types of meals for the meal type metadata tag
	 */
	public static final String MEAL_TYPE_BREAKFAST = "breakfast";
	public static final String MEAL_TYPE_LUNCH = "lunch";
	public static final String MEAL_TYPE_DINNER = "dinner";
	public static final String MEAL_TYPE_SNACK = "snack";
	
	/**
	 * Predefined items
	 */
	public static final String PREDEFINED_ITEM_WATER = "water";
	public static final String MEAL_TYPE_WATER = "water";
	
	
	private String mId = null;
	private ListItemType mType = ListItemType.eUnknown;
	private String mText = null;
	
	private Date mTimestamp = null;
	private Date mCreated = null;
	
	private Integer mDisplayOrdr = null;
	
	private String mImageUrl = null;
	private String mThumbUrl = null;

	private String mContainedItemType = null;
	private String mContainedItemId = null;
	IResponseData mContainedItemObject = null;
	
	private ValueList mMetadata = null;

	private String mPredefinedItem = null;
	
	private TimelineInfo mTimelineInfo = null;
	
	/**
	 * Not written to the parcel, so a new bitmap is lost when the item is parcelled.
	 */
	private Bitmap mNewImageBitmap;
	
	
	
	// Default constructor to support communication with the API object parser
	public ItemListItem()
	{
		
	}
	
	

    /**
     * Parcelable support constructor
     */
    public ItemListItem(Parcel in) {

    	readFromParcel(in);
    }
    
    
    /**
     * Constructor to create a new item for a list.  Caller needs to fill in the
     * parameters as appropriate.
     * @param type
     */
    public ItemListItem(ListItemType type)
    {
    	mType = type;
    }


    
    
    /**
     * Returns the ID of the item
     * @return
     */
	public String getId() {
		return mId;
	}

	
	/**
	 * Returns the type of the item
	 * @return
	 */
	public ListItemType getType() {
		return mType;
	}


	/**
	 * Returns the item text, if any
	 * @return
	 */
	public String getText() {
		return this.mText;
	}


	/**
	 * Returns the item timestamp
	 * @return
	 */
	public Date getTimestamp() {
		return mTimestamp;
	}

	
	/**
	 * Returns the date-time the item was created.
	 * @return
	 */
	public Date getCreated() {
		return mCreated;
	}
	
	/**
	 * Gets the sorting order of the item
	 * @return
	 */
	public Integer getDisplayOrdr()
	{
		return mDisplayOrdr;
	}


	/**
	 * Gets the image (full size) url, if any
	 * @return URL (or null)
	 */
	public String getImageUrl() {
		return mImageUrl;
	}
	
	
	/**
	 * Gets the thumbnail image url, if any
	 * @param useImageUrlIfNoThumb if true, and thumbnail is null, returns the full size image
	 * @return URL (or null)
	 */
	public String getThumbUrl(boolean useImageUrlIfNoThumb)
	{
		// For example, with no thumbnail and an image set, true returns the image URL and false
		// returns null.
		if ((mThumbUrl == null) && (useImageUrlIfNoThumb))
		{
			return mImageUrl;
		}
		else
		{
			return mThumbUrl;
		}
	}
	
	public String getContainedItemType() {
		return mContainedItemType;
	}
	
	public String getPredefinedItem() {
		return mPredefinedItem;
	}
	
	
	public String getContainedItemId() {
		return mContainedItemId;
	}


	public Object getContainedItemObject() {
		return mContainedItemObject;
	}
	

	public TimelineInfo getTimelineInfo()
	{
		return mTimelineInfo;
	}
	
	
	/**
	 * Gets the meta data collection for the list item
	 * @return
	 */
	public ValueList getMetadata() {
		
		// Created on demand, so callers never get null. Calling this also makes writeToParcel
		// write a metadata block even if it stays empty.
		if (mMetadata == null)
		{
			mMetadata = new ValueList();
		}
		
		return mMetadata;
	}


    @Override
    public int describeContents() {

        return 0;
    }


    /**
     * Internal pack functionality
     * @param in
     */
	public void readFromParcel(Parcel in) {


		mId = in.readString();
		mType = ListItemType.fromString(in.readString());
		mText = in.readString();
		// writeToParcel always writes a ParcelableDate wrapper, even for a null date, so this read
		// is never skipped.
		mTimestamp = ((ParcelableDate) in.readParcelable(getClass().getClassLoader())).getDate();
		mCreated = ((ParcelableDate) in.readParcelable(getClass().getClassLoader())).getDate();
		
		// -1 encodes a null order, so a real display order of -1 also comes back as null.
		mDisplayOrdr = in.readInt();
		
		if (mDisplayOrdr == -1)
		{
			mDisplayOrdr = null;
		}
		
		mImageUrl = in.readString();
		mThumbUrl = in.readString();
		mContainedItemType = in.readString();
		mPredefinedItem = in.readString();
		mContainedItemId = in.readString();
		
		// Each optional child is preceded by a 1/0 presence flag. These flags and the fields must
		// match the order in writeToParcel.
		if (in.readInt() != 0)
		{
			mContainedItemObject = (IResponseData) in.readParcelable(getClass().getClassLoader());
		}
		
		if (in.readInt() != 0)
		{
			mMetadata = (ValueList) in.readParcelable(getClass().getClassLoader());
		}
		
		if (in.readInt() != 0)
		{
			mTimelineInfo = (TimelineInfo) in.readParcelable(getClass().getClassLoader());
		}
		
	}

	/** Creator used to re-construct the object from a parcel
	 *
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ItemListItem createFromParcel(Parcel in) {
			return new ItemListItem(in);
		}
		
		public ItemListItem[] newArray(int size) {
			return new ItemListItem[size];
		}
	};




	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(mId);
		dest.writeString(mType.getText());
		dest.writeString(mText);
		dest.writeParcelable(new ParcelableDate(mTimestamp), flags);
		dest.writeParcelable(new ParcelableDate(mCreated), flags);
		// -1 stands for "no order"; see readFromParcel.
		dest.writeInt(mDisplayOrdr == null ? -1 : mDisplayOrdr);
		dest.writeString(mImageUrl);
		dest.writeString(mThumbUrl);
		dest.writeString(mContainedItemType);
		dest.writeString(mPredefinedItem);
		dest.writeString(mContainedItemId);
		
		if (mContainedItemObject != null)
		{
			dest.writeInt(1);
			dest.writeParcelable(mContainedItemObject, flags);
		}
		else
		{
			dest.writeInt(0);
		}

		if (mMetadata != null)
		{
			dest.writeInt(1);
			dest.writeParcelable(mMetadata, flags);
		}
		else
		{
			dest.writeInt(0);
		}
		
		if (mTimelineInfo != null)
		{
			dest.writeInt(1);
			dest.writeParcelable(mTimelineInfo, flags);
		}
		else
		{
			dest.writeInt(0);
		}
	}




	@Override
	public IResponseData startElement(Stack<String> parseStack, String uri,
			String localName, Attributes attributes) throws SAXException {
		
		if (localName.compareTo("fdct:list-item") == 0)
		{
			mId = attributes.getValue("id");
			mType = ListItemType.fromString(attributes.getValue("type"));
			mText = attributes.getValue("text");
			
			mImageUrl = attributes.getValue("image");
			mThumbUrl = attributes.getValue("thumbnail");
			
			mTimestamp = DateTimeHelper.parseApiDate(attributes.getValue("timestamp"));
			mCreated = DateTimeHelper.parseApiDate(attributes.getValue("created"));
		}
		else if (localName.compareTo("fdct:list-item-object") == 0)
		{
			mContainedItemType = attributes.getValue("type");
			mContainedItemId = attributes.getValue("id");
		}
		else if ((localName.compareTo("fdct:product") == 0) && (parseStack.elementAt(parseStack.size()-1).compareTo("fdct:list-item-object") == 0))
		{
			// In theory, the list item should contain either a product, or the item ID is predefined
			Product newProduct = new Product();
			mContainedItemObject = newProduct;
			
			return newProduct;
		}
		else if ( (localName.compareTo("fdct:value-list") == 0) && 
				  (parseStack.elementAt(parseStack.size()-1).compareTo("fdct:list-item") == 0) &&
				  (attributes.getValue("collection") != null) &&
				  (attributes.getValue("collection").compareTo("metadata") == 0))
		{
			mMetadata = new ValueList();
			
			return mMetadata;
		}
		else if (localName.compareTo("fdct:timeline-item") == 0)
		{
			mTimelineInfo = new TimelineInfo();
			
			return mTimelineInfo;
		}
		
		return null;
	}
	
	@Override
	public void endElement(Stack<String> parseStack, String uri,
			String localName, String data) throws SAXException {
		

	}


	public void setTimestamp(Date timestamp) {
		mTimestamp = timestamp;
		
	}

	public void setText(String text) {
		mText = text;
	}
	

	/**
	 * A contained object and a predefined item are mutually exclusive. Setting one clears the
	 * other.
	 */
	public void setContainedItem(String type, String id, IResponseData containedObj)
	{
		mContainedItemType = type;
		mContainedItemId = id;
		mContainedItemObject = containedObj;
		mPredefinedItem = null;
	}
	
	public void setPredefinedContainedItem(String type, String predefinedItem)
	{
		mContainedItemType = type;
		mPredefinedItem = predefinedItem;
		mContainedItemId = null;
		mContainedItemObject = null;
	}
	
	
	/**
	 * Helper method to format an activity time in minutes to a string for display
	 * @param timeInMinutes
	 * @return
	 */
	public static String formatExerciseTime(int timeInMinutes)
	{
		String displayStr;
		// For example, 135 minutes gives 2 h 15 m (full format), 120 gives the hours-only format
		// and 45 the minutes-only format. 0 and negative values fall to minutes-only.
		int hours = (int) Math.floor(timeInMinutes / 60.0);
		int mins = timeInMinutes % 60;
		
		if ((hours > 0) && (mins > 0))
		{
			displayStr = String.format(DordalinApp.getApp().getStringResource(R.string.journal_exercise_duration_fmt_full), hours, mins);
		}
		else if (hours > 0)
		{
			displayStr = String.format(DordalinApp.getApp().getStringResource(R.string.journal_exercise_duration_fmt_hours_only), hours, mins);
		}
		else
		{
			displayStr = String.format(DordalinApp.getApp().getStringResource(R.string.journal_exercise_duration_fmt_minutes_only), mins);
		}
		
		return displayStr;
	}

	
	/**
	 * Set a new picture bitmap for this list item
	 * @param bitmap New picture bitmap
	 */
	public void setNewImageBitmap(Bitmap bitmap) {
		
		mNewImageBitmap = bitmap;
		
	}


	/**
	 * Get the new picture bitmap for this list item.
	 * @return New bitmap or null if no bitmap
	 */
	public Bitmap getNewImageBitmap() {
		
		return mNewImageBitmap;
	}

    
}
