/*
 * Holds one chat conversation: its id, type, title, thumbnail, created and updated dates,
 * participant counts, and optional lists of participants and posts. The fields are filled in one
 * of two ways. The SAX-style startElement callback reads the chat element's attributes and hands
 * back new ChatParticipant or CommunityPost objects for the parser to fill. Alternatively,
 * readFromParcel consumes values in exactly the order writeToParcel writes them. getMe links the
 * chat to the app's logged-in user by matching user ids against the participant list. The
 * ICommunityObject methods report fixed answers, treating a chat as a root object with no owner,
 * share type or community info.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Chat implements ICommunityObject
{
    /**
     * Set from the id attribute and also returned as the community object id by getObjectId.
     */
    private String mChatId = null;
    private ChatType mType = ChatType.eUnknown;
    private String mTitle = null;
    private String mThumbnail = null;
    private Date mCreated = null;
    private Date mUpdated = null;
    /**
     * Both counts come from attributes and stay 0 when the attribute is absent; they are stored
     * apart from mParticipants, so nothing here keeps them equal to its size.
     */
    private int mTotalParticiapntCount = 0;
    private int mActiveParticiapntCount = 0;
    
    /**
     * Both lists stay null until their list element is parsed or a parcel marks them present; null
     * and empty are kept distinct through parceling.
     */
    ArrayList<ChatParticipant> mParticipants = null;
    ArrayList<CommunityPost> mPosts = null;
    
    public String getChatId()
    {
        return mChatId;
    }
    
    public ChatType getType()
    {
        return mType;
    }
    
    public String getTitle()
    {
        return mTitle;
    }
    
    public String getThumbnail()
    {
        return mThumbnail;
    }
    
    public Date getCreated()
    {
        return mCreated;
    }
    
    public Date getUpdated()
    {
        return mUpdated;
    }
    
    public int getTotalParticiapntCount()
    {
        return mTotalParticiapntCount;
    }
    
    public int getActiveParticiapntCount()
    {
        return mActiveParticiapntCount;
    }
    
    public ArrayList<ChatParticipant> getParticipants()
    {
        return mParticipants;
    }
    
    /**
     * Linear, case-insensitive search on each participant's user id; participants with no user id
     * are skipped, and null comes back when the list is null or nothing matches.
     */
    public ChatParticipant getParticipantById(String chatParticipantId)
    {
        if (null == mParticipants)
        {
            return null;
        }
        
        for(ChatParticipant participant : mParticipants)
        {
            if ((null != participant.getUserId()) && 
                (participant.getUserId().compareToIgnoreCase(chatParticipantId) == 0))
            {
                return participant;
            }
        }
        
        return null;
    }
    
    public ChatParticipant getMe()
    {
        // Returns null when no user is logged in or when that user's id is not in this chat's
        // participant list.
        UserData me = DordalinApp.getApp().getLoggedUser();

        if (null == me)
        {
            return null;
        }

        // Get me from participants list:
        return this.getParticipantById(me.getUserId());
    }
    
    public ArrayList<CommunityPost> getPosts()
    {
        return mPosts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of writes here is the parcel layout that readFromParcel reads back, so a new
        // field must go in the same position in both methods.
        dest.writeString(mChatId);
        dest.writeString(mType.getText());
        dest.writeString(mTitle);
        dest.writeString(mThumbnail);
        // Dates are wrapped in a ParcelableDate even when null, so the reader always finds a
        // parcelable in these two slots.
        dest.writeParcelable(new ParcelableDate(mCreated), flags);
        dest.writeParcelable(new ParcelableDate(mUpdated), flags);
        dest.writeInt(mTotalParticiapntCount);
        dest.writeInt(mActiveParticiapntCount);
        // An int flag precedes each list: 1 means an array follows and 0 means the list was null,
        // so readFromParcel can restore null rather than an empty list.
        if (null != mParticipants)
        {
            dest.writeInt(1);
            dest.writeParcelableArray(mParticipants.toArray(new ChatParticipant[0]), flags);
        } else {
            dest.writeInt(0);
        }
        if (null != mPosts)
        {
            dest.writeInt(1);
            dest.writeParcelableArray(mPosts.toArray(new CommunityPost[0]), flags);
        } else {
            dest.writeInt(0);
        }
    }
    
    public void readFromParcel(Parcel source)
    {
        mChatId = source.readString();
        mType = ChatType.fromString(source.readString());
        mTitle = source.readString();
        mThumbnail = source.readString();
        // The casts rely on writeToParcel always putting a ParcelableDate in these slots.
        mCreated = ((ParcelableDate)source.readParcelable(this.getClass().getClassLoader())).getDate();
        mUpdated = ((ParcelableDate)source.readParcelable(this.getClass().getClassLoader())).getDate();
        mTotalParticiapntCount = source.readInt();
        mActiveParticiapntCount = source.readInt();
        // A 0 flag leaves mParticipants untouched, which is null for an instance built through the
        // Parcel constructor.
        if (source.readInt()!=0)
        {
            Parcelable[] participants = source.readParcelableArray(this.getClass().getClassLoader());
            mParticipants = new ArrayList<ChatParticipant>();
            // Each element is cast individually because readParcelableArray returns Parcelable[],
            // not ChatParticipant[].
            for(Parcelable p : participants)
            {
                mParticipants.add((ChatParticipant)p);
            }
        }
        if (source.readInt()!=0)
        {
            Parcelable[] posts = source.readParcelableArray(this.getClass().getClassLoader());
            mPosts = new ArrayList<CommunityPost>();
            for(Parcelable p : posts)
            {
                mPosts.add((CommunityPost)p);
            }
        }
    }
    
    /**
     * Android uses this to rebuild Chat instances from a parcel; each one is created through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
    
    public Chat() { }

    public Chat(Parcel source)
    {
        readFromParcel(source);
    }    

    /**
     * Dispatches on the local name: returning a child object passes the following parse events to
     * it, while returning null keeps them here. For example, a chat-participant element creates a
     * ChatParticipant, appends it to mParticipants and returns it so it can read its own
     * attributes.
     */
    @Override
    public IResponseData startElement(Stack<String> callStack, String namespaceURI, String localName, Attributes attrs) throws SAXException
    {
        if (localName.compareTo("fdct:chat") == 0)
        {
            mChatId = attrs.getValue("id");
            mType = ChatType.fromString(attrs.getValue("type"));
            mTitle = attrs.getValue("title");
            mThumbnail = attrs.getValue("thumbnail");
            
            mCreated = DateTimeHelper.parseApiDate(attrs.getValue("created"));
            mUpdated = DateTimeHelper.parseApiDate(attrs.getValue("updated"));

            // Counts are parsed only when present; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException out of this callback.
            String totalParticiapntCount = attrs.getValue("total-participant-count");
            if (null != totalParticiapntCount)
            {
                mTotalParticiapntCount = Integer.parseInt(totalParticiapntCount);
            }
            
            String activeParticiapntCount = attrs.getValue("active-participant-count");
            if (null != activeParticiapntCount)
            {
                mActiveParticiapntCount = Integer.parseInt(activeParticiapntCount);
            }
        }
        else if (localName.compareTo("fdct:chat-participant-list") == 0)
        {
            // Each list element starts a fresh list, so entries gathered before a second list
            // element would be dropped.
            mParticipants = new ArrayList<ChatParticipant>();
        }
        else if (localName.compareTo("fdct:chat-participant") == 0)
        {
            // Appending relies on the participant-list element having arrived first to create
            // mParticipants; the same holds for posts and the post-list element.
            ChatParticipant participant = new ChatParticipant();
            mParticipants.add(participant);
            return participant;
        }
        else if (localName.compareTo("fdct:post-list") == 0)
        {
            mPosts = new ArrayList<CommunityPost>();
        }
        else if (localName.compareTo("fdct:post") == 0)
        {
            CommunityPost post = new CommunityPost();
            mPosts.add(post);
            return post;
        }
        
        return null;
    }
    
    //
    // ICommunityObject:
    //
    
    @Override
    public boolean isStaffObject()
    {
        return false;
    }

    @Override
    public boolean isRootObject()
    {
        // A chat reports itself as a root object, and the flags around this one turn off follow,
        // tracker, negative vote, flag and delete support while keeping comment dates shown.
        return true;
    }

    @Override
    public UserData getOwner()
    {
        return null;
    }

    @Override
    public boolean isSupportFollow()
    {
        return false;
    }

    @Override
    public boolean isSupportTracker()
    {
        return false;
    }

    @Override
    public boolean isShowObjectCommentsDate()
    {
        return true;
    }

    @Override
    public boolean isObjectCommentsSupportActions()
    {
        return false;
    }

    @Override
    public boolean isSupportNegativeVote()
    {
        return false;
    }

    @Override
    public boolean isSupportFlag(UserData me)
    {
        return false;
    }

    @Override
    public boolean isSupportDelete(UserData me)
    {
        return false;
    }

    @Override
    public String getFullName()
    {
        // The community display name is the chat title, so it is null when no title attribute was
        // given.
        return getTitle();
    }

    @Override
    public String getObjectId()
    {
        return getChatId();
    }

    @Override
    public String getObjectType()
    {
        return "chat";
    }

    @Override
    public String getShareType()
    {
        return null;
    }

    @Override
    public ObjectCommunityInfo getCommunityInfo()
    {
        return null;
    }

    /**
     * Nothing is done at element end; every field is set from start-element attributes.
     */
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
