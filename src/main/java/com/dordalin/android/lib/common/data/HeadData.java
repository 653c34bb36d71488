/*
 * Fills one response header from SAX callbacks: startElement copies the attributes of each
 * recognised child of fdct:head into fields, characters gathers the text of fdct:result and
 * fdct:upgrade, and the getters read the values once parsing is done. Every field starts null and
 * stays null when the server omits its element, so callers must check each value before use.
 * writeToParcel and readFromParcel move the same fields across a Parcel in one fixed order, and
 * the Parcel constructor relies on that order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;

import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Response header holding session, server, request, result, redirect and upgrade details. These
 * come from attributes of the children of fdct:head and from the text of fdct:result and
 * fdct:upgrade.
 */
public class HeadData implements IResponseData
{
	/**
	 * Tag for the warning log lines written when an unexpected element or text turns up.
	 */
	private static final String TAG = "HeadData";
	private String mSessionId  = null;
	private Integer mSessionExpires = null;
	private String mServerAgent = null;
	private String mProtocolVersion = null;
	private String mRequestEndpoint = null;
	private Date mRequestTimestamp = null; 
	private Integer mResultCode = null;
	private String mResultDescription = null;
	private String mResultReason = null;
	private String mLocationRedirect = null;
	private String mUpgradeMessage = null;
	private String mUpgradeReason = null;
	private String mUpgradeLocation = null;
	private String mUpgradeTitle = null;

	/**
	 * Lets Android rebuild a header from a Parcel through the Parcel constructor, or size arrays
	 * of headers.
	 */
	public static final Creator CREATOR = new Creator() 
	{
		public HeadData createFromParcel(Parcel in) 
		{
			return new HeadData(in);
		}
		public HeadData[] newArray(int size) 
		{
			return new HeadData[size];
		}
	};
	
 	public HeadData()
	{
	}

	public HeadData(Parcel in) 
	{
		super();
		readFromParcel(in);
	}

	public String getSessionId() {
		return mSessionId;
	}

	/**
	 * Replaces the id taken from fdct:session; no other field changes.
	 */
	public void setmSessionId(String mSessionId) {
		this.mSessionId = mSessionId;
	}

	public Integer getSessionExpires() {
		return mSessionExpires;
	}

	public String getServerAgent() {
		return mServerAgent;
	}

	public String getProtocolVersion() {
		return mProtocolVersion;
	}

	public String getRequestEndpoint() {
		return mRequestEndpoint;
	}

	public Date getRequestTimestamp() {
		return mRequestTimestamp;
	}

	public Integer getResultCode() {
		return mResultCode;
	}

	public String getResultDescription() {
		return mResultDescription;
	}

	/**
	 * The short reason word of fdct:result, such as "incorrect-credentials".
	 */
	public String getResultReason() {
		return mResultReason;
	}

	/**
	 * The location of fdct:redirect, which the app opens after handling the reply.
	 */
	public String getLocationRedirect() {
		return mLocationRedirect;
	}

	public String getUpgradeMessage() {
		return mUpgradeMessage;
	}

	public String getUpgradeReason() {
		return mUpgradeReason;
	}

	public String getUpgradeLocation() {
		return mUpgradeLocation;
	}

	public String getUpgradeTitle() {
		return mUpgradeTitle;
	}
	
	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException 
	{
		// The fdct:head root itself carries nothing to store, so only its children are examined.
		if (0 != qName.compareTo("fdct:head"))
		{
			if (0 == qName.compareTo("fdct:session"))
			{
				this.mSessionId = attributes.getValue("id");
				// A missing "expires" leaves it null; non-numeric text throws, as the result code does.
				this.mSessionExpires = XMLUtil.saxReadIntegerAttribute(attributes, "expires", null);
			}
			else if (0 == qName.compareTo("fdct:server"))
			{
				this.mServerAgent = attributes.getValue("server");
				this.mProtocolVersion = attributes.getValue("protocol-version");
			}
			else if (0 == qName.compareTo("fdct:request"))
			{
				this.mRequestEndpoint = attributes.getValue("endpoint");
				// A timestamp that does not match the API date format leaves the field null instead
				// of failing the parse.
				mRequestTimestamp = DateTimeHelper.parseApiDate(attributes.getValue("timestamp"));
			}		
			else if (0 == qName.compareTo("fdct:result"))
			{
				// Integer.parseInt throws NumberFormatException when the code attribute is missing
				// or not a number, and that exception propagates out of startElement.
				this.mResultCode = Integer.parseInt(attributes.getValue("code"));		
				this.mResultReason = attributes.getValue("reason");
			}
			else if (0 == qName.compareTo("fdct:redirect"))
			{
				this.mLocationRedirect = attributes.getValue("location");
			}
			else if (0 == qName.compareTo("fdct:upgrade"))
			{
				this.mUpgradeReason = attributes.getValue("reason");		
				this.mUpgradeLocation = attributes.getValue("location");
				this.mUpgradeTitle = attributes.getValue("title");
			}
			else
			{
				// Unknown children are logged and skipped instead of failing the parse.
				DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));	
			}
		}
		// Null means no child entity takes over, so later events for this subtree keep arriving
		// here.
		return null;
	}

	@Override
	public void characters(Stack<String> path, String data) throws SAXException 
	{
		// The top of the path stack is the innermost open element, so this tests which element the
		// text belongs to.
		if (0 == path.peek().compareTo("fdct:result"))
		{
			// The earlier value is passed in with each chunk because a SAX parser may split one
			// element's text over several characters calls.
			this.mResultDescription = XMLUtil.constructXmlString(mResultDescription, data);
		}
		else if (0 == path.peek().compareTo("fdct:upgrade"))
		{
			this.mUpgradeMessage = XMLUtil.constructXmlString(mUpgradeMessage, data);
		}
		else
		{
			// Text under any other element is only logged, never stored.
			DordalinApp.warningLog(TAG, String.format("charecters not expected: %s", path.peek()));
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
		// The write order must match readFromParcel field for field. The timestamp travels in
		// the API date format.
		dest.writeString(this.mSessionId);
		// writeValue is used for the Integer fields so that a null value survives the round trip,
		// which writeInt could not carry.
		dest.writeValue(this.mSessionExpires);
		dest.writeString(this.mServerAgent);
		dest.writeString(this.mProtocolVersion);
		dest.writeString(this.mRequestEndpoint);
		dest.writeString(DateTimeHelper.formatApiDate(this.mRequestTimestamp));
		dest.writeValue(this.mResultCode);
		dest.writeString(this.mResultDescription);
		dest.writeString(this.mResultReason);
		dest.writeString(this.mLocationRedirect);
		dest.writeString(this.mUpgradeMessage);
		dest.writeString(this.mUpgradeReason);
		dest.writeString(this.mUpgradeLocation);
		dest.writeString(this.mUpgradeTitle);
	}

	public void readFromParcel(Parcel in)
	{
		this.mSessionId = in.readString();
		// readValue returns Object; the cast restores the Integer, or null when null was written.
		this.mSessionExpires = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mServerAgent = in.readString();
		this.mProtocolVersion = in.readString();
		this.mRequestEndpoint = in.readString();
		// The timestamp comes back by parsing the API-format string that writeToParcel wrote.
		this.mRequestTimestamp = DateTimeHelper.parseApiDate(in.readString());
		this.mResultCode = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mResultDescription = in.readString();
		this.mResultReason = in.readString();
		this.mLocationRedirect = in.readString();
		this.mUpgradeMessage = in.readString();
		this.mUpgradeReason = in.readString();
		this.mUpgradeLocation = in.readString();
		this.mUpgradeTitle = in.readString();
	}
	
}
