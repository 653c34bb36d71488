/*
 * Collects the comments of one fdct:comment-list reply in order and parcels them as a single
 * array. startElement creates and appends a Comment for each fdct:comment element and returns it.
 * That Comment's own startElement and characters methods read the attributes and text.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CommentsData implements IResponseData {
	
	private ArrayList<Comment> mComments = new ArrayList<Comment>();
	
	
	public CommentsData() { }
	
	public CommentsData(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
 	public int describeContents() {
		return 0;
	}

	private void readFromParcel( Parcel in) {
		// Each array element is cast to Comment, so the parcel must have been written by
		// writeToParcel below; a zero-length array yields an empty list.
		Parcelable tempComments[] = in.readParcelableArray(getClass().getClassLoader());
		
		mComments = new ArrayList<Comment>();
		
		for (Parcelable p : tempComments) {
			mComments.add( (Comment)p );
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Comment cmnts[] = this.mComments.toArray( new Comment[0] );
		dest.writeParcelableArray( cmnts , flags);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		@Override
		public CommentsData createFromParcel(Parcel in) {
			return new CommentsData(in);
		}
		
		@Override
		public CommentsData[] newArray(int size) {
			return new CommentsData[size];
		}
	};
	
	public ArrayList<Comment> getComments() {
		return mComments;
	}
	
	public Integer getCommentsCount() {
		return mComments.size();
	}
	
	public Comment getComment( Integer position ) {
		Comment comment = null;

		// An index outside 0..size-1 returns null instead of throwing; with three comments,
		// getComment(3) and getComment(-1) both give null.
		try {
			comment = mComments.get(position);
		} catch (IndexOutOfBoundsException e) {
			// do nothing. comment is null
		}
		return comment;
	}
	
	@Override
	public IResponseData startElement(Stack<String> path, String localName, String qName, Attributes attributes) throws SAXException {
		
		Comment comment = null;
		
		/**
		 * Identify the entity
		 */
		do  {
			
			if(qName.compareTo("fdct:comment") == 0) {
				comment = new Comment();
				mComments.add(comment);
				// The do-while(false) runs once: break leaves after a comment is added, and
				// continue in the comment-list branch jumps to the false condition, so that
				// element returns null.
				break;
			}
			
			if(qName.compareTo("fdct:comment-list") == 0) {
				String countStr = attributes.getValue("count");
				
				int count = 1; 
				
				// the result is not used
				String s = String.valueOf( countStr ) + String.valueOf(count);
				
				continue;
			}
			
		} while(false);
		
		return comment;
	}
 
	@Override
	public void endElement(Stack<String> path, String localName, String qName) throws SAXException {

	}
	
	@Override
	public void characters(Stack<String> path, String data) throws SAXException {
		
	}
}
