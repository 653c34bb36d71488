/*
 * Collects the store packages from an fdct:store-package-list response. It creates one
 * StorePackage per fdct:store-package element and returns it to the caller as the object for that
 * element; the list element itself and anything else return null. The packages are parceled as one
 * array, and removeUnsupportedPurchaseOptions trims each package's options in place.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StoresPackagesData implements IResponseData{
	public static final String PRO_PACKAGE_NAME = "pro";
	
	private ArrayList<StorePackage> mPackages = new ArrayList<StorePackage>();

	public StoresPackagesData(){}
	public StoresPackagesData(Parcel in){
		super();		
		readFromParcel(in);
	}
	
	public ArrayList<StorePackage> getPackages(){
		return mPackages;
	}

	private void readFromParcel(Parcel in){
		// Replaces the list with a fresh one, so packages held before the read are dropped; each
		// entry is cast to StorePackage.
		Parcelable[] parcelArray = in.readParcelableArray(this.getClass().getClassLoader());
		mPackages = new ArrayList<StorePackage>();
		for(Parcelable p: parcelArray){
			mPackages.add((StorePackage)p);
		}
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		StorePackage[] arr = mPackages.toArray(new StorePackage[0]);
		dest.writeParcelableArray(arr, flags);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StoresPackagesData createFromParcel(Parcel in) {
			return new StoresPackagesData(in);
		}
		
		public StoresPackagesData[] newArray(int size) {
			return new StoresPackagesData[size];
		}
	};

	// IResponseData
	public IResponseData startElement(Stack<String> tags, String namespaceURI, String name, Attributes attrs) throws SAXException {
		if(name.compareTo("fdct:store-package-list") == 0){
			return null;
		}
		else if(name.compareTo("fdct:store-package") == 0){
			StorePackage p = new StorePackage();
			mPackages.add(p);
			
			return p;
		}
		
		return null;
	}
	
	public void removeUnsupportedPurchaseOptions()
	{
		// Delegates to each package; a package left with no options stays in the list.
		for ( StorePackage sp : mPackages)
		{
			sp.removeUnsupportedPurchaseOptions();
		}
	}

	public void endElement(Stack<String> tags, String namespaceURI, String name, String chars) throws SAXException {
	}

}
