/*
 * Describes one member of a chat: user id, active flag, join, leave and mute-until times, unread
 * post count and an optional nested user record. It is filled by startElement from a
 * chat-participant element's attributes, with a nested user element handed to a new UserData.
 * Alternatively, it is rebuilt from a parcel in the same order writeToParcel uses. Mute state is
 * not stored but worked out at call time by comparing the mute-until time with the current clock.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChatParticipant implements IResponseData
{
    private String mUserId = null;
    private boolean mIsActive = false;
    
    private Date mJoinTs = null;
    private Date mLeaveTs = null;
    private int mUnreadPostCount = 0;
    private Date mMuteUntilTs = null;
    
    private UserData mUser = null;
    
    public String getUserId()
    {
        return mUserId;
    }

    public boolean getIsActive()
    {
        return mIsActive;
    }

    public Date getJoinTs()
    {
        return mJoinTs;
    }

    public Date getLeaveTs()
    {
        return mLeaveTs;
    }

    public int getUnreadPostCount()
    {
        return mUnreadPostCount;
    }

    public void setUnreadPostCount(int count)
    {
        this.mUnreadPostCount = count;
    }

    public Date getMuteUntilTs()
    {
        return mMuteUntilTs;
    }

    /**
     * Has the same effect as setMuteUntilTs; both replace the stored time, and passing null makes
     * isMuted return false.
     */
    public void updateMuteUntil(Date muteTs)
    {
        this.mMuteUntilTs = muteTs;
    }

    public void setMuteUntilTs(Date muteTs)
    {
        this.mMuteUntilTs = muteTs;
    }

    /**
     * Muted only while the mute-until time lies strictly after now; a time one minute ahead gives
     * true, and once it passes the result turns false without any field changing.
     */
    public boolean isMuted()
    {
        if (null == mMuteUntilTs)
        {
            return false;
        }
        
        return mMuteUntilTs.after(new GregorianCalendar().getTime());
    }

    public UserData getUser()
    {
        return mUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mUserId);
        // The boolean travels as int 1 or 0, and readFromParcel maps any nonzero value back to
        // true.
        dest.writeInt(mIsActive ? 1 : 0);
        // Dates are written in join, leave, mute order and must be read back in that same order;
        // null dates are still wrapped so each slot holds a ParcelableDate.
        dest.writeParcelable(new ParcelableDate(mJoinTs), flags);
        dest.writeParcelable(new ParcelableDate(mLeaveTs), flags);
        dest.writeParcelable(new ParcelableDate(mMuteUntilTs), flags);
        dest.writeInt(mUnreadPostCount);
        // A 1 or 0 flag tells readFromParcel whether a UserData follows, so mUser stays null when
        // none was sent.
        if (null != mUser)
        {
            dest.writeInt(1);
            dest.writeParcelable(mUser, flags);
        } else {
            dest.writeInt(0);
        }
    }
    
    public void readFromParcel(Parcel source)
    {
        mUserId = source.readString();
        mIsActive = (source.readInt() == 0 ? false : true);
        mJoinTs = ((ParcelableDate)source.readParcelable(this.getClass().getClassLoader())).getDate();
        mLeaveTs = ((ParcelableDate)source.readParcelable(this.getClass().getClassLoader())).getDate();
        mMuteUntilTs = ((ParcelableDate)source.readParcelable(this.getClass().getClassLoader())).getDate();
        mUnreadPostCount = source.readInt();
        if (source.readInt()!=0)
        {
            mUser = (UserData)source.readParcelable(this.getClass().getClassLoader());
        }
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ChatParticipant createFromParcel(Parcel in) {
            return new ChatParticipant(in);
        }

        public ChatParticipant[] newArray(int size) {
            return new ChatParticipant[size];
        }
    };

    public ChatParticipant() { }

    public ChatParticipant(Parcel source)
    {
        readFromParcel(source);
    }    

    @Override
    public IResponseData startElement(Stack<String> callStack, String namespaceURI, String localName, Attributes attrs) throws SAXException
    {
        if (localName.compareTo("fdct:chat-participant") == 0)
        {
            mUserId = attrs.getValue("user-id");
            String isActive = attrs.getValue("active");
            // Active only when the attribute equals "true" ignoring case; a missing attribute or
            // any other value gives false.
            mIsActive = ((isActive != null) && (isActive.compareToIgnoreCase("true") == 0));
            mJoinTs = DateTimeHelper.parseApiDate(attrs.getValue("join-ts"));
            mLeaveTs = DateTimeHelper.parseApiDate(attrs.getValue("leave-ts"));
            mMuteUntilTs = DateTimeHelper.parseApiDate(attrs.getValue("mute-until-ts"));
            String unreadPostCount = attrs.getValue("unread-post-count");
            // The unread count stays 0 when the attribute is absent; a non-numeric value throws
            // NumberFormatException from Integer.parseInt.
            if (null != unreadPostCount)
            {
                mUnreadPostCount = Integer.parseInt(unreadPostCount);
            }
        }
        else if (localName.compareTo("fdct:user") == 0)
        {
            // The nested user element gets its own UserData, returned so the parser fills it; a
            // later user element replaces it.
            mUser = new UserData();
            return mUser;
        }
        
        return null;
    }
    
    @Override
    public void endElement(Stack<String> callStack, String namespaceURI, String localName, String qName) throws SAXException
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
