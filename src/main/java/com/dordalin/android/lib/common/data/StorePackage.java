/*
 * Describes one store package parsed from an fdct:store-package element: names, labels, a
 * purchasable flag, an optional display-metadata ValueList, a description and a list of
 * StorePurchaseOption entries. startElement fills the fields from attributes and creates child
 * objects for nested value-list and purchase-option elements; endElement captures the description
 * text. After a Parcel round trip each option is linked back to this package, since the options do
 * not write that link. removeUnsupportedPurchaseOptions drops options whose method PurchaseCenter
 * does not support.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.purchase.PurchaseCenter;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StorePackage implements IResponseData{
	private static final String TAG = "StorePackage";
	
	private String mName = null;
	private String mTitle = null;
	private String mImageUrl = null;
	private Boolean mPurchasable = false;
	private String mPriceLabel = null;
	private boolean mHighlight = false;
	private String mUserPurchaseText = null;
	private String mDescription = null;
	
	private ValueList mDisplayMetadata = null;
	private ArrayList<StorePurchaseOption> mPurchaseOptions = new ArrayList<StorePurchaseOption>();

	public StorePackage(){}
	public StorePackage(Parcel in){
		super();		
		readFromParcel(in);
	}
	
	public String getName(){
		return mName;
	}
	
	public String getImageUrl(){
		return mImageUrl;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public String getDescription(){
		return mDescription;
	}
	
	public String getPriceLabel(){
		return mPriceLabel;
	}

	public String getPurchaseLabel(){ return mUserPurchaseText;}
	
	public ValueList getDisplayMetadata(){
		// When no display metadata was parsed, each call returns a new empty ValueList, so changes
		// made to it are not kept.
		return mDisplayMetadata == null ? new ValueList() : mDisplayMetadata;
	}
	
	public ArrayList<StorePurchaseOption> getPurchaseOptions(){
		return mPurchaseOptions;
	}
	
	public boolean getPurchasable() { return mPurchasable; }

	// Parcelable
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mTitle);
		dest.writeString(mImageUrl);
		// Booleans go out as the ints 1 or 0, and a 1/0 flag precedes the optional metadata;
		// readFromParcel must read the fields back in exactly this order.
		dest.writeInt(mPurchasable ? 1 : 0);
		dest.writeString(mPriceLabel);
		dest.writeInt(mHighlight ? 1 : 0);
		dest.writeString(mUserPurchaseText);
		dest.writeString(mDescription);
		
		if(mDisplayMetadata!=null){
			dest.writeInt(1);
			dest.writeParcelable(mDisplayMetadata, flags);
		} else {
			dest.writeInt(0);
		}
		
		StorePurchaseOption[] arr = mPurchaseOptions.toArray(new StorePurchaseOption[0]);
		dest.writeParcelableArray(arr, flags);
	}
	
	public void readFromParcel(Parcel in){
		mName = in.readString();
		mTitle = in.readString();
		mImageUrl = in.readString();
		mPurchasable = in.readInt()!=0;
		mPriceLabel = in.readString();
		mHighlight = in.readInt() !=0;
		mUserPurchaseText = in.readString();
		mDescription = in.readString();
		
		if(in.readInt()!=0){
			mDisplayMetadata = (ValueList)in.readParcelable(this.getClass().getClassLoader());
		}
		
		Parcelable[] arr = in.readParcelableArray(this.getClass().getClassLoader());

		mPurchaseOptions = new ArrayList<StorePurchaseOption>();
		for(Parcelable p : arr){
			StorePurchaseOption pp = (StorePurchaseOption)p;
			// Restores the back reference to this package, which StorePurchaseOption.writeToParcel
			// does not write.
			pp.setPackage(this);
			mPurchaseOptions.add(pp);
		}
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StorePackage createFromParcel(Parcel in) {
			return new StorePackage(in);
		}
		
		public StorePackage[] newArray(int size) {
			return new StorePackage[size];
		}
	};

	// IResponseData
	public IResponseData startElement(Stack<String> tags, String namespaceURI, String name, Attributes attrs) throws SAXException {

		if(name.compareTo("fdct:store-package")==0){
			mName = attrs.getValue("name");
			mTitle = attrs.getValue("title");
			mImageUrl = attrs.getValue("image-url");
			String str = attrs.getValue("purchasable");
			// The match is case-insensitive, so "TRUE" or "true" sets the flag; a missing
			// attribute resets it to false.
			if(str != null){
				mPurchasable = str.compareToIgnoreCase("true")==0;
			}
			else{
				mPurchasable = false;
			}
			mPriceLabel = attrs.getValue("price-label");
			str = attrs.getValue("highlight");
			if(str != null){
				mHighlight = str.compareToIgnoreCase("true") == 0;
			}
			else{
				mHighlight = false;
			}
			mUserPurchaseText = attrs.getValue("user-purchase-text");
		}
		else if(name.compareTo("fdct:value-list") == 0 && tags.elementAt(tags.size()-1).compareTo("fdct:store-package") == 0
				&& attrs.getValue("collection") != null && attrs.getValue("collection").compareTo("display-metadata") == 0){
			// Only a value-list whose collection attribute is display-metadata, and whose top of
			// tags is fdct:store-package, becomes the package's metadata.
			mDisplayMetadata = new ValueList();
			return mDisplayMetadata;
		}
		else if(name.compareTo("fdct:purchase-option-list") == 0){ // Nothing to do here.
		}
		else if(name.compareTo("fdct:purchase-option") == 0 &&  tags.elementAt(tags.size()-1).compareTo("fdct:purchase-option-list") == 0){
			// Each option is created with this package's name and a reference to the package, and
			// is appended in document order.
			StorePurchaseOption option = new StorePurchaseOption(mName, this);
			mPurchaseOptions.add(option);
			return option;
		} else if(name.compareTo("fdct:description")!=0){
			// Any other element is only logged. fdct:description is left out of the warning
			// because endElement reads it, and fdct:purchase-option-list because it only wraps the
			// options.
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", name));
		}
		
		return null;
	}
	
	public void endElement(Stack<String> tags, String namespaceURI, String name, String chars) throws SAXException {
		// The description is taken only when the top of tags is fdct:store-package, so a
		// description belonging to a purchase option does not overwrite the package's.
		if(name.compareTo("fdct:description")==0 && tags.peek().compareTo("fdct:store-package")==0){
			mDescription = chars;
		}
	}
	
	public void removeUnsupportedPurchaseOptions()
	{
		for (int i = 0; i < mPurchaseOptions.size(); i++)
		{
			if (!PurchaseCenter.isProviderSupported(mPurchaseOptions.get(i).getPurchaseMethod()))
			{
				// Stepping i back after a removal re-checks the element that shifted into slot i.
				// Example: with options A, B, C and B unsupported, B is removed, i returns to 0,
				// then advances to 1, which now holds C.
				mPurchaseOptions.remove(i);
				i--;
			}
		}
	}
}
