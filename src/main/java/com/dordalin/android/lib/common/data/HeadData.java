package com.dordalin.common.data;

import android.os.Parcel;

import com.dordalin.common.util.XMLUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Response header holding session, server, request, result and upgrade details. These come from
 * attributes of the children of fdct:head and from the text of fdct:result and fdct:upgrade.
 */
public class HeadData implements IResponseData
{
	private static final String TAG = "HeadData";
	private String mSessionId  = null;
	private Integer mSessionExpires = null;
	private String mServerAgent = null;
	private String mProtocolVersion = null;
	private String mRequestEndpoint = null;
	private Date mRequestTimestamp = null; 
	private Integer mResultCode = null;
	private String mResultDescription = null;
	private String mUpgradeMessage = null;
	private String mUpgradeReason = null;
	private String mUpgradeLocation = null;
	private String mUpgradeTitle = null;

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
	public void startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException 
	{
		// The fdct:head wrapper itself carries nothing that is read here.
		if (0 != qName.compareTo("fdct:head"))
		{
			if (0 == qName.compareTo("fdct:session"))
			{
				this.mSessionId = attributes.getValue("id");
				// Integer.parseInt throws NumberFormatException when "expires" is missing or not a
				// number. The result code below behaves the same way.
				this.mSessionExpires = Integer.parseInt(attributes.getValue("expires"));
			}
			else if (0 == qName.compareTo("fdct:server"))
			{
				this.mServerAgent = attributes.getValue("server");
				this.mProtocolVersion = attributes.getValue("protocol-version");
			}
			else if (0 == qName.compareTo("fdct:request"))
			{
				this.mRequestEndpoint = attributes.getValue("endpoint");
				// The date pattern comes from the chefDateFormat string resource, so it is looked
				// up through the app instance on each request element. A timestamp that does not
				// match the pattern leaves the field null instead of failing the parse.
				SimpleDateFormat sdf = new SimpleDateFormat(DordalinApp.getApp().getResources().getString(R.string.chefDateFormat));
				try
				{
					mRequestTimestamp = sdf.parse(attributes.getValue("timestamp"));
				}
				catch (ParseException e)
				{
					mRequestTimestamp = null;
				}
			}		
			else if (0 == qName.compareTo("fdct:result"))
			{
				this.mResultCode = Integer.parseInt(attributes.getValue("code"));		
			}
			else if (0 == qName.compareTo("fdct:upgrade"))
			{
				this.mUpgradeReason = attributes.getValue("reason");		
				this.mUpgradeLocation = attributes.getValue("location");
				this.mUpgradeTitle = attributes.getValue("title");
			}
			else
			{
				DordalinApp.warningLog(TAG, String.format("unidentified element: %s", qName));	
			}
		}
	}
	
	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException 
	{
		;	
	}

	@Override
	public void characters(Stack<String> path, String data) throws SAXException 
	{
		// Text can arrive in several calls. constructXmlString is given the value so far together
		// with each new piece.
		if (0 == path.peek().compareTo("fdct:result"))
		{
			this.mResultDescription = XMLUtil.constructXmlString(mResultDescription, data);
		}
		else if (0 == path.peek().compareTo("fdct:upgrade"))
		{
			this.mUpgradeMessage = XMLUtil.constructXmlString(mUpgradeMessage, data);
		}
		else
		{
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
		// The write order must match readFromParcel field for field. The timestamp travels as a
		// string and is rebuilt with the Date(String) constructor.
		dest.writeString(this.mSessionId);
		dest.writeInt(this.mSessionExpires);
		dest.writeString(this.mServerAgent);
		dest.writeString(this.mProtocolVersion);
		dest.writeString(this.mRequestEndpoint);
		dest.writeString(this.mRequestTimestamp.toGMTString());
		dest.writeInt(this.mResultCode);
		dest.writeString(this.mResultDescription);
		dest.writeString(this.mUpgradeMessage);
		dest.writeString(this.mUpgradeReason);
		dest.writeString(this.mUpgradeLocation);
		dest.writeString(this.mUpgradeTitle);
	}

	public void readFromParcel(Parcel in)
	{
		this.mSessionId = in.readString();
		this.mSessionExpires = in.readInt();
		this.mServerAgent = in.readString();
		this.mProtocolVersion = in.readString();
		this.mRequestEndpoint = in.readString();
		this.mRequestTimestamp = new Date(in.readString());
		this.mResultCode = in.readInt();
		this.mResultDescription = in.readString();
		this.mUpgradeMessage = in.readString();
		this.mUpgradeReason = in.readString();
		this.mUpgradeLocation = in.readString();
		this.mUpgradeTitle = in.readString();
	}
	
}
