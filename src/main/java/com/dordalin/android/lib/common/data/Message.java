/*
 * Holds one user message built from an XML response through SAX callbacks, and lets it travel
 * between Android components as a Parcelable. The parser calls startElement for each element in
 * the message's subtree, where attributes fill the id, creation time, state, icon, sender, summary
 * and share flag. It then calls characters with text, which is added to the subject or body
 * depending on the element on top of the path stack. writeToParcel and readFromParcel handle the
 * same thirteen values as strings in one fixed order, so the two must change together.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Message implements IResponseData
{
    private final static String TAG = "Message";

    /**
     * Maps the icon attribute text to a constant. fromString ignores case and returns null for
     * null or unknown text, so "POSITIVE" gives ePositive and "warning" gives null.
     */
    public enum MessageIconType
    {
        ePositive("positive"),
        eNegative("negative"),
        eInfo("info");

        private String text;

        MessageIconType(String text)
        {
            this.text = text;
        }

        public String getText()
        {
            return this.text;
        }

        public static MessageIconType fromString(String text)
        {
            if (text != null)
            {
                for (MessageIconType v : MessageIconType.values())
                {
                    if (text.equalsIgnoreCase(v.text))
                    {
                        return v;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each field stays null until its element or attribute is seen, so every getter except
     * isSharable can return null for a partial message.
     */
    private String mId = null;
    private MessageIconType mIcon = null;
    /**
     * Kept as the raw attribute string and only converted when getCreated is called, so the parcel
     * can carry it unchanged.
     */
    private String mCreated = null;
    private String mState = null;
    private String mProductId = null;
    private String mSubject = null;
    private String mFromDisplay = null;
    private String mReplyTo = null;
    private String mSummary = null;
    private String mBody = null;
    private String mImageResource = null;
    private String mImageLink = null;
    /**
     * Starts at false and is only ever set through Boolean.parseBoolean, which never yields null,
     * so unboxing in isSharable and toString in writeToParcel have a value to work on.
     */
    private Boolean mSharable = false;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {

        public Message createFromParcel(Parcel in)
        {
            return new Message(in);
        }

        public Message[] newArray(int size)
        {
            return new Message[size];
        }
    };

    public Message()
    {
    }

    public Message(Parcel in)
    {
        this.readFromParcel(in);
    }

    public String getMessageId()
    {
        return mId;
    }

    public MessageIconType getIcon()
    {
        return mIcon;
    }

    /**
     * Parses the stored string through DateTimeHelper.parseApiDate on every call instead of
     * caching a Date.
     */
    public Date getCreated()
    {
        return DateTimeHelper.parseApiDate(mCreated);
    }

    public String getState()
    {
        return mState;
    }

    public void setState(String state)
    {
        mState = state;
    }

    public String getSubject()
    {
        return mSubject;
    }

    public String getFromDisplay()
    {
        return mFromDisplay;
    }

    public String getSummary()
    {
        return mSummary;
    }

    public String getBody()
    {
        return mBody;
    }

    public boolean isSharable()
    {
        return mSharable;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes every field as a string in the order readFromParcel reads them; adding a field
        // means adding it at the same position in both methods.
        dest.writeString(this.mId);
        dest.writeString(this.mCreated);
        dest.writeString(this.mState);
        dest.writeString(this.mProductId);
        // The icon is written as its text so fromString can restore it on read, and a missing icon
        // is written as null, which fromString turns back into null.
        dest.writeString(this.mIcon != null ? this.mIcon.getText() : null);
        dest.writeString(this.mSubject);
        dest.writeString(this.mFromDisplay);
        dest.writeString(this.mReplyTo);
        dest.writeString(this.mSummary);
        dest.writeString(this.mBody);
        dest.writeString(this.mImageResource);
        dest.writeString(this.mImageLink);
        // Boolean.toString gives "true" or "false", which parseBoolean on read turns back into the
        // same value.
        dest.writeString(this.mSharable.toString());
    }

    public void readFromParcel(Parcel in)
    {
        // Must read in exactly the write order, because Parcel strings carry no field names and a
        // skipped read would shift every later field.
        this.mId = in.readString();
        this.mCreated = in.readString();
        this.mState = in.readString();
        this.mProductId = in.readString();
        this.mIcon = MessageIconType.fromString(in.readString());
        this.mSubject = in.readString();
        this.mFromDisplay = in.readString();
        this.mReplyTo = in.readString();
        this.mSummary = in.readString();
        this.mBody = in.readString();
        this.mImageResource = in.readString();
        this.mImageLink = in.readString();
        this.mSharable = Boolean.parseBoolean(in.readString());
    }

    @Override
    public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
    {
        // Chooses by qualified element name and returns null for every element, so this handler
        // creates no child handler of its own.
        if (qName.compareTo("fdct:user-message") == 0)
        {
            this.mId = attributes.getValue("message-id");
            this.mCreated = attributes.getValue("created");
            this.mState = attributes.getValue("state");
        }
        else if (qName.compareTo("fdct:message") == 0)
        {
            this.mIcon = MessageIconType.fromString(attributes.getValue("icon"));
        }
        else if (qName.compareTo("fdct:message-subject") == 0)
        {
            // Text under this tag gets mapped to the 'characters' method
        }
        else if (qName.compareTo("fdct:message-from") == 0)
        {
            this.mFromDisplay = attributes.getValue("display-address");
            this.mReplyTo = attributes.getValue("reply-address");
        }
        else if (qName.compareTo("fdct:message-body") == 0)
        {
            // The summary comes from the attribute spelled "summery" on the body element, while
            // the body text itself arrives later through characters.
            this.mSummary = attributes.getValue("summery");
        }
        else if (qName.compareTo("fdct:message-share") == 0)
        {
            this.mSharable = Boolean.parseBoolean(attributes.getValue("sharable"));
        }
        else
        {
            // Unknown elements are only logged, so new server elements do not stop parsing.
            DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));
        }
        return null;
    }

    @Override
    public void endElement(Stack<String> path, String localName, String qName) throws SAXException
    {
        // Nothing to do here
    }

    @Override
    public void characters(Stack<String> path, String data) throws SAXException
    {
        // Text is routed by the element currently on top of the path stack, so the stack must be
        // non-empty when characters is called.
        String pathPeek = path.peek();
        if (pathPeek.compareTo("fdct:message-subject") == 0)
        {
            // Passes the value built so far together with the new chunk, because SAX may split one
            // element's text across several characters calls.
            this.mSubject = XMLUtil.constructXmlString(this.mSubject, data);
        }
        else if (pathPeek.compareTo("fdct:message-body") == 0)
        {
            this.mBody = XMLUtil.constructXmlString(this.mBody, data);
        }
        else
        {
            // Text under any other element, such as whitespace between tags, is logged and
            // dropped.
            DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()));
        }
    }
}
