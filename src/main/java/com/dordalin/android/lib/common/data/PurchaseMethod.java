/*
 * Converts purchase method codes between text and enum values. fromString ignores case and returns
 * eNotSupported for null or unknown text.
 */
package com.dordalin.android.lib.common.data;

public enum PurchaseMethod { 
	
	  eNotSupported("not-supported"),
	  eFree("free"),
	  eInApp("in-app");
	
  private String text;
  
  PurchaseMethod(String text)
  {
      this.text = text;
  }

  public String getText()
  {
      return this.text;
  }

  public static PurchaseMethod fromString(String text)
  {
      if (null == text) {
    	  return eNotSupported;
      }
      
	  for (PurchaseMethod builtIn : PurchaseMethod.values()) {		  
		  if (text.equalsIgnoreCase(builtIn.text)) {
			  return builtIn;
		  }
	  }
	  
      return eNotSupported;
  }
};
