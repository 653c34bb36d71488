/*
 * Models one way to buy a store package, parsed from an fdct:purchase-option element inside a
 * package's purchase-option list. startElement reads name, method, type, quantity, SKU,
 * prerequisite URL, expiry estimate and price duration from attributes. endElement picks up the
 * description, and a nested display-metadata value-list gets its own ValueList. A price check
 * result can be attached later with setPriceResult; the subscription and free-trial checks read it
 * together with the parsed price duration. The owning package is not written to a Parcel, so
 * StorePackage.readFromParcel sets it again.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordalin.android.lib.common.util.purchase.providers.IPruchaseMethodProvider;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StorePurchaseOption implements IResponseData {
	private static final String TAG = "StorePurchaseOption";
	
	private StorePackage mPackage = null;
	private String mPackageName = null;
	private String mName = null;
	private String mTitle = null;
	private Boolean mPurchasable = false;
	private boolean mHighlight = false;
	private String mDescription = null;
	
	private PurchaseMethod mPurchaseMethod = PurchaseMethod.eNotSupported;
	private PurchaseType mPurchaseType = PurchaseType.eNotSupported;
	
	private ValueList mDisplayMetadata = null;
	private int mMaxQuantity = 1;
	private String mSku = null;
	private String mPrerequisiteUrl = null;
	private PriceDuration mPriceDuration = PriceDuration.eUnknown;
	private int mEstimatedDurationSeconds = 0;
	
	/**
	 * Not written to the Parcel, so it is null after a round trip until setPriceResult is called
	 * again.
	 */
	private IPruchaseMethodProvider.PriceCheckResult mPriceResult = null;
	
	public enum PriceDuration {
		eUnknown("unknown"),
		eHour("hour"),
		eDay("day"),
		eWeek("week"),
		eMonth("month"),
		eQuarter("quarter"),
		eYear("year");
		
		private String text;
		PriceDuration(String txt) { this.text = txt; }
		public String getText() { return text; }
		/**
		 * Matches the text case-insensitively against each constant, e.g. "Month" gives eMonth.
		 * Null, or an unmatched value such as "fortnight", gives eUnknown.
		 */
		public static PriceDuration fromString(String text)
		{
			if(text == null){
				return eUnknown;
			}
			for(PriceDuration value : PriceDuration.values())
			{
				if(text.equalsIgnoreCase(value.text))
				{
					return value;
				}
			}
			return eUnknown;
		}
	}

	public StorePurchaseOption(){}
	public StorePurchaseOption(Parcel in){
		super();		
		readFromParcel(in);
	}
	/**
	 * Used during XML parsing. The package name is kept apart from the reference because only the
	 * name is written to a Parcel.
	 */
	public StorePurchaseOption(String packageName, StorePackage storePackage){
		mPackageName = packageName;
		mPackage = storePackage;
	}
	
	// Parcelable
	public int describeContents() {
		return 0;
	}
	
	public void setPackage(StorePackage packet){
		mPackage = packet;
	}
	
	public StorePackage getPackage(){
		return mPackage;
	}
	
	public String getPackageName(){ return mPackageName; }
	public String getName(){
		return mName;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	public String getDescription(){
		return mDescription;
	}
		
	public boolean getPurchasable(){
		return mPurchasable;
	}

	public ValueList getDisplayMetadata(){
		return mDisplayMetadata == null ? new ValueList() : mDisplayMetadata;
	}
	
	public PurchaseMethod getPurchaseMethod() { return mPurchaseMethod; }
	public PurchaseType getPurchaseType() { return mPurchaseType; }
	public String getSku() { return mSku; }
	public void setSku(String sku) { mSku = sku; }
	public String getPrerequisiteUrl() { return mPrerequisiteUrl; }
	public PriceDuration getPriceDuration() { return mPriceDuration; }
	/**
	 * Returns null when no estimate was parsed, or when the parsed value was non-numeric or 0;
	 * otherwise it returns the seconds, e.g. 86400.
	 */
	public Integer getEstimatedDurationSeconds() { return mEstimatedDurationSeconds == 0 ? null : mEstimatedDurationSeconds; }
	
	public void setPriceResult(IPruchaseMethodProvider.PriceCheckResult result) { mPriceResult = result; }
	public IPruchaseMethodProvider.PriceCheckResult getPriceResult() { return mPriceResult; }
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPackageName);
		dest.writeString(mName);
		dest.writeString(mTitle);
		dest.writeInt(mPurchasable ? 1 : 0);
		dest.writeInt(mHighlight ? 1 : 0);
		dest.writeString(mDescription);
		
		if(mDisplayMetadata!=null){
			dest.writeInt(1);
			dest.writeParcelable(mDisplayMetadata, flags);
		} else {
			dest.writeInt(0);
		}
		
		// Enums are written as their text and read back through fromString, so the field order
		// here must match readFromParcel.
		dest.writeString(mPurchaseMethod.getText());
		dest.writeString(mPurchaseType.getText());
		dest.writeInt(mMaxQuantity);
		dest.writeString(mSku);
		dest.writeString(mPrerequisiteUrl);
		dest.writeString(mPriceDuration.getText());
		dest.writeInt(mEstimatedDurationSeconds);
	}
	
	public void readFromParcel(Parcel in){
		mPackageName = in.readString();
		mName = in.readString();
		mTitle = in.readString();
		mPurchasable = in.readInt() != 0;
		mHighlight = in.readInt() != 0;
		mDescription = in.readString();
		
		if(in.readInt()!=0){
			mDisplayMetadata = (ValueList)in.readParcelable(this.getClass().getClassLoader());
		}
		
		mPurchaseMethod = PurchaseMethod.fromString(in.readString());
		mPurchaseType = PurchaseType.fromString(in.readString());
		mMaxQuantity = in.readInt();
		mSku = in.readString();
		mPrerequisiteUrl = in.readString();
		mPriceDuration = PriceDuration.fromString(in.readString());
		mEstimatedDurationSeconds = in.readInt();
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StorePurchaseOption createFromParcel(Parcel in) {
			return new StorePurchaseOption(in);
		}
		
		public StorePurchaseOption[] newArray(int size) {
			return new StorePurchaseOption[size];
		}
	};

	// IResponseData
	public IResponseData startElement(Stack<String> tags, String namespaceURI, String name, Attributes attrs) throws SAXException {

		if(name.compareTo("fdct:purchase-option") == 0) {
			mName = attrs.getValue("name");
			mTitle = attrs.getValue("title");
			String str = attrs.getValue("purchasable");
			if(str != null){
				mPurchasable = str.compareToIgnoreCase("true")==0;
			}
			else{
				mPurchasable = false;
			}
			str = attrs.getValue("highlight");
			if(str != null){
				mHighlight = str.compareToIgnoreCase("true") == 0;
			}
			else{
				mHighlight = false;
			}
			
			// The method and type attributes pass through the enums' fromString; an absent
			// attribute reaches it as null.
			mPurchaseMethod = PurchaseMethod.fromString(attrs.getValue("method"));
			mPurchaseType = PurchaseType.fromString(attrs.getValue("type"));
			str = attrs.getValue("max-quantity");
			// An absent attribute keeps the current value (1 by default). For example, "3" gives 3
			// and "abc" resets it to 1.
			if ( str != null ){
				try {
					mMaxQuantity = Integer.parseInt(str);
				} catch ( NumberFormatException ex){
					mMaxQuantity = 1;
				}
			}
			
			mSku = attrs.getValue("sku");
			mPrerequisiteUrl = attrs.getValue("purchase-prerequisite-url");
			str = attrs.getValue("estimated-expiry-seconds");
			// Likewise "86400" gives 86400, while a non-numeric value gives 0, which the getter
			// reports as null.
			if ( str != null ) {
				try {
					mEstimatedDurationSeconds = Integer.parseInt(str);
				} catch ( NumberFormatException ex) {
					mEstimatedDurationSeconds = 0;
				}
			}
			mPriceDuration = PriceDuration.fromString(attrs.getValue("show-price-per-duration"));
			
		} else if(name.compareTo("fdct:value-list") == 0 && tags.elementAt(tags.size()-1).compareTo("fdct:purchase-option") == 0
				&& attrs.getValue("collection") != null && attrs.getValue("collection").compareTo("display-metadata") == 0){
			// Only a value-list with collection display-metadata, and with fdct:purchase-option at
			// the top of tags, becomes this option's metadata.
			mDisplayMetadata = new ValueList();
			return mDisplayMetadata;
		} else if(name.compareTo("fdct:description")!=0){
			// Other elements are only logged; fdct:description is skipped here because endElement
			// reads its text.
			DordalinApp.warningLog(TAG, String.format("unidentified element: %s", name));
		}
		
		return null;
	}

	public void endElement(Stack<String> tags, String namespaceURI, String name, String chars) throws SAXException {
		// Requires the top of tags to be fdct:purchase-option, so only the option's own
		// description is stored.
		if(name.compareTo("fdct:description")==0 && tags.peek().compareTo("fdct:purchase-option")==0){
			mDescription = chars;
		}
	}
	
	public boolean isYearlySubscription()
	{
		// True only when a price result with a non-empty label exists and either the parsed
		// duration is year or the store's period is the ISO 8601 one-year duration "P1Y", compared
		// case-insensitively. For example, duration unknown with period "P1Y" and a label set
		// gives true; a null label gives false regardless.
		IPruchaseMethodProvider.PriceCheckResult.PriceDetails price = getPriceResult() != null ? getPriceResult().getPrice() : null;
		return price != null && !TextUtils.isEmpty(price.getLabel()) && (PriceDuration.eYear.getText().equals(getPriceDuration().getText())
				|| "P1Y".equalsIgnoreCase(price.getPeriod()));
	}
	
	public boolean isMonthlySubscription()
	{
		// Same rule as the yearly check, using month and "P1M".
		IPruchaseMethodProvider.PriceCheckResult.PriceDetails price = getPriceResult() != null ? getPriceResult().getPrice() : null;
		return price != null && !TextUtils.isEmpty(price.getLabel()) && (PriceDuration.eMonth.getText().equals(getPriceDuration().getText())
				|| "P1M".equalsIgnoreCase(price.getPeriod()));
	}
	
	public boolean isWeeklySubscription()
	{
		// Same rule, using week and "P1W".
		IPruchaseMethodProvider.PriceCheckResult.PriceDetails price = getPriceResult() != null ? getPriceResult().getPrice() : null;
		return price != null && !TextUtils.isEmpty(price.getLabel()) && (PriceDuration.eWeek.getText().equals(getPriceDuration().getText())
				|| "P1W".equalsIgnoreCase(price.getPeriod()));
	}
	
	public boolean hasFreeTrial()
	{
		IPruchaseMethodProvider.PriceCheckResult.PriceDetails price = getPriceResult() != null ? getPriceResult().getPrice() : null;
		// A missing price result, a missing price, or null free-trial days all give false; only a
		// count above zero, e.g. 7, gives true.
		Integer freeDays = price != null ? price.getFreeTrialDays() : null;
		return freeDays != null && freeDays > 0;
	}
}
