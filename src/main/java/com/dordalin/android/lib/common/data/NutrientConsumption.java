/*
 * Holds one nutrient's consumption figures (goal, gross, net, exercise and left) as the raw
 * attribute strings of an fdct:user-nutrient-consumption element, plus an optional nested
 * Nutrient, and round-trips them through a Parcel. During parsing, the nested fdct:nutrient
 * element produces a fresh Nutrient that is returned to the caller rather than being filled here.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NutrientConsumption implements IResponseData
{
  /**
   * Figures are kept as unparsed attribute text; a missing attribute leaves the field null.
   */
  private String    mNutrientName = null;
  private String    mGoal = null;
  private String    mGross = null;
  private String    mNet = null;
  private String    mExercise = null;
  private String    mLeft = null;
  
  private Nutrient  mNutrient = null;
  
  public NutrientConsumption() 
  {
  
  }
  
  public NutrientConsumption(Parcel in) 
  {
    readFromParcel(in);
  }
  
  /**
   * Must read in the same order writeToParcel writes: six strings, then the nested Nutrient loaded
   * with this class's class loader.
   */
  private void readFromParcel(Parcel in) 
  {
    mNutrientName  = in.readString();
    mGoal          = in.readString();
    mGross         = in.readString();
    mNet           = in.readString();
    mExercise      = in.readString();
    mLeft          = in.readString();
    mNutrient      = in.readParcelable(getClass().getClassLoader());
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) 
  {
    dest.writeString(mNutrientName);
    dest.writeString(mGoal);
    dest.writeString(mGross);
    dest.writeString(mNet);
    dest.writeString(mExercise);
    dest.writeString(mLeft);
    dest.writeParcelable(mNutrient, flags);
  }
  
  public String getName() 
  {
    return mNutrientName;
  }
  
  public String getGoal() 
  {
    return mGoal;
  }
  
  public String getGross() 
  {
    return mGross;
  }
  
  public String getNet() 
  {
    return mNet;
  }
  
  public String getExercise() 
  {
    return mExercise;
  }
  
  public String getLeft() 
  {
    return mLeft;
  }
  
  public Nutrient getNutrient()
  {
    return mNutrient;
  }
  
  @Override
  public int describeContents() 
  {
    return 0;
  }

  @Override
  public IResponseData startElement(Stack<String> elementStack, String uri, String elementName, Attributes attributes) throws SAXException 
  {
    if (elementName.compareTo("fdct:user-nutrient-consumption") == 0)
    {
      mNutrientName = attributes.getValue("nutrient-name");
      mGoal         = attributes.getValue("goal"); 
      mGross        = attributes.getValue("gross");
      mNet          = attributes.getValue("net");
      mExercise     = attributes.getValue("exercise");
      mLeft         = attributes.getValue("left");
    }
    
    // This is a separate check, not an else-if. This object reads none of the nutrient's
    // attributes, so the returned Nutrient is filled only if the caller passes the element events
    // to it.
    if (elementName.compareTo("fdct:nutrient") == 0)
    {
      mNutrient = new Nutrient();
      return mNutrient;
    }
    
    return null;
  }

  @Override
  public void endElement(Stack<String> elementStack, String uri, String leafValue, String elementName) throws SAXException 
  {
  }
  
  /**
   * Parcel uses this to rebuild instances through the Parcel constructor, and to size arrays.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
  {
    @Override
    public NutrientConsumption createFromParcel(Parcel in) 
    {
      return new NutrientConsumption(in);
    }

    @Override
    public NutrientConsumption[] newArray(int size) 
    {
        return new NutrientConsumption[size];
    }
  };

}
