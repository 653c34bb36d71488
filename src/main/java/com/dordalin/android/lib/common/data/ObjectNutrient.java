/*
 * Extends Nutrient with a per-object value, a daily value text and a daily value indication.
 * Parsing splits by element: fdct:object-nutrient fills the extra fields here, and every other
 * element goes to Nutrient.startElement. Parceling writes the base fields first and these three
 * after them.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ObjectNutrient extends Nutrient
{
  /**
   * fromString maps null or unrecognized text to eNone, so a null indication written to a parcel
   * reads back as eNone.
   */
  public enum DailyValueIndication
  {
    ePositive("positive"),
    eNegative("negative"),
    eNone("none");
    
    private String text;

    DailyValueIndication(String _text)
    {
      text = _text;
    }
    
    public String getText()
    {
      return text;
    }
    
    public static DailyValueIndication fromString(String text) 
    {
      if (text == null)
        return eNone;
      
      for (DailyValueIndication b : DailyValueIndication.values()) 
      {
        if (text.equalsIgnoreCase(b.text)) 
        {
          return b;
        }
      }
      
      return eNone;
    }
  }
  
  private Float   mValue = null;
  private String  mDailyValueText = null;
  private DailyValueIndication mDailyValueIndication = null; 
  
  public ObjectNutrient() 
  {
  }
  
  /**
   * Copies the base fields from an existing Nutrient and sets the value; the daily value text and
   * indication stay null.
   */
  public ObjectNutrient(Nutrient nutrient, Float value) 
  {
    super(nutrient);
    mValue = value;
  }
  
  public Float getValue() 
  {
    return mValue;
  }
  
  public String getDailyValueText()
  {
    return mDailyValueText;
  }
  
  public DailyValueIndication getDailyValueIndication()
  {
    return mDailyValueIndication;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) 
  {
    super.writeToParcel(dest, flags);
    
    // A null value goes out as -1 and comes back as null, so a real value of -1 also reads back as
    // null.
    dest.writeFloat(mValue == null ? FLOAT_VALUE_UNDEFINED : mValue);
    dest.writeString(mDailyValueText);
    dest.writeString(mDailyValueIndication != null ? mDailyValueIndication.getText() : null);
  }
  
  @Override
  public void readFromParcel(Parcel in) 
  {
    // Base fields come first, matching the order writeToParcel uses; reading these three first
    // would misalign every field.
    super.readFromParcel(in);
    
    mValue = in.readFloat();
    if (mValue == FLOAT_VALUE_UNDEFINED)
      mValue = null;
    
    mDailyValueText = in.readString();
    mDailyValueIndication = DailyValueIndication.fromString(in.readString());
  }
  
  @Override
  public IResponseData startElement(Stack<String> elementStack, String uri, String elementName, Attributes attributes) throws SAXException 
  {
    if (elementName.compareTo("fdct:object-nutrient") == 0)
    {
      mValue          = XMLUtil.saxReadFloatAttribute(attributes, "value", null);
      mDailyValueText = attributes.getValue("daily-value-text");
      mDailyValueIndication = DailyValueIndication.fromString(attributes.getValue("daily-value-indication"));
    }
    else 
    {
      return super.startElement(elementStack, uri, elementName, attributes);
    }

    return null;
  }
  
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
  {
    @Override
    public ObjectNutrient createFromParcel(Parcel in) 
    {
      // Builds with the no-argument constructor and then reads, since this class declares no
      // Parcel constructor.
      ObjectNutrient objectNutrient = new ObjectNutrient();
      objectNutrient.readFromParcel(in);
      return objectNutrient;
    }

    @Override
    public ObjectNutrient[] newArray(int size) 
    {
        return new ObjectNutrient[size];
    }
  };
}
