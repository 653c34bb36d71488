/*
 * Holds the list of chats from a response, adding a new Chat for each chat element the parser
 * reports. Each new Chat is returned so that the chat's own nested elements are routed to it. It
 * is parceled as a single array of Chat objects.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChatsData implements IResponseData
{
    /**
     * Starts as an empty list rather than null, so getChats and getPostCount work before any
     * parsing.
     */
    private ArrayList<Chat> mChats = new ArrayList<Chat>();
    
    public ChatsData(Parcel source)
    {
        readFromParcel(source);
    }

    public ChatsData()
    {
    }

    private void readFromParcel(Parcel source)
    {
        // Reading replaces the list with exactly the chats found in the parcel.
        Parcelable[] chats = source.readParcelableArray(this.getClass().getClassLoader());
        mChats = new ArrayList<Chat>();
        for(Parcelable c : chats)
        {
            mChats.add((Chat)c);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelableArray(mChats.toArray(new Chat[0]), flags);
    }

    public ArrayList<Chat> getChats()
    {
        return mChats;
    }
    
    public Integer getPostCount()
    {
        // Returns the number of chats held.
        return mChats.size();
    }
    
    public Chat getChat(Integer chatIdx)
    {
        // An index outside 0 to size minus 1 yields null instead of an exception; for example,
        // index 3 on a list of two chats returns null.
        Chat chat = null;
        try
        {
            chat = mChats.get(chatIdx);
        } catch (IndexOutOfBoundsException e)
        {
            chat = null;
        }
        
        return chat;
    }

    @Override
    public IResponseData startElement(Stack<String> callStack, String namespaceURI, String localName, Attributes attrs) throws SAXException
    {
        if (localName.compareTo("fdct:chat") == 0)
        {
            Chat chat = new Chat();
            mChats.add(chat);
            return chat;
        }
        
        return null;
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ChatsData createFromParcel(Parcel in) {
            return new ChatsData(in);
        }

        public ChatsData[] newArray(int size) {
            return new ChatsData[size];
        }
    };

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
