/*
 * Holds one product's data as read from XML and carries it between Android components as a
 * Parcelable. A SAX parse fills it: startElement takes fields from each element's attributes and
 * creates Headline, ObjectNutrient, Label, ImageOverlay or ObjectCommunityInfo children for nested
 * elements, while endElement stores element text such as the category name, serving text and
 * ingredients. Integer and float fields hold -1 as "not defined" until an element sets them. The
 * gradable and calorie checks and the relative calorie text read those values. writeToParcel and
 * readFromParcel must keep the same field order.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.XMLUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Product implements ICommunityObject {
	
	  /**
	   * Text codes for the kinds of missing information; the parsed list itself holds MissingInfo
	   * values, not these strings.
	   */
	  public static final String MISSING_INFO_NUTRIENTS = "nutrients";
	  public static final String MISSING_INFO_INGREDIENTS = "ingredients";
	  public static final String MISSING_INFO_INCORRECT = "incorrect";
	  public static final String MISSING_INFO_IMAGE = "image";
	  
		/**
		 * Sentinel for an integer field that was never set; every score and calorie field starts
		 * here, and it is the default passed to the XML attribute readers.
		 */
		public static final Integer PRODUCT_INT_NOT_DEFINED = -1;
		public static final float PRODUCT_FLOAT_NOT_DEFINED = -1.0f;
		/**
		 * Count written to the parcel when there is no missing-info list; readFromParcel leaves
		 * the list null when it reads this count.
		 */
		public static final Integer NO_MISSING_PARAMS = 0;
		public static final Integer MIN_GRADE = 1;
		public static final Integer MAX_GRADE = 10;
	
		public static final String FOOD_TYPE_GROCERY = "grocery";
		public static final String FOOD_TYPE_RESTAURANT = "restaurant";
		public static final String FOOD_TYPE_HOME_MADE = "home-made";
		
		private static final String TAG = "Product";
		
		private String mProductId = null;
		private String mProductUpc = null;
		private String mProductName = null;
		private String mBrand = null;
		private String mImageUrl = null;
		private String mCategory = null;
		private String mFoodType = null;	
				
		/**
		 * Stays null until a missing-info element is parsed or a non-zero count is read from a
		 * parcel; the missing-info queries treat null as nothing missing.
		 */
		private ArrayList<MissingInfo> mMissingInfo = null;
		
		/**
		 * A zero score from the grade element is also turned into this sentinel, so -1 covers both
		 * "no score" and "score 0".
		 */
		private Integer mScore = PRODUCT_INT_NOT_DEFINED;
		private GradeSystem mGradeSystem = GradeSystem.eFdct;
		/**
		 * The category score range and the three calorie figures below come from the attributes of
		 * the product-category element.
		 */
		private Integer mMinScore = PRODUCT_INT_NOT_DEFINED;
		private Integer mMaxScore = PRODUCT_INT_NOT_DEFINED;
		private Integer mMinCal = PRODUCT_INT_NOT_DEFINED; 
		private Integer mMaxCal = PRODUCT_INT_NOT_DEFINED;
		private Integer mAvgCal = PRODUCT_INT_NOT_DEFINED;
		private Integer mCalories = PRODUCT_INT_NOT_DEFINED;
		private Integer mPortionCalories = PRODUCT_INT_NOT_DEFINED;
		
		private List<Headline> mHeadlines = new ArrayList<Headline>();
		private List<ImageOverlay> mOverlays = new ArrayList<ImageOverlay>();
		
		private List<ObjectNutrient> mNutrients = new ArrayList<ObjectNutrient>();
		
		private List<Label> mLabels = new ArrayList<Label>();
		
		private ObjectCommunityInfo mCommunityInfo = null;
		
		/**
		 * Starts empty rather than null; endElement on the serving element replaces it with that
		 * element's text.
		 */
		private String mServingSizeText = "";
		/**
		 * Float form of the sentinel; getServingSizeMetric turns it into null for callers.
		 */
		private float mServingSizeMetric = PRODUCT_FLOAT_NOT_DEFINED;
		private String mServingSizeMetricUOM = null;
		
		private String mCampignId = null;
		
		private String mContributerNick = null;
		
		private String mIngredientsText = null;
		
		/**
		 * True only when the product element's should-refresh attribute equals "true" ignoring
		 * case; any other value, or no attribute, leaves it false.
		 */
		private boolean mShouldRefresh = false;
		

		public Product() {
		}
	 
		// Parcelling part
	    public Product(Parcel in) {
	        // Fields are rebuilt in the same order writeToParcel wrote them.
	        readFromParcel(in);
	    }

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    public String getProductId() {
	    	return mProductId;
	    }
	    
	    public String getProductUpc() {
	    	return mProductUpc;
	    }
	    
	    public String getProductName() {
	    	return mProductName;
	    }
	    
	    public void setProductName(String name) {
	    	mProductName = name;
	    }
	    
	    public String getBrand() {
	    	return mBrand;
	    }
	    
	    public void setBrand(String brand) {
	    	mBrand = brand;
	    }
	    
	    public String getImageUrl() {
	    	return mImageUrl;
	    }
	    
	    public String getCategory() {
	    	return mCategory;
	    }
	    
	    public String getFoodType() {
	    	return mFoodType;    	
	    }
	    
	    public void setFoodType(String foodType) {
	    	mFoodType = foodType;
	    }
	    
	    public Integer getCalories() {
	    	return mCalories;
	    }
	    
	    public Integer getScore() {
	    	return mScore;
	    }
	    
	    public void setScore(Integer score) {
	    	mScore = score;
	    }
	    
	    public GradeSystem getGradeSystem() {
	    	return mGradeSystem;
	    }
     
	    public List<Headline> getHeadlines() {
	    	return mHeadlines;
	    }
	    
	    public List<ImageOverlay> getImageOverlays() {
	    	return mOverlays;
	    }
	    
	    public boolean hasNutrients() {
	    	// setNutrients can store null, so check before asking for the size.
	    	if (null == mNutrients) {
	    		return false;
	    	}
	    	return mNutrients.size() > 0;
	    }
	    
	    public List<ObjectNutrient> getNutrients() {
	    	return mNutrients;
	    }
	    
	    public ObjectNutrient getNutrient(String nutriengName) {
	    	
	    	// Name match ignores case; the first match wins, and null is returned when none
	    	// matches.
	    	for (ObjectNutrient nut : mNutrients) {
	    		if (nut.getName().equalsIgnoreCase(nutriengName)) {
	    			return nut;
	    		}
	    	}
	    	
	    	return null;
	    }
	    
	    public void setNutrients(List<ObjectNutrient> nutrients) {
	    	mNutrients = nutrients;
	    }	    
	    
	    public List<Label> getLabels() {
	    	return mLabels;
	    }
	    
	    public boolean hasIngredients() {
	    	// Both null and empty text count as no ingredients.
	    	if (null == mIngredientsText) {
	    		return false;
	    	}
	    	return mIngredientsText.length() > 0;
	    }
	    
	    public String getIngredientsText() {
	    	return mIngredientsText;
	    }
	    
	    public void setIngredientsText(String ingredientsText) {
	    	mIngredientsText = ingredientsText;
	    }
	    
	    public ArrayList<MissingInfo> getMissingInfo() {
	    	return mMissingInfo;
	    }
	    
	    public Integer getMinScore() {
	    	return mMinScore;
	    }
	    
	    public Integer getMaxScore() {
	    	return mMaxScore;
	    }
	    
	    public Integer getMinCal() {
	    	return mMinCal;
	    }
	    
	    public Integer getMaxCal() {
	    	return mMaxCal;
	    }
	    
	    public Integer getAvgCal() {
	    	return mAvgCal;
	    }
	    
	    public Integer getPortionCalories() {
	    	return mPortionCalories;
	    }
	    
	    public String getServingSizeText() {
	    	return mServingSizeText;
	    }
	    
	    public void setServingSizeText(String servingSizeText) {  		
	    	mServingSizeText = servingSizeText;
	    }
	    
	    /**
	     * Returns the serving size in metric or null in case there is no metric
	     * value assigned
	     */
	    public Float getServingSizeMetric() {
	    	// -1.0f marks an unset size, so any other value, zero included, is returned boxed.
	    	if (PRODUCT_FLOAT_NOT_DEFINED != mServingSizeMetric) {
	    		return mServingSizeMetric;
	    	}
	    	
	    	return null;
	    }
	    
	    public String getServingSizeMetricUOM() {
	    	return mServingSizeMetricUOM;
	    }
	    
	    public String getCampingId() {
	    	return mCampignId;
	    }
	    
	    public boolean shouldRefresh() {
	    	return mShouldRefresh;
	    }
	    
	    public String getContributerNick() {
	    	return mContributerNick;
	    }
	    
	    /**
	     * Checks if specific information is missing<br>
	     * @param infoMissing - information to query
	     * @return True if missing
	     */
	    public Boolean isMissingInfo(MissingInfo infoMissing) {
	    	
	    	// A null list means no missing-info element was parsed, so nothing is reported
	    	// missing.
	    	if (null == mMissingInfo) {
	    		return false;
	    	}
	    	return mMissingInfo.contains(infoMissing); 
	    }
	    
	    /**
	     * Checks if there is any information missing<br>
	     * @return True if any information missing
	     */
	    public Boolean anyMissingInfo() {
	    	
	    	if (null == mMissingInfo) {
	    		return false;
	    	}
	    	// Only ingredients, nutrients and image count here; other entries in the list do not
	    	// make this true.
	    	return isMissingInfo(MissingInfo.eIngredients) || isMissingInfo(MissingInfo.eNutrients) || isMissingInfo(MissingInfo.eImage);	    		 
	    }
	    
	    public boolean isCategoryGradable() {
	    	// Both ends of the category score range must have been set by the product-category
	    	// element.
	    	return ((mMinScore != PRODUCT_INT_NOT_DEFINED) && (mMaxScore != PRODUCT_INT_NOT_DEFINED));
	    }
	    
	    public boolean isCategoryCaloriable() {
	    	// Calorie comparison needs all three category values. getRelativeCalorieString checks
	    	// them.
	    	return ((mMinCal != PRODUCT_INT_NOT_DEFINED) && (mMaxCal != PRODUCT_INT_NOT_DEFINED) && (mAvgCal != PRODUCT_INT_NOT_DEFINED));
	    }
	    
	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
			// This order is the parcel format: readFromParcel reads the same fields in the same
			// order, so a field added or moved here must change there too.
			dest.writeString(mProductId);
			dest.writeString(mProductUpc);
			dest.writeString(mProductName);
			dest.writeString(mBrand);
			dest.writeString(mImageUrl);
			dest.writeString(mCategory);
			dest.writeString(mFoodType);
			
			// The list is written as a count followed by each entry's text. A null list and an
			// empty list both write 0, and both come back as null.
			if (null != mMissingInfo) {
				dest.writeInt(mMissingInfo.size());
				for (MissingInfo mi : mMissingInfo) {
					dest.writeString(mi.getText());
				}
			} else {
				dest.writeInt(NO_MISSING_PARAMS);
			}			
			
			dest.writeInt(mScore);
			dest.writeString(mGradeSystem.getText());
			dest.writeInt(mMinScore);
			dest.writeInt(mMaxScore);
			dest.writeInt(mMinCal);
			dest.writeInt(mMaxCal);
			dest.writeInt(mAvgCal);
			dest.writeInt(mCalories);
			dest.writeInt(mPortionCalories);
			dest.writeString(mServingSizeText);
			dest.writeFloat(mServingSizeMetric);
			dest.writeString(mServingSizeMetricUOM);
			dest.writeString(mIngredientsText);		
			dest.writeString(mCampignId);
			// The boolean goes out as an int, 1 or 0.
			dest.writeInt(mShouldRefresh ? 1 : 0);
			dest.writeString(mContributerNick);
			
			dest.writeParcelable(mCommunityInfo, flags);
			
			// Each list is written as a Parcelable array, and readFromParcel casts the elements
			// back to the list's type.
			Parcelable[] customArray = new Parcelable[mHeadlines.size()];
			
			for (int i = 0;i < mHeadlines.size();i++) {
				customArray[i] = mHeadlines.get(i);
			}
			dest.writeParcelableArray(customArray, flags);
			
			Parcelable[] customArray2 = new Parcelable[mOverlays.size()];
			
			for (int i = 0;i < mOverlays.size();i++) {			
				customArray2[i] = mOverlays.get(i);
			}
			dest.writeParcelableArray(customArray2, flags);
			
			Parcelable[] customArray3 = new Parcelable[mNutrients.size()];
			
			for (int i = 0;i < mNutrients.size();i++) {			
				customArray3[i] = mNutrients.get(i);
			}
			dest.writeParcelableArray(customArray3, flags);
			
			Parcelable[] customArray4 = new Parcelable[mLabels.size()];
			
			for (int i = 0;i < mLabels.size();i++) {			
				customArray4[i] = mLabels.get(i);
			}
			dest.writeParcelableArray(customArray4, flags);
			
	    }

	    /**
	     * Every read must match writeToParcel in type and position; one missing or extra read
	     * shifts all later values.
	     */
	    public void readFromParcel(Parcel in) {
			mProductId = in.readString();
			mProductUpc = in.readString();
			mProductName = in.readString();
			mBrand = in.readString();
			mImageUrl = in.readString();
			mCategory = in.readString();
			mFoodType = in.readString();
			
			Integer numMissingInfo = in.readInt();
			// With a zero count the list is left as it was (null on a fresh object), and the loop
			// below adds nothing.
			if (NO_MISSING_PARAMS != numMissingInfo) {
				mMissingInfo = new ArrayList<MissingInfo>();
			}
			
			for (int i = 0;i < numMissingInfo;i++) {
				mMissingInfo.add(MissingInfo.fromString(in.readString()));
			}
			
			mScore = in.readInt();
			mGradeSystem = GradeSystem.fromString(in.readString());
			mMinScore = in.readInt();
			mMaxScore = in.readInt();
			mMinCal = in.readInt();
			mMaxCal = in.readInt();
			mAvgCal = in.readInt();
			mCalories = in.readInt();
			mPortionCalories = in.readInt();
			mServingSizeText = in.readString();
			mServingSizeMetric = in.readFloat();
			mServingSizeMetricUOM = in.readString();
			mIngredientsText = in.readString();
			mCampignId = in.readString();
			// Any non-zero int reads as true.
			mShouldRefresh = (in.readInt() != 0);
			mContributerNick = in.readString();
			
			// Product's class loader is used to create the nested Parcelable objects here and for
			// the arrays below.
			mCommunityInfo = (ObjectCommunityInfo) in.readParcelable(getClass().getClassLoader());
			
			Parcelable[] array =
					in.readParcelableArray(getClass().getClassLoader());
			
			// Lists are replaced, not appended to, so reading into a used object drops its earlier
			// entries.
			mHeadlines = new ArrayList<Headline>();
			
			for (Parcelable p : array) {
					mHeadlines.add((Headline)p);
			}
			
			Parcelable[] array2 =
					in.readParcelableArray(getClass().getClassLoader());
			
			mOverlays = new ArrayList<ImageOverlay>();
			
			for (Parcelable p : array2) {
					mOverlays.add((ImageOverlay)p);
			}
			
			Parcelable[] array3 =
					in.readParcelableArray(getClass().getClassLoader());
			
			mNutrients = new ArrayList<ObjectNutrient>();
			
			for (Parcelable p : array3) {
				mNutrients.add((ObjectNutrient)p);
			}
			
			Parcelable[] array4 =
					in.readParcelableArray(getClass().getClassLoader());
			mLabels = new ArrayList<Label>();
			for (Parcelable p : array4) {
				mLabels.add((Label)p);
			}
	    }
	    
		 /**
		  * This method will return text that describes the relative position of this product's
		  * calorie reading in regard to other products in the same category
		  * @return String that describes the relative position, i.e. much better, much worse, better,
		  * worse and average 
		  */
		 public String getRelativeCalorieString() {
		  
		  // First for some math...
		  
		  if (getCalories() == Product.PRODUCT_INT_NOT_DEFINED || !isCategoryCaloriable() || getMaxCal().equals(getMinCal())) {
		   // Without calories, or without a calorie range in the category, no comparison is attempted.
		   return DordalinApp.getApp().getStringResource(R.string.caloriesNotAvailable);  
		  } 
		  
		  // Position runs from -2 to 2, where positive means fewer calories than the category
		  // average.
		  int position = 0;
		  Double productValue;
		  Double avgValue;
		  
		  // Compute relative position and scale from 0 to 1
		  
		  Double scale = getMaxCal() - getMinCal()/(double)1;
		  // Example: min 100, max 300, avg 200 and calories 150 give scale 200, productValue 0.25
		  // and avgValue 0.5.
		  productValue = Double.valueOf((getCalories() - getMinCal())/scale);
		  avgValue = Double.valueOf((getAvgCal() - getMinCal())/scale);
		  
		  // Negative when the product sits below the average; in the example delta is -0.25.
		  Double delta = productValue - avgValue;
		   
		  // Up to 0.10 counts as average, up to 0.3 as one step and anything beyond as two steps.
		  // The example's 0.25 gives -1.
		  if (Math.abs(delta) <= 0.10) {
		   position = 0;
		  } else if (Math.abs(delta) <= 0.3) {
		    position = (productValue < avgValue) ? -1:1; 
		  } else {
			position = (productValue < avgValue) ? -2:2; 
		  } 
		  // The sign is flipped so that fewer calories than average map to the "better" strings.
		  // In the example -1 becomes 1, which selects caloriesBetter.
		  position *= -1;
		 
		  switch(position) {
		  case 0:
		     return DordalinApp.getApp().getStringResource(R.string.caloriesAverage);
		  case 1:
			 return DordalinApp.getApp().getStringResource(R.string.caloriesBetter);
		  case 2:
			 return DordalinApp.getApp().getStringResource(R.string.caloriesMuchBetter);
		  case -1:
			 return DordalinApp.getApp().getStringResource(R.string.caloriesWorse); 
		  case -2:
			 return DordalinApp.getApp().getStringResource(R.string.caloriesMuchWorse);
		  default:
			 return DordalinApp.getApp().getStringResource(R.string.caloriesNotAvailable); 
		  }
		 }
		 
		   /**
		    * Raw Creator that Android uses to rebuild a Product, or an array of them, through the
		    * Parcel constructor.
		    */
		   public static final Parcelable.Creator CREATOR
	        = new Parcelable.Creator() {
	        
	    	public Product createFromParcel(Parcel in) {
	            return new Product(in);
	        	}
	    
	    	public Product[] newArray(int size) {
	    		return new Product[size];
	        	}
		};

		/**
		 * Matches the full prefixed element name exactly. The list wrapper elements need no
		 * action, because each item element adds its own object.
		 */
		@Override
		public IResponseData startElement(Stack<String> stack, String nsURI,
				 String lname, Attributes attr) throws SAXException {
			
			// Stays null unless this element starts a nested object, which is then returned as the
			// child.
			IResponseData childNode = null;
			 
			if (lname.compareTo("fdct:product") == 0) {
				mProductId = attr.getValue("id");
				mProductUpc = attr.getValue("upc");
				mProductName = attr.getValue("name");
				mBrand = (attr.getValue("brand"));
				mImageUrl = attr.getValue("image");
				// SAX getValue gives null for an absent attribute, so missing attributes leave
				// these fields null.
				mContributerNick = (attr.getValue("contributer-nick"));
				
				String shouldRefresh = attr.getValue("should-refresh");
				mShouldRefresh = ((shouldRefresh != null) && (shouldRefresh.equalsIgnoreCase("true")));
			} else if (lname.compareTo("fdct:serving") == 0) {
				mCalories = XMLUtil.saxReadIntegerAttribute(attr, "calories", Product.PRODUCT_INT_NOT_DEFINED);
				mPortionCalories = XMLUtil.saxReadIntegerAttribute(attr, "portion-calories", Product.PRODUCT_INT_NOT_DEFINED);
				
				mServingSizeMetric = XMLUtil.saxReadFloatAttribute(attr, "size-metric", Product.PRODUCT_FLOAT_NOT_DEFINED);
				mServingSizeMetricUOM = attr.getValue("uom-metric");				
			} else if (lname.compareTo("fdct:grade") == 0) {
				mScore = XMLUtil.saxReadIntegerAttribute(attr, "score", Product.PRODUCT_INT_NOT_DEFINED);

				// A zero score is treated as undefined
				if (mScore == 0) {
					mScore = Product.PRODUCT_INT_NOT_DEFINED;
				}
				
				mGradeSystem = GradeSystem.fromString(attr.getValue("system"));
			} else if (lname.compareTo("fdct:community-info") == 0) {
				// A later community-info element replaces any earlier object.
				mCommunityInfo = new ObjectCommunityInfo();
				childNode = mCommunityInfo;
			} else if (lname.compareTo("fdct:product-category") == 0) {
				mMinScore = XMLUtil.saxReadIntegerAttribute(attr, "min-score", Product.PRODUCT_INT_NOT_DEFINED);			
				mMaxScore = XMLUtil.saxReadIntegerAttribute(attr, "max-score", Product.PRODUCT_INT_NOT_DEFINED);
				mMinCal = XMLUtil.saxReadIntegerAttribute(attr, "min-cal", Product.PRODUCT_INT_NOT_DEFINED);
				mMaxCal = XMLUtil.saxReadIntegerAttribute(attr, "max-cal", Product.PRODUCT_INT_NOT_DEFINED);
				mAvgCal = XMLUtil.saxReadIntegerAttribute(attr, "avg-cal", Product.PRODUCT_INT_NOT_DEFINED);
			} else if (lname.compareTo("fdct:headline") == 0) {
				Headline headline = new Headline();
				// The headline is added to the list before it is returned, so whatever it later
				// holds is already in the product.
				mHeadlines.add(headline);
				childNode = headline;
			} else if (lname.compareTo("fdct:headline-list") == 0) {				
  			    // Nothing to do
			} else if (lname.compareTo("fdct:object-nutrient") == 0) {
				ObjectNutrient nutrient = new ObjectNutrient();
				mNutrients.add(nutrient);
				childNode = nutrient;
			} else if (lname.compareTo("fdct:object-nutrient-list") == 0) {
				// Nothing to do
			} else if (lname.compareTo("fdct:label") == 0) {
				Label label = new Label();
				mLabels.add(label);
				childNode = label;
			} else if (lname.compareTo("fdct:label-list") == 0) {
				// Nothing to do
			}  else if (lname.compareTo("fdct:missing-info") == 0) {	
				// The list is created only on the first missing-info element, which keeps null
				// meaning none was reported.
				if (mMissingInfo == null) {
					mMissingInfo = new ArrayList<MissingInfo>();
				}
				
				// One entry is added per element, so a repeated type appears twice.
				mMissingInfo.add(MissingInfo.fromString(attr.getValue("type")));
			} else if (lname.compareTo("fdct:missing-info-list") == 0) {
				// Nothing to do
			} else if (lname.compareTo("fdct:product-image-overlay") == 0) {
				ImageOverlay imageOverlay = new ImageOverlay();
				mOverlays.add(imageOverlay);
				childNode = imageOverlay;
			} else if (lname.compareTo("fdct:campaign") == 0) {
				mCampignId = attr.getValue("id");
			} else {
				// Unknown elements are only logged and do not stop the parse.
				DordalinApp.warningLog(TAG, String.format("unidentified element: %s",lname));
			}
			
			return childNode;
		}

		/**
		 * Takes element text only, since attributes were read in startElement. The category name,
		 * serving text and ingredients come from their elements' text, and other end tags are
		 * ignored.
		 */
		@Override
		public void endElement(Stack<String> stack, String nsURI,
				 String lname, String cdata) throws SAXException {
			
			if (lname.compareTo("fdct:product-category") == 0) {
				mCategory = cdata;
			}  else if (lname.compareTo("fdct:serving") == 0) {
				mServingSizeText = cdata;
			} else if (lname.compareTo("fdct:original-ingredients") == 0) {
				mIngredientsText = cdata;
			}
		}
		 
		// Community object support
		
		@Override
		public String getObjectType() {
			// Object and share type are both the "product" constant defined below.
			return CONTAINED_TYPE_IN_LIST;
		}
		
		@Override
		public String getShareType() {
			return CONTAINED_TYPE_IN_LIST;
		}
		
		@Override
		public String getObjectId() {
			return mProductId;
		}
		
		@Override
		public String getFullName() {
			// A null brand becomes empty and trim drops the leading space, so brand null and name
			// "Oats" give "Oats".
			String brand = (mBrand == null) ? "":mBrand;  
			return String.format("%s %s", brand ,mProductName).trim();
		}
		
		@Override 
		public boolean isShowObjectCommentsDate() {
			return false;
		}
		
		@Override 
		public boolean isObjectCommentsSupportActions() {
			return true;
		}
		
		@Override
		public UserData getOwner() {
			// Products have no owning user.
			return null;
		}
		
		@Override
		public boolean isSupportFollow() {
			return false;
		}
		
		@Override
		public boolean isSupportNegativeVote() {
			return true;
		}

		@Override
		public boolean isRootObject() {
			return true;
		}

		@Override
		public boolean isSupportTracker() {
			return true;
		}

		@Override
		public boolean isStaffObject() {
			return true;
		}

		@Override
		public boolean isSupportDelete(UserData owner) {
			return false;
		}

		@Override
		public boolean isSupportFlag(UserData owner) {
			return false;
		}

		/**
		 * Type string returned by both getObjectType and getShareType.
		 */
		public static final String CONTAINED_TYPE_IN_LIST = "product";

		@Override
		public ObjectCommunityInfo getCommunityInfo() {
			return mCommunityInfo;
		} 

		public int getTotalComments() {
			// With no community info the count is 0.
			return (mCommunityInfo != null) ? mCommunityInfo.getPostCount() : 0;
		}

		/**
		 * The user's vote, "positive" or "negative"; null when the user has not voted.
		 */
		public String getUserVote() {
			if (mCommunityInfo == null || mCommunityInfo.getUserVote() == CommunityVoteType.eNone) {
				return null;
			}
			return mCommunityInfo.getUserVote().getText();
		}

		/**
		 * Ties use the "like" wording. Below 10 total votes the counts are shown; from 10 up a
		 * rounded percentage is shown. Example: 13 negative of 20 gives 65%.
		 */
		public String getVoteText() {
			// Missing community info counts as zero votes. With a total of 0 the count branch is
			// taken, so the percentage never divides by zero. Example: 3 positive and 2 negative
			// fill likeString with 3 and 5.
			int positive = (mCommunityInfo != null) ? mCommunityInfo.getVotePositiveCount() : 0;
			int negative = (mCommunityInfo != null) ? mCommunityInfo.getVoteNegativeCount() : 0;
			int total = positive + negative;
			DordalinApp app = DordalinApp.getApp();
			if (positive < negative) {
				return (total < 10) ? String.format(app.getStringResource(R.string.dontlikeString), negative, total)
						: String.format(app.getStringResource(R.string.dontlikePercentString), Math.round(negative * 100.0f / total));
			}
			return (total < 10) ? String.format(app.getStringResource(R.string.likeString), positive, total)
					: String.format(app.getStringResource(R.string.likePercentString), Math.round(positive * 100.0f / total));
		}
}
