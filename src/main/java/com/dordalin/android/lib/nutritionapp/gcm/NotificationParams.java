/*
 * Carries one push from FdctPushNotification either to a registered screen, as an intent extra, or
 * into the system notification built from it. The notification id, id and push type are fixed at
 * construction. The display fields are set afterwards and default to null, or to 0 for the
 * priority. Reading and writing the parcel must keep the fields in the same order.
 */
package com.dordalin.android.lib.nutritionapp.gcm;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a push asks to show: the texts, image and sound, and the action its notification opens.
 * Each push type extends it with its own fields, written after these in the parcel.
 */
public class NotificationParams implements Parcelable
{
	/**
	 * Rebuilds a base NotificationParams from a parcel.
	 */
	public static final Parcelable.Creator<NotificationParams> CREATOR = new Parcelable.Creator<NotificationParams>()
	{
		public NotificationParams createFromParcel(Parcel in)
		{
			return new NotificationParams(in);
		}

		public NotificationParams[] newArray(int size)
		{
			return new NotificationParams[size];
		}
	};
	
	/**
	 * One number per push type, so pushes of a type replace each other when shown with the same
	 * tag.
	 */
	private int mNotificationId;
	private String mId;
	private String mPushType;
	private String mAlertText = null;
	private String mSubject = null;
	private String mSummary = null;
	private String mImageUrl = null;
	private String mSound = null;
	/**
	 * 0 is NotificationCompat.PRIORITY_DEFAULT.
	 */
	private int mPriority = 0;
	private PendingIntent mNotificaitonAction = null;
	
	public NotificationParams(int notificationId, String id, String pushType)
	{
		mNotificationId = notificationId;
		mId = id;
		mPushType = pushType;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering one side
	 * misreads every later field. A subclass's fields follow these in the parcel.
	 */
	public NotificationParams(Parcel in)
	{
		mNotificationId = in.readInt();
		mId = in.readString();
		mPushType = in.readString();
		mAlertText = in.readString();
		mSubject = in.readString();
		mSummary = in.readString();
		mImageUrl = in.readString();
		mSound = in.readString();
		mPriority = in.readInt();
		// The PendingIntent is restored with its own class loader; a null action is written and
		// read back as null.
		mNotificaitonAction = in.readParcelable(PendingIntent.class.getClassLoader());
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(mNotificationId);
		out.writeString(mId);
		out.writeString(mPushType);
		out.writeString(mAlertText);
		out.writeString(mSubject);
		out.writeString(mSummary);
		out.writeString(mImageUrl);
		out.writeString(mSound);
		out.writeInt(mPriority);
		out.writeParcelable(mNotificaitonAction, flags);
	}
	
	@Override
	public int describeContents()
	{
		// No file descriptors are held, so no content flags are set.
		return 0;
	}
	
	/**
	 * A push is shown only when it has an id, a type and something to say.
	 */
	public boolean verify()
	{
		return mId != null && mPushType != null && mAlertText != null;
	}
	
	public int getNotificationId()
	{
		return mNotificationId;
	}
	
	public String getId()
	{
		return mId;
	}
	
	public String getPushType()
	{
		return mPushType;
	}
	
	public String getAlertText()
	{
		return mAlertText;
	}
	
	public void setAlertText(String alertText)
	{
		mAlertText = alertText;
	}
	
	public String getSubject()
	{
		return mSubject;
	}
	
	public void setSubject(String subject)
	{
		mSubject = subject;
	}
	
	public String getSummary()
	{
		return mSummary;
	}
	
	public void setSummary(String summary)
	{
		mSummary = summary;
	}
	
	public String getImageUrl()
	{
		return mImageUrl;
	}
	
	public void setImageUrl(String imageUrl)
	{
		mImageUrl = imageUrl;
	}
	
	public String getSound()
	{
		return mSound;
	}
	
	public void setSound(String sound)
	{
		mSound = sound;
	}
	
	public int getPriority()
	{
		return mPriority;
	}
	
	public void setPriority(int priority)
	{
		mPriority = priority;
	}
	
	public PendingIntent getNotificaitonAction()
	{
		return mNotificaitonAction;
	}
	
	public void setNotificaitonAction(PendingIntent notificaitonAction)
	{
		mNotificaitonAction = notificaitonAction;
	}
}
