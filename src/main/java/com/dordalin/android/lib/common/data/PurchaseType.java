/*
 * Converts purchase type codes between text and enum values. fromString ignores case, returns the
 * first match and falls back to eNotSupported for null or unrecognised text.
 */
package com.dordalin.android.lib.common.data;

public enum PurchaseType {
	
	  eNotSupported("not-supported"),
	  eConsumable("consumable"),
	  eNonConsumable("non-consumable"),
	  eAutoRenew("auto-renew"),
	  eNonRenew("non-renew");
	
  private String text;
  
  PurchaseType(String text)
  {
      this.text = text;
  }

  public String getText()
  {
      return this.text;
  }

  public static PurchaseType fromString(String text)
  {
      if (null == text) {
    	  return eNotSupported;
      }
      
	  for (PurchaseType builtIn : PurchaseType.values()) {		  
		  if (text.equalsIgnoreCase(builtIn.text)) {
			  return builtIn;
		  }
	  }
	  
      return eNotSupported;
  }
}
