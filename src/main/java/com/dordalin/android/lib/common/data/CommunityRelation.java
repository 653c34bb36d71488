/*
 * Models one typed relation from a user to a community object. It is filled either from an
 * fdct:community-relation element's attributes or from a parcel. While parsing, the relation
 * element sets the ids, type and value. A nested fdct:user or fdct:relation-object creates the
 * originating UserData or the target object and returns it to take that element's content.
 * writeToParcel and readFromParcel share one fixed field order, with a 0/1 flag before each nested
 * object, so the two must change together.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommunityRelation implements IResponseData {

	private CommunityRelationType mRelationType = null;
	private String mRelationValue = null;
	private String mOrigUserId = null;
	private UserData mOrigUser = null;
	private String mTargetObjectType = null;
	private String mTargetObjectId = null;
	private ICommunityObject mTargetObject = null;
	
	public CommunityRelation()
	{
		mRelationType = null;
		mRelationValue = null;
		mOrigUserId = null;
		mOrigUser = null;
		mTargetObjectType = null;
		mTargetObjectId = null;
		mTargetObject = null;
	}
	
	/**
	 * Sets the type, value, user and target object directly. The user id, object type and object
	 * id stay null, because only the parse path and parcels fill them.
	 */
	public CommunityRelation(CommunityRelationType type, String value, UserData user, ICommunityObject object)
	{
		mRelationType = null;
		mRelationValue = null;
		mOrigUserId = null;
		mOrigUser = null;
		mTargetObjectType = null;
		mTargetObjectId = null;
		mTargetObject = null;
		
		mRelationType = type;
		mRelationValue = value;
		mOrigUser = user;
		mTargetObject = object;
	}
	
	public CommunityRelationType getRelationType() { return mRelationType; }
	public String getRelationValue() { return mRelationValue; }
	public String getOrigUserId() { return mOrigUserId; }
	public UserData getOrigUser() { return mOrigUser; }
	public String getTargetObjectType() { return mTargetObjectType; }
	public String getTargetObjectId() { return mTargetObjectId; }
	public ICommunityObject getTargetObject() { return mTargetObject; }
	
	/**
	 * The fields are cleared first, so a nested object whose flag reads 0 stays null.
	 */
	public CommunityRelation(Parcel in)
	{
		mRelationType = null;
		mRelationValue = null;
		mOrigUserId = null;
		mOrigUser = null;
		mTargetObjectType = null;
		mTargetObjectId = null;
		mTargetObject = null;
		
		readFromParcel(in);
	}
	
	// IParcelable generated methods
	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CommunityRelation createFromParcel(Parcel in) {
			return new CommunityRelation(in);
		}

		public CommunityRelation[] newArray(int size) {
			return new CommunityRelation[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int arg1) 
	{
		// The type is written as its text and read back through fromString. Every constant's text
		// matches itself, so the same constant returns.
		out.writeString(mRelationType.getText());
		out.writeString(mRelationValue);
		out.writeString(mOrigUserId);
		
		// A 1 or 0 flag comes before each nullable nested object, so the reader knows whether a
		// parcelable follows.
		if (mOrigUser != null) {
			out.writeInt(1);
			out.writeParcelable(mOrigUser, arg1);
		} else {
			out.writeInt(0);
		}
		
		out.writeString(mTargetObjectType);
		out.writeString(mTargetObjectId);
		
		if (mTargetObject != null) {
			out.writeInt(1);
			out.writeParcelable(mTargetObject, arg1);
		} else {
			out.writeInt(0);
		}
	}

	public void readFromParcel(Parcel in) {
		mRelationType = CommunityRelationType.fromString(in.readString());
		mRelationValue = in.readString();
		mOrigUserId = in.readString();
		
		// Reads fields in exactly the order they were written. A 0 flag skips the read and leaves
		// the field null.
		if (in.readInt() != 0) {
			mOrigUser = (UserData)in.readParcelable(this.getClass().getClassLoader());
		}
		
		mTargetObjectType = in.readString();
		mTargetObjectId = in.readString();
		
		if (in.readInt() != 0) {
			mTargetObject = (ICommunityObject)in.readParcelable(this.getClass().getClassLoader());;
		}
	}
	
	// IResponseData
	@Override
	public IResponseData startElement(Stack<String> stack, String element, String name, Attributes attributes) throws SAXException 
	{
		IResponseData ret = null;

		if (name.compareTo("fdct:community-relation") == 0) 
		{
			// A missing attribute gives null. For the type, fromString(null) turns this into
			// eUnknown.
			mOrigUserId = attributes.getValue("user-id");
			mTargetObjectType = attributes.getValue("object-type");
			mTargetObjectId = attributes.getValue("object-id");
			mRelationType = CommunityRelationType.fromString(attributes.getValue("type"));
			mRelationValue = attributes.getValue("value");
		} else {
			// A fdct:user element counts only when the top of the element stack is
			// fdct:relation-user. Any other user element returns null.
			if (name.compareTo("fdct:user") == 0 &&
				stack.peek().compareTo("fdct:relation-user") == 0) 
			{ 					
				mOrigUser = new UserData();
				ret = mOrigUser;
			}
			else if (name.compareTo("fdct:relation-object") == 0) 
			{
				// instantiate the target object according to its type
				String objectType = attributes.getValue("type");
				
				// The factory chooses the concrete object from the element's type attribute. The
				// result is both stored and returned to take the element's content.
				mTargetObject = CommunityObjectFactory.instantiateObject(objectType, true);
				ret = mTargetObject;
			}
		}
		return ret;
	}

	@Override
	public void endElement(Stack<String> stack, String element, String name, String text) throws SAXException 
	{
	}

}
