/*
 * Wraps a Date, possibly null, so it can go through a Parcel or Intent as one long of milliseconds
 * since the epoch, with a reserved value for null. writeToParcel and the Parcel constructor use
 * the same encoding.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A Date, possibly null, that travels in a Parcel or an Intent extra.
 */
public class ParcelableDate implements Parcelable
{
	private Date mDate = null;

	public ParcelableDate(Date date)
	{
		mDate = date;
	}

	public ParcelableDate(Parcel in)
	{
		// -1 stands for a null date.
		long time = in.readLong();
		mDate = (time == -1) ? null : new Date(time);
	}

	public Date getDate()
	{
		return mDate;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(mDate == null ? -1 : mDate.getTime());
	}

	public static final Parcelable.Creator<ParcelableDate> CREATOR = new Parcelable.Creator<ParcelableDate>() {
		public ParcelableDate createFromParcel(Parcel in) {
			return new ParcelableDate(in);
		}

		public ParcelableDate[] newArray(int size) {
			return new ParcelableDate[size];
		}
	};
}
