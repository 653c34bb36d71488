/*
 * Collects the messages of one message-list response and moves them between components as a
 * Parcelable. During SAX parsing, startElement creates a Message for each fdct:user-message, adds
 * it to the list and returns it, so that message's own elements and text go to it. writeToParcel
 * stores the title followed by the messages as one Parcelable array, and readFromParcel reads them
 * back in that same order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Holds the parsed message list.
 */
public class MessagesData implements IResponseData
{
    @SuppressWarnings("unused")
    private final static String TAG = "MessagesData";
    private String mTitle = null;
    /**
     * The getter returns this same list, so a caller that changes it changes this object's
     * contents.
     */
    private ArrayList<Message> mMessages = new ArrayList<Message>();
    
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        
        public MessagesData createFromParcel(Parcel in) {
            return new MessagesData(in);
        }
        
        public MessagesData[] newArray(int size) {
            return new MessagesData[size];
        }
    };
    
    public MessagesData()
    {
    }

    public MessagesData(Parcel in)
    {
        this.readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in) 
    {          
        this.mTitle = in.readString();
        
        // Uses this class's loader to recreate the Message entries, and each entry is cast back to
        // Message.
        Parcelable[] tempMessages = in.readParcelableArray(getClass().getClassLoader());

        // A fresh list replaces the initial one, and an empty array written for no messages reads
        // back as an empty list.
        this.mMessages = new ArrayList<Message>();
        for(Parcelable h : tempMessages)
        {
            this.mMessages.add((Message) h);
        }
        
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.mTitle);
        // Copies the list into an array of exactly its size, since the parcel stores an array
        // rather than a List.
        Message[] messages = this.mMessages.toArray(new Message[this.mMessages.size()]);
        dest.writeParcelableArray(messages, flags);
    }
    
    public ArrayList<Message> getMessages()
    {
        return this.mMessages; 
    }
    
    public Integer getMessageCount()
    {
        return this.mMessages.size();
    }
    
    /**
     * Returns null instead of throwing for a position outside 0 to size-1, so position 3 in a list
     * of three messages gives null.
     */
    public Message getMessage(Integer position)
    {
        Message message = null;
        
        try
        {
            message = this.mMessages.get(position);
        } catch (IndexOutOfBoundsException e)
        {
        }
        
        return message;
    }

    public String getTitle()
    {
        return this.mTitle;
    }
    

    /**
     * Each fdct:user-message gets a new Message, which the parser hands that element's subtree.
     */
    @Override
    public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
    {
        if (qName.compareTo("fdct:user-message") == 0)
        {
            Message message = new Message();
            // The message is added before its content is parsed, so list order follows the order
            // of elements in the document.
            this.mMessages.add(message);
            return message;
        }
        return null;
    }

}
