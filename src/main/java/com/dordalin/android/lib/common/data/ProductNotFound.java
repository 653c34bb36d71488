/*
 * Holds the not-found reply for a product lookup, parsed from the product-not-found element and
 * passed between components as a Parcelable. startElement takes the ask-user-help flag from the
 * attribute, and endElement takes the help text from the element's text. The parcel carries the
 * flag first, then the text.
 */
package com.dordalin.android.lib.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductNotFound implements IResponseData
{
   private static final String TAG = "ProductNotFound";
   
   /**
    * Null until startElement sees the product-not-found element. It is then true only when the
    * attribute equals "true" ignoring case, so a missing attribute gives false.
    */
   private Boolean mAskUserHelp = null;
   private String mHelpText = null;
   
   public ProductNotFound() {
   }
     
   public ProductNotFound(Parcel in) {
   readFromParcel(in);
   }
    
   public Boolean getAskUserHelp() {
    return mAskUserHelp;
   }
   
   public String getHelpText() {
    return mHelpText;
   }
   
   @Override
   public int describeContents() {
       return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
    // The flag is written as 1 or 0 before the text, and readFromParcel reads any non-zero value
    // as true.
    dest.writeInt(mAskUserHelp ? 1 : 0);
    dest.writeString(mHelpText);
   }
   
   public void readFromParcel(Parcel in) {
    mAskUserHelp = (in.readInt() != 0);
    mHelpText = in.readString();
  }
  
   public static final Parcelable.Creator CREATOR
     = new Parcelable.Creator() {
     
 public ProductNotFound createFromParcel(Parcel in) {
         return new ProductNotFound(in);
     }
 
 public ProductNotFound[] newArray(int size) {
   return new ProductNotFound[size];
     }
   };
   
   @Override
   public IResponseData startElement(Stack<String> stack, String nsURI,
    String lname, Attributes attr) throws SAXException {
    
    if (lname.compareTo("fdct:product-not-found") == 0) {
    mAskUserHelp = "true".equalsIgnoreCase(attr.getValue("ask-user-help"));
   } else {
    DordalinApp.warningLog(TAG, String.format("unidentified element: %s",lname));
   }
   
    // Always returns null, since no element here starts a nested object.
    return null;
   }

   @Override
   public void endElement(Stack<String> stack, String nsURI,
    String lname, String cdata) throws SAXException {
    
    if (lname.compareTo("fdct:product-not-found") == 0) {
     mHelpText = cdata;
    }
    
   }
  
}
