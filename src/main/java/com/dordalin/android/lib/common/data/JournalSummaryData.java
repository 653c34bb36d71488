/*
 * Collects a journal summary from XML: last update and end times, duration, current weight,
 * summary HTML and a list of aggregated stats. startElement reads attributes from journal-summary
 * and user-values, creates the stats list, and adds one UserAggregatedStat per stats element,
 * returning it so the parser fills it; endElement stores the text of summary-html. The parcel
 * layout is two ParcelableDate-wrapped dates, three strings, then a flag and the stats array.
 * getPreferredNutrient reads only the first stat.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class JournalSummaryData implements IResponseData {

	
	private Date mLastUpdate = null;
	private Date mEndTime = null;


	private String mDuration = null;
	private String mHtml = null;
	private String mCurrentWeight = null;
	
	private ArrayList<UserAggregatedStat> mStats = null;
	
	
	public JournalSummaryData()
	{
		
	}
	
	
	public JournalSummaryData(Parcel in) {

		readFromParcel(in);
	}

	
    private void readFromParcel(Parcel in) {

        // writeToParcel wraps even null dates in a ParcelableDate, so an object is always present
        // here to unwrap.
        mLastUpdate = ((ParcelableDate) in.readParcelable(getClass().getClassLoader())).getDate();
        mEndTime = ((ParcelableDate) in.readParcelable(getClass().getClassLoader())).getDate();
        mDuration = in.readString();
        mHtml = in.readString();
        mCurrentWeight = in.readString();
        
        // The flag separates a null stats list from an empty one, which is written as flag 1 and
        // an empty array.
        boolean hasStats = in.readInt() != 0;

        if (hasStats)
        {
        	Parcelable[] statArr= in.readParcelableArray(getClass().getClassLoader());
        	
        	mStats = new ArrayList<UserAggregatedStat>();
        	for (Parcelable stat : statArr)
        	{
        		mStats.add((UserAggregatedStat) stat);
        	}

        }
    }
    
    
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeParcelable(new ParcelableDate(mLastUpdate), flags);
		dest.writeParcelable(new ParcelableDate(mEndTime), flags);
		dest.writeString(mDuration);
		dest.writeString(mHtml);
		dest.writeString(mCurrentWeight);
		
        if (mStats != null)
        {
        	dest.writeInt(1);
        	dest.writeParcelableArray(mStats.toArray(new UserAggregatedStat[0]), flags);
        }
        else
        {
        	dest.writeInt(0);
        }

	}

    /** Creator used to re-construct the object from a parcel
    *
    */
   public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
       public JournalSummaryData createFromParcel(Parcel in) {
           return new JournalSummaryData(in);
       }
       
       public JournalSummaryData[] newArray(int size) {
           return new JournalSummaryData[size];
       }
   };
	

	public Date getLastUpdate() {
		return mLastUpdate;
	}
	
	
	public Date getEndTime() {
		return mEndTime;
	}

	public String getDuration() {
		return mDuration;
	}


	public String getHtml() {
		return mHtml;
	}

	public String getCurrentWeight() {
		return mCurrentWeight;
	}

	
	/**
	 * Returns the user's preferred nutrient, if defined.
	 * @return
	 */
	public NutrientConsumption getPreferredNutrient()
	{
		if (mStats == null)
		{
			return null;
		}
		// An empty list is treated like null; otherwise only the first stat is consulted, so with
		// three stats only the first one's preferred nutrient is returned.
		if (mStats.size() <= 0)
		{
			return null;
		}
		
		NutrientConsumption preferredNutrient = this.mStats.get(0).getPreferredNutrient();
		
		return preferredNutrient;
		
	}
	
	
	
	@Override
	public IResponseData startElement(Stack<String> parseStack, String uri,
			String localName, Attributes attributes) throws SAXException {
		
		if (localName.compareTo("fdct:journal-summary") == 0)
		{
			mLastUpdate = DateTimeHelper.parseApiDate(attributes.getValue("last-update"));
			// Kept as the raw attribute string rather than parsed into a number or date.
			mDuration = attributes.getValue("duration");
			mEndTime = DateTimeHelper.parseApiDate(attributes.getValue("end-time"));

		}
		else if (localName.compareTo("fdct:user-values") == 0)
		{
			mCurrentWeight = attributes.getValue("current-weight");
		}
		else if (localName.compareTo("fdct:user-aggregated-stats-list") == 0)
		{
			// Creates a fresh list, dropping stats from any earlier stats-list element.
			mStats = new ArrayList<UserAggregatedStat>();
		}
		else if (localName.compareTo("fdct:user-aggregated-stats") == 0)
		{
			UserAggregatedStat stat = new UserAggregatedStat();
			// Expects the enclosing user-aggregated-stats-list element to have created mStats
			// first.
			mStats.add(stat);
			
			return stat;
		}
		
		
		return null;
	}

	@Override
	public void endElement(Stack<String> parseStack, String uri,
			String localName, String data) throws SAXException {

		// Element text arrives only when the element ends, so the HTML is captured here rather
		// than in startElement.
		if (localName.compareTo("fdct:summary-html") == 0)
		{
			mHtml = data;
		}
	}

}
