/*
 * Builds a category tree from SAX events and carries it across Parcels. Each category reads its
 * own attributes on the first startElement it receives. Every nested fdct:browse-category is
 * handed to a new child, which the parser then feeds in turn, so the tree grows one level per
 * nested element. The Parcel constructor and writeToParcel use the same field order, with children
 * written recursively as a typed list.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A product category of the browse tree, with the categories under it. The tree itself
 * (fdct:browse-category-list) is a category without id or name whose children are the top
 * categories.
 */
public class BrowseCategory implements IResponseData
{
	private static final String ELEMENT = "fdct:browse-category";

	private String mId = null;
	private String mName = null;
	private int mProductCount = 0;
	private ArrayList<BrowseCategory> mChildren = new ArrayList<BrowseCategory>();
	/**
	 * Set by the first startElement, so that later calls treat their elements as nested ones.
	 */
	private boolean mStarted = false;

	public BrowseCategory()
	{
	}

	public BrowseCategory(Parcel in)
	{
		mId = in.readString();
		mName = in.readString();
		mProductCount = in.readInt();
		// Children are rebuilt with CREATOR, in the order writeToParcel wrote them.
		in.readTypedList(mChildren, CREATOR);
	}

	public String getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public int getProductCount()
	{
		return mProductCount;
	}

	public ArrayList<BrowseCategory> getChildren()
	{
		return mChildren;
	}

	/**
	 * The first start is this category's own element; each category element inside it is a child.
	 */
	@Override
	public IResponseData startElement(Stack<String> path, String uri, String qName, Attributes attributes) throws SAXException
	{
		if (!mStarted)
		{
			mStarted = true;
			mId = attributes.getValue("id");
			mName = attributes.getValue("name");
			mProductCount = XMLUtil.saxReadIntegerAttribute(attributes, "product-count", 0);
			return null;
		}
		// Any other nested element is ignored and gets no handler.
		if (qName.compareTo(ELEMENT) == 0)
		{
			BrowseCategory child = new BrowseCategory();
			mChildren.add(child);
			return child;
		}
		return null;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeInt(mProductCount);
		dest.writeTypedList(mChildren);
	}

	public static final Parcelable.Creator<BrowseCategory> CREATOR = new Parcelable.Creator<BrowseCategory>() {
		public BrowseCategory createFromParcel(Parcel in) {
			return new BrowseCategory(in);
		}

		public BrowseCategory[] newArray(int size) {
			return new BrowseCategory[size];
		}
	};
}
