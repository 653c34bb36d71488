/*
 * Describes one nutrient's display metadata: names, order, indent, unit, entry mode, daily value
 * and decimal places. It is filled either from the attributes of an fdct:nutrient element in
 * startElement or from a Parcel in readFromParcel. writeToParcel and readFromParcel must move the
 * fields in the same order. Nullable numbers travel as a -1 sentinel that readFromParcel turns
 * back into null. ObjectNutrient extends this class and appends its own fields after these.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;

import com.dordalin.android.lib.common.util.XMLUtil;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Nutrient implements IResponseData
{
  /**
   * Maps the entry-mode text to a constant. fromString matches case-insensitively and falls back
   * to eUOM for null or unknown text, so it never returns null.
   */
  public enum NutrientEntryMode
  {
    eUOM("uom"),
    ePercentage("percentage");
    
    private String text;

    NutrientEntryMode(String _text)
    {
      text = _text;
    }
    
    public String getText()
    {
      return text;
    }
    
    public static NutrientEntryMode fromString(String text) 
    {
      if (text == null)
        return eUOM;
      
      for (NutrientEntryMode b : NutrientEntryMode.values()) 
      {
        if (text.equalsIgnoreCase(b.text)) 
        {
          return b;
        }
      }
      
      return eUOM;
    }
  }
  
  /**
   * Sentinel for an absent number in the parcel. readFromParcel also compares the two Integer
   * fields against it, which works because -1 equals -1.0f after unboxing. A real value of -1
   * therefore reads back as null.
   */
  protected static final float FLOAT_VALUE_UNDEFINED = -1;
  /**
   * Sentinel written for a null mDisplayDecimal; it is an Integer so readFromParcel can compare
   * with equals.
   */
  public static final Integer INT_VALUE_UNDEFINED = -1;
  
  public static final String NUTRIENT_CALORIES   = "calories";
  public static final String NUTRIENT_PROTEIN    = "protein";
  public static final String NUTRIENT_TOTAL_FAT  = "total_fat";
  public static final String NUTRIENT_TOTAL_CARBS= "total_carbohydrate";

  //
  // PRIVATE MEMBERS
  //
  
  private String             mName             = null;
  private String             mDisplayName      = null;
  private String             mDisplayNameShort = null;
  private Integer            mDisplayOrder     = null;
  private Integer            mDisplayIndent    = null;
  private String             mUOM              = null;
  private NutrientEntryMode  mEntryMode        = null;
  private Float              mDailyValue       = null;
  private Integer            mDisplayDecimal   = null;

  
  //
  // PUBLIC METHODS
  //
  
  public Nutrient()
  {
    
  }
  
  /**
   * Copies all nine fields one by one; ObjectNutrient uses this to seed its base fields from an
   * existing Nutrient.
   */
  public Nutrient(Nutrient copy)
  {
    mName               = copy.mName;
    mDisplayName        = copy.mDisplayName;
    mDisplayNameShort   = copy.mDisplayNameShort;
    mDisplayOrder       = copy.mDisplayOrder;
    mDisplayIndent      = copy.mDisplayIndent;
    mUOM                = copy.mUOM;
    mEntryMode          = copy.mEntryMode;
    mDailyValue         = copy.mDailyValue;
    mDisplayDecimal     = copy.mDisplayDecimal;
  }
  
  public String getName()
  {
    return mName;
  }
  
  public String getDisplayName()
  {
    return mDisplayName;
  }
  
  public String getDisplayNameShort()
  {
    return getDisplayNameShort(false);
  }
  
  /**
   * Falls back to the full display name only when no short name is set and the caller asks for it.
   * The no-argument overload passes false, so it can return null.
   */
  public String getDisplayNameShort(Boolean useDisplayName)
  {
    if ((mDisplayNameShort == null) && useDisplayName)
      return getDisplayName();
    
    return mDisplayNameShort;
  }

  public Integer getDisplayOrder()
  {
    return mDisplayOrder;
  }

  public Integer getDisplayIndent()
  {
    return mDisplayIndent;
  }
  
  public String getUOM()
  {
    return mUOM;
  }

  public NutrientEntryMode getEntryMode()
  {
    return mEntryMode;
  }
  
  public Float getDailyValue()
  {
    return mDailyValue;
  }
  
  /**
   * Returns the display-decimal count, or defaultValue when the attribute was absent or the parcel
   * carried the -1 sentinel.
   */
  public Integer getDisplayDecimal(Integer defaultValue)
  {
    return mDisplayDecimal != null ? mDisplayDecimal : defaultValue;
  }
  
  //
  // IResponseData Interface
  //
  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(mName);
    dest.writeString(mDisplayName);
    dest.writeString(mDisplayNameShort);

    // Null Integers are written as -1 because writeInt takes a primitive; for example, an absent
    // display order goes out as -1 and readFromParcel restores null.
    dest.writeInt(mDisplayOrder == null ? -1 : mDisplayOrder);
    dest.writeInt(mDisplayIndent == null? -1 : mDisplayIndent);
    dest.writeString(mUOM);
    // A null entry mode is written as a null string, but fromString maps that to eUOM, so the
    // round trip yields eUOM rather than null.
    dest.writeString(mEntryMode != null ? mEntryMode.getText() : null);
    dest.writeFloat(mDailyValue == null ? FLOAT_VALUE_UNDEFINED : mDailyValue);
    dest.writeInt(mDisplayDecimal == null ? INT_VALUE_UNDEFINED : mDisplayDecimal);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them. A change on one side must be
   * mirrored on the other and in ObjectNutrient, which reads its extra fields right after these.
   */
  public void readFromParcel(Parcel in)
  {
    mName         = in.readString();
    mDisplayName  = in.readString();
    mDisplayNameShort = in.readString();
    
    mDisplayOrder = in.readInt();
    if (mDisplayOrder == FLOAT_VALUE_UNDEFINED)
      mDisplayOrder = null;
    
    mDisplayIndent = in.readInt();
    if (mDisplayIndent == FLOAT_VALUE_UNDEFINED)
      mDisplayIndent = null;
    
    mUOM          = in.readString();
    mEntryMode    = NutrientEntryMode.fromString(in.readString());

    mDailyValue       = in.readFloat();
    if (mDailyValue == FLOAT_VALUE_UNDEFINED)
      mDailyValue = null;

    mDisplayDecimal   = in.readInt();
    if (mDisplayDecimal.equals(INT_VALUE_UNDEFINED))
      mDisplayDecimal = null;
  }

  @Override
  public IResponseData startElement(Stack<String> elementStack, String uri,
                           String elementName, Attributes attributes) throws SAXException
  {
    // Only the fdct:nutrient element is handled; missing numeric attributes stay null through the
    // null default passed to XMLUtil.
    if (elementName.compareTo("fdct:nutrient") == 0)
    {
      mName               = attributes.getValue("name");
      mDisplayName        = attributes.getValue("display-name");
      mDisplayNameShort   = attributes.getValue("display-name-short");
      mDisplayOrder       = XMLUtil.saxReadIntegerAttribute(attributes, "display-order", null);
      mDisplayIndent      = XMLUtil.saxReadIntegerAttribute(attributes, "display-indent", null);
      mUOM                = attributes.getValue("uom");
      mEntryMode          = NutrientEntryMode.fromString(attributes.getValue("entry-mode"));
      mDailyValue         = XMLUtil.saxReadFloatAttribute(attributes, "daily-value", null);
      mDisplayDecimal     = XMLUtil.saxReadIntegerAttribute(attributes, "display-decimal", null);
    }

    // Returns null, so no nested handler is handed back to the caller.
    return null;
  }

  @Override
  public void endElement(Stack<String> elementStack, String uri,
      String elementName, String leafValue) throws SAXException
  {
    // does nothing; 
  }
  
}
