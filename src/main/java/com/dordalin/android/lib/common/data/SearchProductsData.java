/*
 * Holds a product search result: a list of Product entries and an optional SpellCheckData, built
 * either from XML through startElement or from a Parcel. During parsing, each fdct:product element
 * appends a fresh Product, and fdct:spell-check replaces the spell-check object. Either new object
 * is returned to the caller as the object for that element. writeToParcel and readFromParcel must
 * keep the same order: the product array first, then the spell-check parcelable.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchProductsData implements IResponseData
{
	private ArrayList<Product> mProducts = new ArrayList<Product>();
	private SpellCheckData mSpellCheck;
	
	public SearchProductsData(){}
	public SearchProductsData(Parcel in){
		super();
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in){
		// Rebuilds the list as a fresh ArrayList, so any products held before the read are
		// dropped; each array entry is cast to Product.
		Parcelable[] parcelArray = in.readParcelableArray(this.getClass().getClassLoader());
		mProducts = new ArrayList<Product>();
		for(Parcelable p: parcelArray){
			mProducts.add((Product)p);
		}
		
		mSpellCheck = in.readParcelable(SpellCheckData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Product[] ps = mProducts.toArray(new Product[0]);
		dest.writeParcelableArray(ps, flags);

		dest.writeParcelable(mSpellCheck, flags);
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public SearchProductsData createFromParcel(Parcel in) {
			return new SearchProductsData(in);
		}
		
		public SearchProductsData[] newArray(int size) {
			return new SearchProductsData[size];
		}
	};

	public ArrayList<Product> getProducts(){
		return mProducts;
	}
	
	public Integer getProductsCount(){
		return mProducts.size();
	}
	
	public SpellCheckData getSpellCheck(){
		return mSpellCheck;
	}
	
	/**
	 * Returns null instead of throwing for an index outside 0..size-1, e.g. idx 3 on a two-product
	 * list.
	 */
	public Product getProduct(Integer idx){
		try{
			return mProducts.get(idx);
		} catch(IndexOutOfBoundsException ex){
			return null;
		}
	}
	
	// IResponseData
	public IResponseData startElement(Stack<String> tags, String namespaceURI, String name, Attributes attrs) throws SAXException {
		if(name.compareTo("fdct:product")==0){
			Product p = new Product();
			mProducts.add(p);
			return p;
		}

		if(name.compareTo("fdct:spell-check")==0){
			mSpellCheck = new SpellCheckData();
			return mSpellCheck;
		}
		
		return null;
	}

	public void endElement(Stack<String> tags, String namespaceURI, String name, String chars) throws SAXException {

		
	}
	
}
